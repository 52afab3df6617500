/*
 * A DialogFragment that shows an animated LoadingDrawable in an image with a message below it,
 * inflated from R.layout.dialog_loading. The message comes from the dialog_loading_text argument
 * and is shown with three dots appended. Neither the back key nor an outside touch cancels the
 * dialog, while tapping the message text dismisses it. The animation runs between onStart and
 * onStop.
 */
package com.velnenia.uicore.dialog.view;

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

import com.velnenia.uicore.R;
import com.velnenia.uicore.drawable.LoadingDrawable;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;
import org.b.a.statusbar.DensityUtils;

/**
 * Uses LoadingDrawable to show a loading animation
 */
public final class LoadingDialog extends DialogFragment {

    private LoadingDrawable loadingDrawable;

    private CharSequence loadingMessage;

    private UIImage loadingImage;

    private UIText loadingText;

    public LoadingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        loadingImage = view.findViewById(R.id.iv_loading);
        loadingText = view.findViewById(R.id.tv_loading);
        // The drawable is built and configured here, so it exists before onStart calls start.
        loadingDrawable = new LoadingDrawable(view.getContext(), loadingImage);
        loadingDrawable.setAlpha(0xff);
        loadingDrawable.setStartEndTrim(0, 0.8f);
        loadingDrawable.setArrowScale(1f);
        loadingDrawable.setProgressRotation(1f);
        loadingDrawable.showArrow(false);
        loadingImage.setImageDrawable(loadingDrawable);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Example: a dialog_loading_text of Saving is shown as Saving...
            showMessage(bundle.getCharSequence("dialog_loading_text"));
        }
        loadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if (context != null && dialog != null) {
            // setCancelable(false) blocks the back key as well as outside touches. The width is
            // 65% of the screen, for example 702 px on a screen 1080 px wide.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            dialog.setCancelable(false);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (DensityUtils.getScreenWidth(context) * 0.65);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Stores the message and updates the label only once the view exists. Before onViewCreated it
     * just keeps the value.
     */
    protected void showMessage(CharSequence message) {
        loadingMessage = message;
        if (loadingText != null) {
            loadingText.setText(String.format("%s...", loadingMessage));
        }
    }

    /**
     * Starts the animation when the dialog becomes visible. onViewCreated has already run by then,
     * so loadingDrawable is set.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadingDrawable.start();
    }

    /**
     * Stops the animation, pairing with each start made in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        loadingDrawable.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
