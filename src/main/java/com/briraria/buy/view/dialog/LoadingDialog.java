/*
 * Shows a square, centred progress dialog with an animated image and an optional message, and
 * outside touches do not close it. The message is read from the arguments in onCreate. The views
 * and animation are set up in onViewCreated, the window is sized in onActivityCreated, and the
 * animation is stopped in onDestroyView.
 */
package com.briraria.buy.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;

import org.utils.base.view.Dimens;

public class LoadingDialog extends DialogFragment {


    /**
     * Tag the fragment is added under and looked up by; the factory's show and dismiss helpers
     * share it.
     */
    public static final String TAG = "LoadingDialog";

    private CharSequence message;
    private ImageView ivLoading;
    private TextView tvMessage;
    private AnimationDrawable animationDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
        message = getArguments().getString("message");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        //noinspection ConstantConditions
        animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ic_progress_loading);
        ivLoading.setImageDrawable(animationDrawable);
        animationDrawable.start();
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog alertDialog = getDialog();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The side length is 30% of the second value from Dimens.getPhoneScreenParam and is used
        // for both width and height; for example 1920 gives 576.
        lp.width = (int) (Dimens.getPhoneScreenParam(getActivity())[1] * 0.3);
        lp.height = lp.width;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the animation started in onViewCreated once the view is gone.
        animationDrawable.stop();
    }
}
