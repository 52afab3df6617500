/*
 * Shows an image captcha in a dialog. The picture is fetched for the phone number passed in the
 * arguments, the user types the code, and the concrete subclass checks it in onVerify. The fetch
 * runs off the main thread and delivers its result on the main thread. The pending request's
 * Disposable is kept in a field, so only one fetch runs at a time, and it is disposed when the
 * view goes away. A subclass reports a correct code with onVerifySuccess, which notifies the
 * listener set through setOnResultListener and then closes the dialog.
 */
package com.velnenia.shop.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.format.DisposableUtils;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.dialog.view.DialogWindowHelper;

import io.reactivex.disposables.Disposable;

/**
 * 图形验证Dialog
 */
public abstract class ImageVerifyDialog extends DialogFragment {
    private EditText verificationEditText;
    private ImageView verificationImageView;
    private TextView changeImageTextView;
    private TextView commitButton;
    private ImageVerifyDialogBuilder.OnResultListener resultListener;

    /**
     * Handle of the captcha fetch in flight. It is set in onSubscribe and cleared on success or
     * failure, which lets the next refresh start.
     */
    private Disposable disposable;
    private String mobilePhone;
    /**
     * Code string from the "captcha" argument, exposed to subclasses through getCaptcha; it is
     * separate from the fetched image.
     */
    private String captcha;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        // Missing arguments, or an absent key, leave both fields as empty strings rather than
        // null, so subclasses can use them without null checks.
        Bundle args = getArguments();
        if (args != null) {
            mobilePhone = args.getString("mobilePhone", "");
            captcha = args.getString("captcha", "");
        } else {
            mobilePhone = "";
            captcha = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_extra_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        verificationEditText = view.findViewById(R.id.exVerificationEditText);
        verificationImageView = view.findViewById(R.id.exVerificationImageView);
        changeImageTextView = view.findViewById(R.id.exChangeImageTextView);
        commitButton = view.findViewById(R.id.exCommitButton);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever is typed, untrimmed and possibly empty; checking it is left to
                // the subclass.
                onVerify(verificationEditText.getText().toString());
            }
        });
        changeImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptchaImage();
            }
        });

        changeImageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptchaImage();
            }
        });
        // The first captcha is requested as soon as the views exist, so the image appears without
        // a tap.
        loadCaptchaImage();
    }

    /**
     * Package-private, so only code in this package can register the listener.
     */
    void setOnResultListener(ImageVerifyDialogBuilder.OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    protected String getMobilePhone() {
        return mobilePhone;
    }

    protected String getCaptcha() {
        return captcha;
    }

    /**
     * Calls the listener first and then dismisses; with no listener set it only closes the dialog.
     */
    protected void onVerifySuccess() {
        if (resultListener != null) {
            resultListener.onResult();
        }
        dismiss();
    }

    private void loadCaptchaImage() {
        // Taps made while a fetch is still pending are ignored, so pressing change image
        // repeatedly starts one request, not several.
        if (DisposableUtils.isDisposedOrNull(disposable)) {
            // The repository call runs on the io scheduler and results come back on the Android
            // main thread, because the callbacks touch views and show toasts.
            RepositoryProvider.get(getContext())
                    .verifyRepository()
                    .fetchCaptcha(mobilePhone)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap captcha) {
                            // Clearing the handle before showing the image reopens the guard in
                            // loadCaptchaImage for the next refresh.
                            ImageVerifyDialog.this.disposable = null;
                            showCaptcha(captcha);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Stored as soon as the subscription starts, so the guard sees a live
                            // request until it finishes.
                            ImageVerifyDialog.this.disposable = disposable;
                        }
                        //展示图片
                        public void showCaptcha(Bitmap bitmap) {
                            verificationImageView.setImageBitmap(null);
                            verificationImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onFailure(ApiError error) {
                            // A failed fetch also clears the handle, so the user can retry with
                            // change image; the error message is shown as a toast.
                            ImageVerifyDialog.this.disposable = null;
                            ToastUtils.showToastText(ImageVerifyDialog.this.getContext(), error.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a pending fetch from calling back into views that were destroyed.
        DisposableUtils.disposeQuietly(disposable);
    }

    /**
     * Receives the typed text as is, which may be empty; call onVerifySuccess to report
     * success and close.
     */
    protected abstract void onVerify(String verificationCode);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here and not in onCreate, because the fragment's dialog is only created after
        // onCreate, when the view is being set up.
        DialogWindowHelper.applyDialogStyle(getContext(), getDialog());
    }

}
