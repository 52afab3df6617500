/*
 * Presents Bugly's pending upgrade info as a dialog-style screen. An upgradeType of 2 is treated
 * as forced: it hides cancel, blocks outside taps and the back key, and keeps the screen open
 * after the download starts.
 */
package com.briraria.buy.app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 升级提示：显示 Bugly 给出的新版本，"立即更新" 开始下载，强制升级（upgradeType 2）不能关闭
 */
public class UpgradeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpgradeInfo info = Beta.getUpgradeInfo();
        // With no pending upgrade there is nothing to show, so the screen closes before any layout
        // is set.
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.dialog_upgrade);
        ((TextView) findViewById(R.id.tv_upgrade_title)).setText(info.title);
        ((TextView) findViewById(R.id.tv_upgrade_version)).setText(getString(R.string.format_upgrade_version, info.versionName));
        ((TextView) findViewById(R.id.tv_upgrade_feature)).setText(info.newFeature);
        final boolean forced = info.upgradeType == 2;
        setFinishOnTouchOutside(!forced);
        View cancel = findViewById(R.id.action_cancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.action_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.startDownload();
                // For optional upgrades the screen closes once the download starts.
                if (!forced) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The upgrade info is fetched again here, and back is swallowed only when it still reports
        // type 2.
        if (Beta.getUpgradeInfo() == null || Beta.getUpgradeInfo().upgradeType != 2) {
            super.onBackPressed();
        }
    }
}
