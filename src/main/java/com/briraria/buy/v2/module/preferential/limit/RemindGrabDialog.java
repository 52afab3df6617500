/*
 * Dialog that asks for a phone number and registers a limited-time purchase reminder for one goods
 * id. The id comes from the fragment arguments in onCreate. The positive button sends it, with the
 * authorization header and the typed phone, off the main thread, and a loading dialog shows while
 * the request runs. Success closes everything after a two-second delay. Failure hides the loading
 * dialog and shows the server message. onDestroyView drops both the request and any pending
 * delayed dismiss.
 */
package com.briraria.buy.v2.module.preferential.limit;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.v2.model.remote.RemindService;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerField;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.dialog.DialogFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RemindGrabDialog extends DialogFragment {

    private Disposable mDisposable;
    /**
     * Bound to the thread that constructs the dialog, and its posted runnables run there.
     */
    private final Handler mHandler = new Handler();

    private EditText etPhone;
    private String goodsId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultDialog);
        // getArguments must be non-null, so the dialog has to be created with a bundle that holds
        // goodsId.
        goodsId = getArguments().getString("goodsId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_dialog_remind_grab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        // Each click starts a new request, and the phone text is sent as typed with no check here.
        view.findViewById(R.id.action_positive)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 网络请求
                        HttpHandler.create(RemindService.class)
                                .limitTime(ServerField.getAuthorizationHeader(), goodsId, etPhone.getText().toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ServerTaskObserver<String>() {
                                    @Override
                                    public void onSuccess(String value) {
                                        // The loading dialog stays up for 2000 ms before the
                                        // success toast is shown and the dialog is dismissed.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogFactory.dismissLoadingDialog(getActivity());
                                                GlobalToast.show(R.string.msg_success_remind);
                                                dismiss();
                                            }
                                        }, 2000);
                                    }

                                    @Override
                                    public void onFailure(FailureBean failureBean) {
                                        // The reminder dialog stays open, so the user can edit the
                                        // number and send again.
                                        DialogFactory.dismissLoadingDialog(getActivity());
                                        GlobalToast.show(failureBean.failureMessage(getContext()));
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // A later click replaces this reference, so only the
                                        // latest request is disposed in onDestroyView.
                                        mDisposable = d;
                                        new DialogFactory.LoadingBuilder(getActivity())
                                                .enableFinishActivity(false).show();

                                    }
                                });
                    }
                });
        view.findViewById(R.id.action_negative)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configured here because the DialogFragment's Dialog has been created by this callback.
        DialogFactory.configDefaultDialog(getDialog(), getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the request stops later callbacks from touching a dialog that is gone, and
        // removing the handler callbacks cancels a pending delayed dismiss.
        DisposableUtils.dispose(mDisposable);
        mHandler.removeCallbacksAndMessages(null);
    }
}
