/*
 * Settings screen that shows the cache size and lets the user clear the cache, open the about page
 * and log out. The CacheManager is created in onCreateViewBefore, so it exists when onViewCreated
 * reads the size. The view fields are filled in bindView. Logging out needs confirmation in a
 * dialog, then signs the user out, sets result 205, notifies login listeners and finishes.
 */
package com.briraria.buy.module.mine.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbemex.shop.repository.local.CacheManager;
import com.obbemex.shop.uicore.dialog.DialogFactory;
import com.obbemex.shop.uicore.dialog.DialogInterface;
import com.obbemex.shop.uicore.dialog.listener.OnClickListener;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.observer.SimpleEventBus;
import com.briraria.buy.view.GlobalToast;

import org.dalmemex.flight.Flight;

public class SettingsActivity extends BaseV2Activity {
    private View actionExitLogin;
    private TextView tvCache;
    private CacheManager cacheManager;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        cacheManager = new CacheManager(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Hides the logout row when no user is logged in, so its click handler is only reachable
        // by a logged-in user.
        actionExitLogin.setVisibility( UserCenter.isLogin() ? View.VISIBLE : View.GONE );

        // The starting size is set as a hint, not text; after clearing, setText shows over the
        // hint.
        tvCache.setHint(StringFormat.byteSize(cacheManager.getCacheSize()));
        setOnClearCacheClickListener();
        setOnAboutUsClickListener();
        setOnExitLoginClickListener();
    }

    private void setOnClearCacheClickListener() {
        findViewById(R.id.action_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the screen shows a formatted zero instead of reading the cache
                // size again.
                cacheManager.clearCache();
                GlobalToast.show(R.string.msg_success_cache_clear);
                tvCache.setText(StringFormat.byteSize(0L));
            }
        });
    }

    private void setOnAboutUsClickListener() {
        findViewById(R.id.action_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(SettingsActivity.this)
                        .path("/app/about_us")
                        .out();
            }
        });
    }

    private void setOnExitLoginClickListener() {
        findViewById(R.id.action_exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showAlertDialog(SettingsActivity.this, R.string.tip_exit_login, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        // Dismissed before signing out and finishing the activity.
                        dialog.dismiss();
                        UserCenter.loginOut(getApplicationContext());
                        // Set before finish so the caller receives 205 as the result code.
                        setResult(205);
                        // Notifies other screens after the sign-out, so they see the logged-out
                        // state.
                        SimpleEventBus.getInstance().notifyLoginChanged();
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void bindView() {
        tvCache = (TextView) findViewById(R.id.tv_cache);
        // Kept only to set visibility; the click listener looks the same view up again by id.
        actionExitLogin = findViewById(R.id.action_exit_login);
    }
}
