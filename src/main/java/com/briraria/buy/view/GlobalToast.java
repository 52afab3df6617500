/*
 * A single Toast is shared by the whole app. Each show call reuses it, replacing the text and
 * restarting it at short duration rather than stacking new toasts.
 */
package com.briraria.buy.view;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class GlobalToast {
    private static Toast mToast;

    /**
     * Must be called before either show method. Until then mToast is null and show throws
     * NullPointerException.
     */
    public static void initialize(Application application){
        mToast = Toast.makeText(application.getApplicationContext(),"", Toast.LENGTH_SHORT);
    }

    public static void show(String content){
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(content);
        mToast.show();
    }

    public static void show(@StringRes int stringRes){
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(stringRes);
        mToast.show();
    }

}
