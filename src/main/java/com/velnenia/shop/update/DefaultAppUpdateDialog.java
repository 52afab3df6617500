/*
 * Shows the new-version dialog as a DialogFragment built around AppUpdateView, fed by an
 * AppUpdateInfo passed under the "info" argument. onCreate reads that info and registers
 * updateListener with UpdateManager, and onDestroyView unregisters it. The positive button either
 * starts a blocking update behind a loading indicator, whose completion arrives through
 * updateListener and triggers install, or queues an automatic install and closes the dialog. A
 * forced update also makes the dialog impossible to cancel by touch or back.
 */
package com.velnenia.shop.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velnenia.domain.model.AppUpdateInfo;
import com.velnenia.shop.R;
import com.velnenia.uicore.dialog.DialogHelper;

import org.b.a.statusbar.DensityUtils;

/**
 * 发现新版本 对话框
 */

public class DefaultAppUpdateDialog extends DialogFragment {
    private AppUpdateInfo updateInfo;
    private AppUpdateView updateView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-title style with the shared dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            updateInfo = arguments.getParcelable("info");
        }
        // Registered before any button can be pressed, so a notification from startUpdate reaches
        // this dialog, even an immediate one for an APK already on disk.
        UpdateManager.getInstance(getContext()).registerListener(updateListener);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        updateView = new AppUpdateView(inflater.getContext());
        if (container != null) {
            container.addView(updateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return updateView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Relies on updateInfo having been read from the arguments in onCreate.
        updateView.setVersionText(updateInfo.getVersionName());
        updateView.setContentText(updateInfo.getDescription());
        updateView.setForceUpdate(updateInfo.isForceUpdate());
        updateView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced updates keep the dialog open behind a loading indicator until
                // updateListener fires.
                if (updateInfo.isForceUpdate()) {
                    DialogHelper.showLoading(getContext());
                    UpdateManager.getInstance(getContext())
                            .startUpdate(updateInfo);
                } else {
                    // Optional updates hand off to UpdateManager, which installs when the APK is
                    // ready, so the dialog can close at once.
                    UpdateManager.getInstance(getContext())
                            .updateWhenReady(updateInfo);
                    dismissAllowingStateLoss();
                }
            }
        });
        updateView.setOnNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = this.getContext();
        Dialog dl = getDialog();
        // Window tweaks need both a context and an attached dialog.
        if (context == null || dl == null) return;
        dl.setCanceledOnTouchOutside(!updateInfo.isForceUpdate());
        Window window = dl.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The card is a fixed 270 dp wide and centered, and its height follows AppUpdateView's
        // measured height.
        lp.width = DensityUtils.dpToPx(context, 270);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // For forced updates neither back nor an outside touch may close the dialog.
        dl.setCancelable(!updateInfo.isForceUpdate());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UpdateManager.getInstance(getContext()).unregisterListener(updateListener);
    }


    private UpdateManager.UpdateListener updateListener = new UpdateManager.UpdateListener() {
        @Override
        public void onUpdateChanged(UpdateManager manager) {
            // Notifications are sent only once an APK is available, so the loading indicator is
            // removed and installation attempted.
            DialogHelper.dismissLoading(getContext());
            UpdateManager.getInstance(getContext()).install(updateInfo);
        }
    };
}
