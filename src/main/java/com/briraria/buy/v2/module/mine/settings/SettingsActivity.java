/*
 * Settings screen that shows the cache size, clears the cache, opens the about page and signs the
 * user out. The sign-out row is visible only when UserCenter reports a logged-in user. Signing out
 * goes through a confirmation dialog. On confirm, it clears stored token info, logs out, stops
 * push, deletes local messages, clears the cache, hands over to the login screen and finishes this
 * activity.
 */
package com.briraria.buy.v2.module.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.briraria.buy.R;
import com.briraria.buy.account.AccountManager;
import com.briraria.buy.message.dao.MessageHelper;
import com.briraria.buy.base.BaseV2Activity;
import com.obbemex.shop.repository.local.CacheManager;
import com.briraria.buy.UserCenter;
import com.briraria.buy.v2.module.app.AboutUsActivity;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;
import com.briraria.buy.v2.view.dialog.DialogInterface;

public class SettingsActivity extends BaseV2Activity {

    private View actionExitLogin;
    private TextView tvCache;

    /**
     * Created in onCreateViewBefore and shared by the size display and the clear-cache action.
     */
    private CacheManager cacheManager;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_settings;
    }

    @Override
    protected void bindView() {
        tvCache = (TextView) findViewById(R.id.tv_cache);
        actionExitLogin = findViewById(R.id.action_exit_login);
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        cacheManager = new CacheManager(this);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        actionExitLogin.setVisibility(UserCenter.isLogin() ? View.VISIBLE : View.GONE);
        // The current cache size, formatted by StringFormat.byteSize, is shown as the field's hint
        // text.
        tvCache.setHint(StringFormat.byteSize(cacheManager.getCacheSize()));

        setOnClearCacheClickListener();
        setOnAboutUsClickListener();
        setOnExitLoginClickListener();
    }

    private void setOnClearCacheClickListener() {
        findViewById(R.id.action_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the display is set to a formatted zero rather than reading the
                // size again from the cache manager.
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
                Intent intent = new Intent(SettingsActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setOnExitLoginClickListener() {
        findViewById(R.id.action_exit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared until the user confirms, and the negative button only closes
                // the dialog.
                new DialogFactory.AlertBuilder(SettingsActivity.this)
                        .setMessage(R.string.tip_exit_login)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                // Dismisses the dialog before the teardown, so it is not left
                                // attached to an activity that finishes a few steps below.
                                dialog.dismiss();
                                AccountManager.getTokenInfo().clear();// 退出登录的时候，删除本地保存的授权信息
                                UserCenter.loginOut(getApplicationContext());
                                JPushInterface.stopPush(getApplicationContext());// 退出登录，注销pushID
                                MessageHelper.deleteMessageAll();// 删除本地消息
                                // A new CacheManager is built here for the same context, and the
                                // field instance is not used on this path.
                                new CacheManager(SettingsActivity.this).clearCache();
                                // Routing to login comes after all local data has been removed,
                                // and finish then closes this settings screen.
                                getDefaultApplication().getActivityManager().login(SettingsActivity.this);// 返回登录界面
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }
}
