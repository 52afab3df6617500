/*
 * A fragment that shows one line of text taken from its arguments. `newInstance` stores the text
 * under the "content" key. `onCreateView` inflates the layout, binds the text view and displays
 * that text. `onDestroyView` unbinds the view again.
 */
package com.briraria.buy.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.buy.R;

public class MultiDemoFragment extends Fragment {
    @Bind(R.id.tv_demo)
    TextView tvDemo;
    String content;

    View mContentView = null;

    /**
     * The text goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static MultiDemoFragment newInstance(String content) {
        Bundle bundle = new Bundle();
        MultiDemoFragment multiDemoFragment = new MultiDemoFragment();
        bundle.putString("content", content);
        multiDemoFragment.setArguments(bundle);
        return multiDemoFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent. Layout params from the layout's root element are
        // therefore not applied.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.frg_multi_demo, null);
        initView(mContentView);
        return mContentView;
    }

    protected void initView(View contentView) {
        ButterKnife.bind(this, contentView);
        // Without arguments, `content` stays null, so the text view shows empty text.
        if (null != getArguments()) {
            content = getArguments().getString("content");
        }
        // This needs the bind call above to have run first, or `tvDemo` would be null.
        tvDemo.setText(content);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view field once the view is gone, so the fragment does not keep the old
        // view while it lives on.
        ButterKnife.unbind(this);
    }
}
