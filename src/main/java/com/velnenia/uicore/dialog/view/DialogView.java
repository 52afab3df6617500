package com.velnenia.uicore.dialog.view;

import android.view.View;

/**
 * Shared view operations of a dialog with positive and negative buttons.
 */
public interface DialogView {
    /**
     * 根据ID查询控件
     * @param id viewId
     * @return view
     */
    View findView(int id);

    /**
     * 设置确认按钮文本
     * @param text text
     */
    void setPositiveText(CharSequence text);

    /**
     * 设置确认按钮点击回调
     * @param listener listener
     */
    void setOnPositiveClickListener(View.OnClickListener listener);

    /**
     * 设置取消按钮点击回调
     * @param listener listener
     */
    void setNegativeClickListener(View.OnClickListener listener);

}
