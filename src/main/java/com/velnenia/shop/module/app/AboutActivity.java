/*
 * Shows the app name and version name, both read at runtime, with a toolbar back button. initView
 * inflates the layout and looks up the views, and initData then wires the button and fills the
 * texts, so initData depends on initView having run first.
 */
package com.velnenia.shop.module.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.utils.base.AppUtils;

/**
 * About page: the app's name and the installed version.
 */
public class AboutActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private TextView appNameTextView;
    private TextView versionTextView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_about);
        toolbar = findViewById(R.id.mToolbar);
        appNameTextView = findViewById(R.id.appNameTextView);
        versionTextView = findViewById(R.id.versionTextView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses onBackPressed, so normal back handling applies instead of a direct
                // finish().
                onBackPressed();
            }
        });
        appNameTextView.setText(AppUtils.getAppName(this));
        // The version name is passed as the format argument of format_settings_version, the same
        // string SettingsActivity uses.
        versionTextView.setText(getString(R.string.format_settings_version, AppUtils.getAppVersionName(this)));
    }
}
