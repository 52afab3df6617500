/*
 * First launch screen. It plays a startup video full-screen, then routes by whether this is the
 * app's first start. A repeat start goes straight to MySecSplashActivity and finishes at once. A
 * first start waits while the video plays, then opens MyGuideActivity and records in SpDao that
 * the first start is done; onDestroy clears the pending runnable, so leaving early skips both the
 * jump and the flag write.
 */
package com.briraria.buy.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;

public class MySplashActivity extends BaseActivity {
    /**
     * Read once from SpDao in onCreate and checked again inside the delayed runnable.
     */
    private boolean mIsFirstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideToolbar();
        //透明状态栏，支持5.0以上的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs before the first-start check, so the video is started even on the path that leaves
        // immediately.
        initAnimation();//初始化动画
        mIsFirstStart = SpDao.isFirstTimeStartApp(this);
        // The return skips initActivity, so no delayed runnable is posted on this path.
        if (!mIsFirstStart) {
            intent = new Intent();
            intent.setClass(this, MySecSplashActivity.class);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            startActivity(intent);
            finish();
            return;
        }
        initActivity();
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_splash, null);
    }

    /**
     * Filled by the matching ViewBinder; it must be bound before onCreate reaches initAnimation.
     */
    @Bind(R.id.videoView)
    VideoView videoView;

    Intent intent;
    Handler handler = new Handler();

    /**
     * 播放程序启动动画
     */
    private void initAnimation() {
        // Builds an android.resource URI from this package's name and a numeric resource id, then
        // turns it back into a string for setVideoPath.
        String url = Uri.parse("android.resource://" + getPackageName() + "/2131165185").toString();
        videoView.setVideoPath(url);
        videoView.start();
    }

    private void initActivity() {
        if (AccountManager.getCurrentAccount() != null) {
        }
        intent = new Intent();
        // The 9000 ms delay lets the intro video play before moving on; the runnable is
        // cancelled when the activity is destroyed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsFirstStart) {
                    //第一次启动，动画之后进入引导界面
                    intent.setClass(MySplashActivity.this, MyGuideActivity.class);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    startActivity(intent);
                    finish();
                    // The flag is written only after the jump, so if the activity is destroyed
                    // before the 9000 ms pass, the next launch is treated as a first start again.
                    SpDao.setKeyFirstTimeStartApp(MySplashActivity.this, false);
                } else {
                    //不是第一次启动，进入第二个启动页面
                    intent.setClass(MySplashActivity.this, MySecSplashActivity.class);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    startActivity(intent);
                    finish();
                }
            }
        },9000);
    }

    @Override
    protected void onDestroy() {
        // Removing every callback stops a pending guide or second-splash jump from firing after
        // this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
