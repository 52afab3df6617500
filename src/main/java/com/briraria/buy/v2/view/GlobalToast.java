/*
 * Shows short messages through one shared Toast. initialize must run before any show call, or the
 * Toast is still null. Each show resets the duration and the text of that one instance.
 */
package com.briraria.buy.v2.view;

import android.app.Application;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class GlobalToast {
    private static Toast mToast;

    public static void initialize(Application application){
        mToast = Toast.makeText(application.getApplicationContext(), "" , Toast.LENGTH_SHORT);
    }

    public static void show(String message){
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(message);
        mToast.show();
    }

    public static void show(@StringRes int resId){
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(resId);
        mToast.show();
    }


}
