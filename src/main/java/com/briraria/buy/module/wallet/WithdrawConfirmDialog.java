/*
 * Shows a confirmation dialog for one withdrawal and, on confirm, submits it as a single withdraw
 * request. The amount, card holder, card number and bank arrive as fragment arguments. They are
 * read once in onCreate, shown in onViewCreated, and reused unchanged to build the WithdrawParam,
 * so the values on screen are the values sent. A successful request notifies listeners through a
 * local broadcast and an event, opens the result route with the card number and amount, and
 * finishes the host activity. A failure re-enables the confirm button. The pending request's
 * handle lives in combineDisposable from onCreate until onDestroyView.
 */
package com.briraria.buy.module.wallet;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.ParamFactory;
import com.obbemex.shop.repository.remote.RemoteWalletRepository;
import com.obbemex.shop.repository.remote.param.WithdrawParam;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.util.event.EventHelper;
import com.briraria.buy.view.GlobalToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.dalmemex.androidbroadcast.PromoteLocalBroadcastManager;
import org.dalmemex.flight.Flight;
import org.utils.base.view.Dimens;

public class WithdrawConfirmDialog extends DialogFragment {

    /**
     * Filled from the arguments under keys of the same names; all four stay null when the dialog
     * has no arguments.
     */
    private String withdrawMoney;
    private String cardHolder;
    private String cardNo;
    private String blank;

    private TextView tvWithdrawMoney;
    private TextView tvCardHolder;
    private TextView tvCardNo;
    private TextView tvBlank;
    /**
     * Holds the in-flight withdraw request so onDestroyView can cancel it; created in onCreate,
     * before any click can subscribe.
     */
    private CombineDisposable combineDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the Dialog is built, or it has no effect on the
        // window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DefaultDialog);
        Bundle args = getArguments();
        if (args != null) {
            withdrawMoney = args.getString("withdrawMoney");
            cardHolder = args.getString("cardHolder");
            cardNo = args.getString("cardNo");
            blank = args.getString("blank");
        }
        combineDisposable = new CombineDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_withdraw_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvWithdrawMoney = view.findViewById(R.id.tv_withdraw_money);
        tvCardHolder = view.findViewById(R.id.tv_card_holder);
        tvCardNo = view.findViewById(R.id.tv_card_no);
        tvBlank = view.findViewById(R.id.tv_blank);


        // The amount and card number pass through StringFormat only for display; the request later
        // sends the raw argument strings.
        tvWithdrawMoney.setText(StringFormat.chinaMoney(withdrawMoney));
        tvCardHolder.setText(cardHolder);
        tvCardNo.setText(StringFormat.blackNo(cardNo));
        tvBlank.setText(blank);
        view.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything; no request exists yet at this point.
                dismiss();
            }
        });
        view.findViewById(R.id.action_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled before subscribing so a second tap cannot start a duplicate withdrawal;
                // only onFailure turns it back on, because success finishes the activity.
                v.setEnabled(false);
                // Network work runs on the io scheduler and results come back on the main thread,
                // since the callbacks touch views and show toasts.
                HttpHandler.create(RemoteWalletRepository.class)
                        .withdraw(ServerField.getAuthorizationHeader(),
                                ParamFactory.generationParamBody(
                                        new WithdrawParam(withdrawMoney, cardHolder, cardNo, blank)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                GlobalToast.show(R.string.msg_success_apply);
                                // Announces the applied withdrawal inside the process twice, by
                                // local broadcast with this category and action and by the
                                // MESSAGE_WITHDRAW_SUCCESS event, before leaving the screen.
                                PromoteLocalBroadcastManager.getInstance(getContext())
                                        .sendEvent(new Intent()
                                                .addCategory("nobuy.category.wallet")
                                        .setAction("nobuy.action.wallet_withdraw"));
                                EventHelper.simplePost("MESSAGE_WITHDRAW_SUCCESS");
                                // Passes the card number and amount under the same keys
                                // WithdrawResultActivity reads back.
                                Flight.with(getContext()).path("/wallet/withdraw/result")
                                        .withString("withdrawCardNo", cardNo)
                                        .withString("withdrawMoney",withdrawMoney)
                                        .out();
                                // getActivity() is null if the fragment was detached before the
                                // response arrived; finishing is skipped in that case.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }

                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // Re-enables the captured view v so the user can retry after
                                // reading the failure message.
                                v.setEnabled(true);
                                GlobalToast.show(failureBean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Stored under a fixed key; the confirm button stays disabled
                                // until the request fails, so no second tap adds under it.
                                combineDisposable.addDisposable("withdraw", d);
                            }
                        });
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (dialog == null) {
            return;
        }
        // Taps outside the window do not dismiss it, so the close button is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 90% of the first value from Dimens.getPhoneScreenParam, truncated by the int
        // cast: 1080 gives 972.
        params.width = (int) (Dimens.getPhoneScreenParam(getActivity())[0] * 0.9d);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a still-running request so its callbacks do not run against a view that no
        // longer exists.
        combineDisposable.dispose();
    }
}
