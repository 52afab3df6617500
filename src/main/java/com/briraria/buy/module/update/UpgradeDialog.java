/*
 * Dialog that reads the stored strategy from AppUpgradeManager and fills the title, version and
 * feature text from it. It closes itself at once when no strategy is stored. A forced upgrade also
 * turns off back-key and outside-tap dismissal, hides the cancel button, and keeps the dialog open
 * after the download starts.
 */
package com.briraria.buy.module.update;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * Shows the newer version the upgrade SDK reported. "立即更新" starts the SDK's download; "以后再说"
 * closes the dialog, except for a forced upgrade (upgradeType 2), which cannot be put off.
 */
public class UpgradeDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is built, for it to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DefaultDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_upgrade, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UpgradeInfo info = AppUpgradeManager.getInstance(getContext()).getUpgradeInfo();
        // Nothing to show when no strategy has been stored in memory yet, so the dialog removes
        // itself instead of showing empty text.
        if (info == null) {
            dismiss();
            return;
        }
        ((TextView) view.findViewById(R.id.tv_upgrade_title)).setText(info.title);
        ((TextView) view.findViewById(R.id.tv_upgrade_version)).setText(getString(R.string.format_upgrade_version, info.versionName));
        ((TextView) view.findViewById(R.id.tv_upgrade_feature)).setText(info.newFeature);
        // Only upgradeType 2 counts as forced; every other value lets the user postpone.
        final boolean forced = info.upgradeType == 2;
        // setCancelable(false) blocks the back key and outside taps, so in a forced upgrade the
        // upgrade button is the only way onward.
        setCancelable(!forced);
        View cancel = view.findViewById(R.id.action_cancel);
        cancel.setVisibility(forced ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.action_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Beta.startDownload();
                // A forced upgrade leaves the dialog up while the download runs; otherwise it
                // closes after starting the download.
                if (!forced) {
                    dismiss();
                }
            }
        });
    }
}
