/*
 * DialogFragment base that keeps gravity and outside-cancel settings in fields, so the setters can
 * be called before the dialog exists. onActivityCreated then applies them to the created dialog,
 * and later setter calls apply at once. Dismissal is passed on to the host activity when it
 * listens.
 */
package com.briraria.android.frameworkbase.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

/**
 * 对话框基类：弹出位置、点击外部是否关闭，以及不带tag的show
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Subclasses may change these before onActivityCreated, as BottomDialogFragment does with
     * mGravity.
     */
    protected int mGravity = android.view.Gravity.CENTER;
    protected boolean mCanCanceledOutside = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(mCanCanceledOutside);
        }
        // Reapplies the stored gravity now that the dialog and its window exist.
        setGravity(mGravity);
    }

    /**
     * 设置对话框在窗口中的位置，对话框已创建时立即生效
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
            }
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanCanceledOutside = cancel;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * A host activity that listens for dismissal, such as SystemDialogActivity, is told here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }

    public void show(FragmentManager manager) {
        // The simple class name is the tag, so instances of the same class share one tag in the
        // manager.
        show(manager, getClass().getSimpleName());
    }
}
