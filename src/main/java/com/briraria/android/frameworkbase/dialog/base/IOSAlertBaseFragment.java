/*
 * Dialog base whose layout holds a cancel button and a content container that each subclass fills
 * through createDialogContentView. The chained setCancelButton overloads only store the cancel
 * text and listener. onCreateView applies them when it builds the view, so they must be set before
 * the view is created. Text passed directly wins over a string resource, and with no listener the
 * button dismisses the dialog.
 */
package com.briraria.android.frameworkbase.dialog.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briraria.android.frameworkbase.R;

public abstract class IOSAlertBaseFragment extends BottomDialogFragment {

    protected View.OnClickListener mCancelBtnListener;
    protected Button mBtnCancel;
    protected CharSequence mCancelBtnText;
    /**
     * Zero means no resource. onCreateView resolves it only while mCancelBtnText is still null.
     */
    private int mCancelBtnTextRes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ios_alert_base, null);
        mBtnCancel = (Button)view.findViewById(R.id.btnCancel);
        LinearLayout lytContent = (LinearLayout)view.findViewById(R.id.lytContent);
        lytContent.addView(createDialogContentView(inflater));
        // Example: setCancelButton(R.string.x) leaves the text null and the resource nonzero, so
        // the string is loaded here. setCancelButton("Close") sets the text, and this branch is
        // skipped.
        if(mCancelBtnText == null && mCancelBtnTextRes != 0)
            mCancelBtnText = getString(mCancelBtnTextRes);
        // Null or empty text keeps whatever label the layout gives the button.
        if(!TextUtils.isEmpty(mCancelBtnText))
            mBtnCancel.setText(mCancelBtnText);
        // The dismiss default is stored in the field, so a rebuilt view reuses it.
        if(mCancelBtnListener == null) {
            mCancelBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        mBtnCancel.setOnClickListener(mCancelBtnListener);
        return view;
    }

    /**
     * Returns this so calls can be chained. A null listener means the button dismisses the dialog.
     */
    public IOSAlertBaseFragment setCancelButton(CharSequence text, View.OnClickListener listener) {
        mCancelBtnListener = listener;
        mCancelBtnText = text;
        return this;
    }

    /**
     * The resource is resolved when the view is built, so the fragment need not be attached when
     * this overload is called.
     */
    public IOSAlertBaseFragment setCancelButton(@StringRes int strId, View.OnClickListener listener) {
        mCancelBtnTextRes = strId;
        // Passing null text clears any earlier direct text, so the resource is the one shown.
        return setCancelButton(null, listener);
    }

    public IOSAlertBaseFragment setCancelButton(@StringRes int strId) {
        return setCancelButton(strId, null);
    }

    public IOSAlertBaseFragment setCancelButton(CharSequence text) {
        return setCancelButton(text, null);
    }

    /**
     * Called on each onCreateView, and the returned view is added to the content container.
     */
    public abstract View createDialogContentView(LayoutInflater inflater);
}
