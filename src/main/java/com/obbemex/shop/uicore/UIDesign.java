/*
 * Static UI helpers: one applies the default status bar styling for the running Android version,
 * the other reads the shared divider height dimension.
 */
package com.obbemex.shop.uicore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.obbemex.shop.uicore.R;

import org.utils.base.view.StatusBar;

/**
 * UI设计 ToolBox
 */
public class UIDesign {

    public static void setDefaultStatusBar(Activity activity) {
        // From API 23 (M) the bar is opaque white and the system UI visibility flag is set. Older
        // versions only get 0x32FFFFFF, which is white with a low ARGB alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBar.setColor(activity, Color.WHITE);
            StatusBar.setSystemUiVisibility(activity, true);
        } else {
            StatusBar.setColor(activity, 0x32FFFFFF);
        }
    }

    /**
     * 默认的分割线高度（px）
     */
    public static float getDividerHeight(Context context) {
        return context.getResources().getDimension(R.dimen.divider_height);
    }
}
