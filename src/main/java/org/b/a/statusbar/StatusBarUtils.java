/*
 * Adjusts the system status bar of an activity window: it reads the bar's height from the platform
 * dimension resource, colors its background, and switches its icons between light and dark. The
 * icon switch picks a path by the device manufacturer. Two vendor-specific routines set hidden
 * window flags through reflection, and every other device gets the standard light-status-bar UI
 * flag. Calls below the required API level, or with a null activity or window, do nothing.
 */
package org.b.a.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {
    /**
     * Returns 0 for a null context; otherwise it looks the size up by name in the framework's own
     * resources and returns it in pixels.
     */
    public static int getStatusBarHeight(@Nullable Context context){
        if(context == null){
            return 0;
        }
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    public static void setStatusBarColor(@Nullable Activity activity, @ColorInt int color){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null){
            Window window = activity.getWindow();
            if(window != null){
                // The window must draw the system bar background and must not be translucent, or
                // setStatusBarColor has no visible effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * 设置状态栏亮色灰色
     */
    public static void setStatusBarDarkMode(@Nullable Activity activity, boolean dark){
        // A dark value of true asks for dark icons on a light bar. The ROM name is compared with
        // the two vendor keys; a null name, and the sys_emui case, take the standard path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            Window window = activity.getWindow();
            if(window != null){
                if(TextUtils.equals(getRomName(), "sys_flyme")){
                    setMeizuDarkMode(activity.getWindow(), dark);
                }else if(TextUtils.equals(getRomName(), "sys_miui")){
                    setMiuiDarkMode(activity.getWindow(), dark);
                }else {
                    setLightStatusBarUi(window, dark);
                }
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void setLightStatusBarUi(Window window, boolean dark){
        // Replaces the decor view's whole visibility flag set with this single flag or with 0, so
        // flags set earlier elsewhere are cleared too.
        if(dark){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setMiuiDarkMode(Window window, boolean darkmode) {
        if(window != null){
            Class<? extends Window> clazz = window.getClass();
            try {
                // Reads the dark-mode bit from a vendor LayoutParams class and sets or clears it
                // through the window's setExtraFlags(value, mask); the mask limits the change to
                // that one bit. The standard flag is applied as well, both after success and when
                // any reflective step fails.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method m = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    m.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    m.invoke(window, 0, darkModeFlag);
                }
                setLightStatusBarUi(window, darkmode);
                return  true;
            } catch (Exception e) {
                setLightStatusBarUi(window, darkmode);
                return  true;
            }
        }
        return  false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setMeizuDarkMode(Window window, boolean dark){
        if(window != null){
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag bit lives in a static field, hence the null receiver. The per-window
                // flags are an instance field of the current attributes, which are written back
                // with setAttributes so the change takes effect. Any reflective failure returns
                // false without touching the standard flag.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return  false;
    }


    private static String getRomName(){
        // Compares the lower-cased manufacturer with three names and returns null for any other,
        // which sends callers to the standard path.
        String romType = null;
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.equals(manufacturer.toLowerCase(), "xiaomi")) {
            romType = "sys_miui";
        } else if (TextUtils.equals(manufacturer.toLowerCase(),"huawei")) {
            romType = "sys_emui";
        } else if (TextUtils.equals(manufacturer.toLowerCase(), "flyme")) {
            romType = "sys_flyme";
        }
        return romType;
    }

}
