/*
 * Collects a phone number and registers a reminder for one goods item, identified by the goodsId
 * argument. The positive button checks the number and then calls the remote limitTime request on
 * an IO thread, with its callbacks on the main thread. onStart keeps the Disposable and shows a
 * loading dialog. On success the loading dialog stays up for two seconds, then the dialog closes
 * with a success toast; on failure it shows the error and stays open. onDestroyView cancels the
 * pending delayed close and the request, so neither outlives the view.
 */
package com.briraria.buy.module.goods.preferential.limit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteRemindRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.util.RegexUtils;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RemindGrabDialog extends DialogFragment {
    private String goodsId;
    private Disposable mDisposable;
    /**
     * Bound to the main looper so the delayed close runs on the UI thread, where dialogs and
     * toasts may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText etPhone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
        // Requires arguments containing goodsId; getArguments() returning null here would throw a
        // NullPointerException.
        goodsId = getArguments().getString("goodsId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_remind_grab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone = view.findViewById(R.id.et_phone);
        view.findViewById(R.id.action_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number only shows a toast and sends no request.
                if (RegexUtils.isChinaMobileSimple(etPhone.getText().toString())) {
                    HttpHandler.create(RemoteRemindRepository.class)
                            .limitTime(ServerField.getAuthorizationHeader(), goodsId, etPhone.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(final String result) {
                                    // Keeps the loading dialog up for 2000 ms after success before
                                    // dismissing. Pending callbacks are removed in onDestroyView,
                                    // so it does not run if the dialog is closed in the meantime.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.dismissLoadingDialog(getActivity());
                                            GlobalToast.show(R.string.msg_success_set);
                                            dismiss();
                                        }
                                    },2000);
                                }

                                @Override
                                public void onFailure(FailureBean failure) {
                                    // The dialog is left open after a failure, so the user can
                                    // correct the number and try again.
                                    DialogFactory.dismissLoadingDialog(getActivity());
                                    GlobalToast.show(failure.failureMessage(getContext()));
                                }

                                @Override
                                public void onStart(Disposable d) {
                                    // Kept so that onDestroyView can cancel a request still in
                                    // flight when the view goes away.
                                    mDisposable = d;
                                    new DialogFactory.LoadingBuilder(getActivity())
                                            .show();
                                }
                            });
                } else {
                    GlobalToast.show(R.string.tip_input_phone_illegal);
                }

            }
        });
        view.findViewById(R.id.action_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because getDialog() returns the created dialog only
        // after onCreateDialog.
        DialogFactory.configDefaultDialog(getDialog(), getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, including the delayed close
        // posted in onSuccess.
        mHandler.removeCallbacksAndMessages(null);
        DisposableUtils.dispose(mDisposable);
    }
}
