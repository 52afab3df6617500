/*
 * Builds the content of a one-button alert on top of IOSAlertBaseFragment: an optional title and a
 * single action button. The setters only store values. createDialogContentView resolves resource
 * ids, fills the views and, when no listener was given, installs one that dismisses the dialog.
 */
package com.briraria.android.frameworkbase.dialog;

import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.dialog.base.IOSAlertBaseFragment;

/**
 * desc：样式如同系统的AlertDialog
 */

public class IOSAlertDialogFragment extends IOSAlertBaseFragment {
    private TextView mTvTitle;
    private CharSequence mTitle;
    private Button mBtnAction;
    private View.OnClickListener mActionBtnListener;
    private CharSequence mActionBtnText;
    private int mTitleRes;
    private int mActionBtnTextRes;

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_ios_alert_dialog, null);
        mBtnAction = (Button) view.findViewById(R.id.btnAction);
        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);

        // Text that was set directly wins; the resource id is used only when no text is stored,
        // and the resolved string is kept in mTitle for later builds.
        if (mTitle == null && mTitleRes != 0) {
            mTitle = getString(mTitleRes);
        }
        if (mActionBtnText == null && mActionBtnTextRes != 0) {
            mActionBtnText = getString(mActionBtnTextRes);
        }
        // An empty title leaves the title view at the layout's visibility.
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        }

        // Without text, the button keeps its label from the layout.
        if (!TextUtils.isEmpty(mActionBtnText)) {
            mBtnAction.setText(mActionBtnText);
        }
        // Stored in the field, so later builds reuse the same dismissing listener.
        if (mActionBtnListener == null) {
            mActionBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        mBtnAction.setOnClickListener(mActionBtnListener);
        return view;
    }

    public IOSAlertDialogFragment setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public IOSAlertDialogFragment setTitle(int titleRes) {
        // The resource is resolved when the content view is built, so the fragment need not be
        // attached when the resource overloads are called.
        mTitleRes = titleRes;
        // Clearing the text lets the stored resource id take effect.
        return setTitle(null);
    }

    public IOSAlertDialogFragment setActionButton(CharSequence text, View.OnClickListener listener) {
        mActionBtnListener = listener;
        mActionBtnText = text;
        return this;
    }

    public IOSAlertDialogFragment setActionButton(@StringRes int strId, View.OnClickListener listener) {
        mActionBtnTextRes = strId;
        // Clearing the text makes the resource id the source of the label.
        return setActionButton(null, listener);
    }

    public IOSAlertDialogFragment setActionButton(@StringRes int strId) {
        // A null listener makes the button dismiss the dialog.
        return setActionButton(strId, null);
    }

    public IOSAlertDialogFragment setActionButton(String text) {
        return setActionButton(text, null);
    }
}
