/*
 * Second splash screen. It draws full-screen behind a transparent status bar, then after a fixed
 * delay opens LoginActivity with a fade and closes itself. initActivity creates both the delayed
 * runnable and the intent field it uses, and onDestroy removes the runnable so that it cannot fire
 * after the screen is gone.
 */
package com.briraria.buy.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.ui.LoginActivity;

public class MySecSplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        // Below Lollipop the window is left as it is; from Lollipop on, the translucent flags are
        // cleared and a stable fullscreen layout lets the content sit under the now transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initActivity();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout params of the layout's root are not resolved
        // against container.
        return inflater.inflate(R.layout.activity_my_sec_splash, null);
    }

    /**
     * Created in initActivity and given its target class only when the runnable fires.
     */
    Intent intent;
    /**
     * Bound to the main thread's looper; the posted runnable is removed when the activity is
     * destroyed.
     */
    Handler handler = new Handler();


    private void initActivity() {

        intent = new Intent();
        // After 2000 ms it opens LoginActivity and finishes; backing out earlier cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //两秒后进入登录界面
                intent.setClass(MySecSplashActivity.this, LoginActivity.class);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                startActivity(intent);
                finish();
            }
        },2000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed jump.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
