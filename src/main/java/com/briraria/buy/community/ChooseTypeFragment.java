/*
 * Alert dialog that shows a list of text choices above a cancel button. onCreateView inflates a
 * frame, fills its content area through createDialogContentView with a ListView built from the
 * inherited action list, and wires the cancel button. onActivityCreated then sizes the window and
 * applies the inherited gravity. Item taps go to the inherited item click listener, and
 * ListViewAdapter renders each string as one row.
 */
package com.briraria.buy.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChooseTypeFragment extends IOSAlertListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community_choose_type_alert_base, null);
        mBtnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        LinearLayout lytContent = (LinearLayout) rootView.findViewById(R.id.lytContent);
        lytContent.addView(createDialogContentView(inflater));

        // A custom cancel label or listener set beforehand takes precedence; otherwise the label
        // keeps the layout's text and a tap just dismisses.
        if (!TextUtils.isEmpty(mCancelBtnText)) {
            mBtnCancel.setText(mCancelBtnText);
        }
        if (mCancelBtnListener == null) {
            mCancelBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        mBtnCancel.setOnClickListener(mCancelBtnListener);

        return rootView;
    }

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_choose_type, null);
        mListView = (ListView) rootView.findViewById(R.id.listview);
        // A null or empty action list makes the dialog fail during view creation, so callers must
        // supply at least one choice.
        if (mActionList == null || mActionList.size() <= 0) {
            throw new RuntimeException("操作列表不可以为空");
        } else {
            mListView.setAdapter(new ListViewAdapter(mActionList));
        }
        mListView.setOnItemClickListener(mActionClickedListener);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            if (mHasMargin && window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();

                mWidth = display.getWidth();

                window.setLayout(mWidth, mHeight);
            }

            // The window spans the screen width, wraps its content's height and gets a transparent
            // background, so only the inflated layout's own shapes are visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setGravity(mGravity);
    }

    /**
     * Adapter over the action strings; a null list is treated as empty.
     */
    public class ListViewAdapter extends BaseAdapter {

        private List<String> dataList = new ArrayList<>();

        public ListViewAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public String getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so click handlers must tell rows apart by position.
            return 0;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {
            // Each call inflates a fresh row and sets its text from the action at position i; the
            // icon keeps whatever the row layout gives it.
            View rootView = getActivity().getLayoutInflater().inflate(R.layout.listitem_community_choose_type, null);

            TextView tvText = (TextView) rootView.findViewById(R.id.tvText);
            ImageView ivIcon = (ImageView) rootView.findViewById(R.id.ivIcon);

            tvText.setText(getItem(i));
            return rootView;
        }
    }

}
