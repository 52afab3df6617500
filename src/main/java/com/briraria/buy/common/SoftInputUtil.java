/*
 * One call shows or hides the soft keyboard for a view, doing nothing when the view or the input
 * method service is missing.
 */
package com.briraria.buy.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示/隐藏
 */
public class SoftInputUtil {

    private SoftInputUtil() {
    }

    /**
     * @param hide true 隐藏软键盘，false 让 view 获得焦点并弹出软键盘
     */
    public static void hideSoftInputMode(Context context, View view, boolean hide) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        if (hide) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // showSoftInput acts on the focused view, so focus is requested first.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
