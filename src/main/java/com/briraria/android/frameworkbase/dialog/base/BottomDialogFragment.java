/*
 * Dialog fragment anchored to the bottom, with a frameless transparent style and a window sized
 * from mWidth and mHeight on every start.
 */
package com.briraria.android.frameworkbase.dialog.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.briraria.android.frameworkbase.R;

/**
 * 从底部弹出、与屏幕同宽的对话框
 */
public abstract class BottomDialogFragment extends BaseDialogFragment {

    /**
     * 窗口宽高，默认与屏幕同宽、高度随内容；mHasMargin 为 true 时子类按屏幕宽度重设
     */
    protected int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected boolean mHasMargin;

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate, ahead of the dialog being built.
        setStyle(STYLE_NO_FRAME, R.style.MyDialog_Transparent);
        super.onCreate(savedInstanceState);
        // Set here, before onActivityCreated, which applies it to the window.
        mGravity = Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Runs after super.onStart has shown the dialog, so the size applies on every start;
            // setWidth takes effect at the next start.
            window.setLayout(mWidth, mHeight);
        }
    }
}
