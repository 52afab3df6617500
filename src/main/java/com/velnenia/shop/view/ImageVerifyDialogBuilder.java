/*
 * Collects a phone number and a captcha into an argument Bundle, then passes a caller-supplied
 * ImageVerifyDialog, the result listener and those arguments to DialogHelper, which shows the
 * dialog through the FragmentManager resolved from the given context. Each setter returns the
 * builder so calls can be chained. setDialog must be called before show, because show silently
 * does nothing while the dialog, the resolved context or the fragment manager is null.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogContextHelper;

/**
 * 用来显示Verify Phone的Dialog的Builder类。配合使用
 */
public class ImageVerifyDialogBuilder {
    private Context context;
    private Bundle arguments;
    private OnResultListener listener;
    private FragmentManager fragmentManager;
    private ImageVerifyDialog dialog;

    public ImageVerifyDialogBuilder(@Nullable Context from) {
        context = DialogContextHelper.getContext(from);
        fragmentManager = DialogContextHelper.getFragmentManager(from);
        arguments = new Bundle();
    }

    public ImageVerifyDialogBuilder setMobilePhone(String mobilePhone) {
        arguments.putString("mobilePhone", mobilePhone);
        return this;
    }

    public ImageVerifyDialogBuilder setCaptcha(String captcha) {
        arguments.putString("captcha", captcha);
        return this;
    }

    public ImageVerifyDialogBuilder setOnResultListener(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageVerifyDialogBuilder setDialog(ImageVerifyDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public void show() {
        if (dialog == null || context == null || fragmentManager == null) {
            return;
        }
        // The listener is copied onto the dialog only here, so setOnResultListener has to be
        // called before show to take effect.
        dialog.setOnResultListener(listener);
        DialogHelper.showDialogFragment(dialog, fragmentManager, arguments, "ImageVerifyDialog");
    }

    public interface OnResultListener {
        void onResult();
    }
}
