/*
 * Settings screen that shows the version, shows and clears the cache size, opens the about page
 * and logs out. initView looks up the views, and initData fills them and attaches the click
 * handlers. The cache size arrives asynchronously through an Rx subscription held in a
 * RequestTracker, which onDestroy clears.
 */
package com.velnenia.shop.module.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.shop.config.CacheManager;
import com.velnenia.shop.config.LogoutHelper;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;
import org.utils.base.AppUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Settings: the cache size and its clearing, the app version, the about page and logout. Logout is
 * offered only while a user is logged in.
 */
public class SettingsActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private View clearCacheView;
    private TextView cacheSizeTextView;
    private View aboutView;
    private TextView versionTextView;
    private View logoutButton;
    /**
     * Holds the cache-size subscription under the key "cacheSize"; it is created with the activity
     * and cleared in onDestroy.
     */
    private RequestTracker requestTracker = new RequestTracker();

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_settings);
        toolbar = findViewById(R.id.mToolbar);
        clearCacheView = findViewById(R.id.clearCacheView);
        cacheSizeTextView = findViewById(R.id.cacheSizeTextView);
        aboutView = findViewById(R.id.aboutView);
        versionTextView = findViewById(R.id.versionTextView);
        logoutButton = findViewById(R.id.logoutButton);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        versionTextView.setText(getString(R.string.format_settings_version, AppUtils.getAppVersionName(this)));
        // Checked once here, so the button is not shown or hidden again if the login state changes
        // while this screen is open.
        logoutButton.setVisibility(DomainProvider.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        loadCacheSize();

        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheManager.clearCache(SettingsActivity.this);
                // The label is set to zero right after clearCache returns, without measuring the
                // cache again.
                cacheSizeTextView.setText(Formatter.formatFileSize(SettingsActivity.this, 0));
                ToastUtils.showToast(getApplicationContext(), R.string.msg_success_cache_clear);
            }
        });
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates by the route name "about" rather than by a class.
                Flight.from(SettingsActivity.this).to("about").start();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutHelper.logout(SettingsActivity.this);
                // Sends a local, in-process broadcast with the action "logout" after
                // LogoutHelper.logout has returned, so receivers registered for that action are
                // told.
                LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(new Intent("logout"));
                // Uses the application context, which outlives this activity once finish() runs on
                // the next line.
                ToastUtils.showToast(getApplicationContext(), R.string.msg_success_logout);
                finish();
            }
        });
    }

    private void loadCacheSize() {
        // The Long from CacheManager is turned by Formatter.formatFileSize into a human-readable
        // size, for example a value in kilobytes instead of raw bytes.
        Disposable disposable = CacheManager.getCacheSize(this).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long size) {
                cacheSizeTextView.setText(Formatter.formatFileSize(SettingsActivity.this, size));
            }
        });
        requestTracker.add("cacheSize", disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracked cache-size subscription after the base class has done its own
        // teardown.
        requestTracker.clear();
    }
}
