/*
 * Bottom-sheet dialog for entering a six-digit payment password. It spans the screen width, takes
 * 40% of the screen height, and raises the soft keyboard shortly after it appears. Each time the
 * grid input holds six characters, the text is handed to the subclass's onPasswordEntered. The
 * back icon closes the window. The forgot-password link opens the identity check route with a
 * follow-up path for setting a pay password, then closes the window. The RequestTracker is cleared
 * when the view is destroyed.
 */
package com.velnenia.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.velnenia.core.RequestTracker;
import com.velnenia.shop.R;
import com.velnenia.uicore.GridInputView;

import org.b.a.statusbar.DensityUtils;
import org.dalmemex.flight.Flight;

public abstract class InputPayPasswordWindow extends DialogFragment {
    private GridInputView passwordInputView;
    private ImageView backImageView;
    private int inputLength = 0;

    private RequestTracker session = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.window_input_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backImageView = view.findViewById(R.id.backImageView);
        passwordInputView = view.findViewById(R.id.mInputView);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the window even after the host has saved its
                // state, where plain dismiss would throw.
                InputPayPasswordWindow.this.dismissAllowingStateLoss();
            }
        });


        // The grid accepts at most six characters, the same length onTextChanged checks below.
        passwordInputView.setMaxInputLength(6);
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change that leaves exactly six characters, so deleting a digit
                // and typing another reports the password again.
                if (s.length() == 6) {
                    InputPayPasswordWindow.this.onPasswordEntered(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View forgetPasswordView = view.findViewById(R.id.forgetPasswordButton);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the "safe/verifyIdentity" route with a "path" extra of
                // "safe/setPayPassword", then dismisses this window whatever the route does.
                Flight.from(InputPayPasswordWindow.this)
                        .url("safe/verifyIdentity")
                        .putString("path", "safe/setPayPassword")
                        .start();
                InputPayPasswordWindow.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        // Without a context or a dialog, none of the window sizing or keyboard setup below is
        // applied.
        if (context != null && dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            // A dialog without a window returns before the show listener is set, so the keyboard
            // is not raised automatically.
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 40% of the screen height, truncated: a 1920 px screen gives (int) 768.0, which is
            // 768 px.
            params.height = (int) (DensityUtils.getScreenHeight(context) * 0.4);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The Handler is created inside onShow on the main thread, so the runnable
                    // also runs there, 300 ms after the dialog is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) passwordInputView.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputManager != null) {
                                // SHOW_IMPLICIT makes this an implicit request, which the system
                                // may decline.
                                inputManager.showSoftInput(passwordInputView, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }, 300);
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        session.disposeAll();
    }



    /**
     * Receives the full six-character text; the window stays open, so the subclass decides whether
     * to dismiss it.
     */
    protected abstract void onPasswordEntered(String password);

}
