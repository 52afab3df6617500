/*
 * Shows a dialog that cannot be cancelled, with a spinner above the text 正在发布…, built in code
 * without a layout file. The user has no way to close it, so whoever shows it must also dismiss
 * it.
 */
package com.briraria.buy.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briraria.android.frameworkbase.dialog.base.BaseDialogFragment;

/**
 * 发布中的等待框，发布请求结束后由调用方关闭
 */
public class ReleasingFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the back key and outside taps from dismissing the dialog, so it stays up until the
        // caller closes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels for the padding. At density 2.0 that is 48 px on each side.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText("正在发布…");
        layout.addView(textView);
        return layout;
    }
}
