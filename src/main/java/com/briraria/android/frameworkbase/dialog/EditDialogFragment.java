/*
 * Extends the alert dialog with an EditText in the center area and reports its text through a
 * listener when the positive button is clicked. onCreateView lets the parent inflate and bind the
 * layout, swaps the center container's children for the edit layout and installs its own positive
 * button. onViewCreated then lets the parent show the title and buttons before it fills in the
 * default text.
 */
package com.briraria.android.frameworkbase.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.android.frameworkbase.R;

/**
 * 作用：展示EditText的Dialog
 */
public class EditDialogFragment extends AlertDialogFragment {
    //输入框
    private EditText mEtContent;
    //参数部分
    private OnContentSavedListener mListener;

    private CharSequence mDefaultContent;
    @StringRes private int mDefaultContentStrId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Clears the center area first, so the edit layout replaces what the parent layout put
        // there instead of being added next to it.
        dialogLytCenterContainer.removeAllViews();
        // With attachToRoot true the returned view is the container itself, so the lookup below
        // searches the container.
        View v = inflater.inflate(R.layout.fwb_dialog_edittext, dialogLytCenterContainer, true);
        // The positive button installed next runs before the parent's onViewCreated reads the
        // button text. It therefore replaces any positive text and listener the caller set, though
        // a positive resource id set earlier still decides the label.
        mEtContent = (EditText) v.findViewById(R.id.dialogEtContent);

        //设置保存事件
        setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the dialog is dismissed either way.
                if (mListener != null) {
                    // Passes the field's live Editable, not a String snapshot.
                    mListener.OnContentSaved(mEtContent.getText());
                }
                // Allows dismissal even after the host's state has been saved, instead of
                // throwing.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A positive resource id wins over the CharSequence, as in the parent's getters.
        if (!TextUtils.isEmpty(getDefaultContent())) {
            mEtContent.setText(getDefaultContent());
        }
    }

    public EditDialogFragment setDefaultContent(CharSequence charSequence) {
        mDefaultContent = charSequence;
        return this;
    }

    public EditDialogFragment setDefaultContent(@StringRes int contentStringId) {
        mDefaultContentStrId = contentStringId;
        return this;
    }

    CharSequence getDefaultContent() {
        return mDefaultContentStrId > 0 ? getString(mDefaultContentStrId) : mDefaultContent;
    }

    public EditDialogFragment setOnCententSavedListener(OnContentSavedListener listener) {
        mListener = listener;
        return this;
    }

    /*内容保存回调事件*/
    public interface OnContentSavedListener {
        void OnContentSaved(CharSequence text);
    }
}
