/*
 * Shows the account settings screen, with menu rows for profile, "user/baby", mobile phone, WeChat
 * binding and payment password, all handled by one shared click listener. The profile loaded from
 * UserService fills the row values and the userProfile field, and the phone and WeChat rows need
 * that field before they do anything. Binding runs authorization and then bindWeChat; unbinding
 * asks for confirmation and then calls unbindWeChat. Each of the two sends an action name that the
 * receiver registered in initView listens for, and that receiver calls loadUserProfile. Each
 * request's Disposable is kept in requestTracker, and onDestroy cancels them all.
 */
package com.velnenia.shop.module.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.UserService;
import com.velnenia.domain.WechatService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.LoginApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.design.ValueMenuView;
import com.velnenia.uicore.dialog.AlertDialogBuilder;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.opensdk.wechat.WeChatClient;
import org.dalmemex.opensdk.wechat.model.NameValuePair;
import io.reactivex.disposables.Disposable;

public class UserCenterActivity extends AbstractControlActivity {

    private ValueMenuView userProfileMenuView;

    private ValueMenuView myBabyMenuView;

    private ValueMenuView mobilePhoneMenuView;

    private ValueMenuView weChatPhoneMenuView;

    private ValueMenuView payPassportMenuView;

    private UIToolbar toolbar;

    /**
     * Source of the profile for loadUserProfile; set in initView before the layout is inflated.
     */
    private UserService userProfileUseCase;

    private WechatService weChatLoginUseCase;

    private StatusLayout loadingView;

    /**
     * Sends the WeChat bind and unbind requests directly, and those calls pick their own
     * schedulers below.
     */
    private LoginApi userRemoteRepository;

    /**
     * Holds each request's Disposable under a fixed key ("getUserProfileInfo", "releaseWX",
     * "wechatLogin", "bindingWX"), and onDestroy calls cancelAll on it.
     */
    private RequestTracker requestTracker = new RequestTracker();

    /**
     * The last profile from a successful load. It stays null until then, so clicks on the phone
     * and WeChat rows do nothing before the first load succeeds.
     */
    private UserProfileEntity userProfile;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        userProfileUseCase = DomainProvider.getInstance(this).getUserService();
        weChatLoginUseCase = DomainProvider.getInstance(this).getWechatService();
        userRemoteRepository = RepositoryProvider.getInstance(this).getLoginApi();
        setContentView(R.layout.activity_user_center);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        userProfileMenuView = (ValueMenuView) findViewById(R.id.userProfileMenuView);
        myBabyMenuView = (ValueMenuView) findViewById(R.id.myBabyMenuView);
        mobilePhoneMenuView = (ValueMenuView) findViewById(R.id.mobilePhoneMenuView);
        weChatPhoneMenuView = (ValueMenuView) findViewById(R.id.weChatPhoneMenuView);
        payPassportMenuView = (ValueMenuView) findViewById(R.id.payPassportMenuView);
        // When any of these four action names arrives, the profile reloads. The unbind and bind
        // handlers below broadcast two of them, so a change made on this screen refreshes the row
        // values.
        BroadcastHelper.registerReceiver(this,this, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserProfile();
            }
        },"set_pay_password"
                ,"passport_replace_mobile_success"
                ,"passport_unbind_wx_success"
                ,"passport_bind_wx_success"
        );
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCenterActivity.this.finish();
            }
        });
        // All five rows share menuClickListener, which dispatches on the view id, so a new row
        // needs both a registration here and a case in that switch.
        userProfileMenuView.setOnClickListener(menuClickListener);
        myBabyMenuView.setOnClickListener(menuClickListener);
        mobilePhoneMenuView.setOnClickListener(menuClickListener);
        weChatPhoneMenuView.setOnClickListener(menuClickListener);
        payPassportMenuView.setOnClickListener(menuClickListener);

        // The layout wraps mParentView with a failure view and a refresh view. The refresh view's
        // onPageRefresh is one of only two callers of loadUserProfile; the broadcast receiver is
        // the other.
        loadingView = new StatusLayout(findViewById(R.id.mParentView));
        loadingView.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                UserCenterActivity.this.loadUserProfile();
            }
        });
        loadingView.addStatusView(refreshStatusView);
        // Status 2 is shown before any profile arrives; fillProfile later switches to the content
        // and onFailure switches to status 3.
        loadingView.showStatus(2);
    }



    /**
     * Fetches the profile from UserService. Every call, whether from a refresh or a broadcast, is
     * tracked under the same "getUserProfileInfo" key.
     */
    private void loadUserProfile() {
        userProfileUseCase.getUserProfile().subscribe(new ResultCallback<UserProfileEntity>() {
            @Override
            public void onSuccess(UserProfileEntity userProfile) {
                fillProfile(userProfile);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                requestTracker.track("getUserProfileInfo",disposable);
            }

            @Override
            public void onFailure(ApiError error) {
                loadingView.showStatus(3);
            }

            // The field is assigned first so the click listener works from the same profile the
            // rows display. Example: getIsbindAPP() of 1 shows bind_yet and makes a WeChat row
            // click offer unbinding; 0 or any other value shows not_bind and starts authorization.
            // getIskey() is read the same way for the payment password row.
            public void fillProfile(UserProfileEntity userProfile) {
                UserCenterActivity.this.userProfile = userProfile;
                mobilePhoneMenuView.setValueText(userProfile.getMobile());
                weChatPhoneMenuView.setValueText(userProfile.getIsbindAPP() == 1 ? R.string.bind_yet : R.string.not_bind);
                payPassportMenuView.setValueText(userProfile.getIskey() == 1 ? R.string.set_yet : R.string.not_set);
                loadingView.showContent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tracked under the keys above once the screen is destroyed.
        requestTracker.cancelAll();
    }

    /**
     * Dispatches on the clicked view's id. An id with no case falls through the switch and does
     * nothing.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.userProfileMenuView:
                    Flight.from(UserCenterActivity.this).to("user/profile").open();
                    break;
                case R.id.myBabyMenuView:
                    Flight.from(UserCenterActivity.this).to("user/baby").open();
                    break;
                case R.id.mobilePhoneMenuView:
                    // Without a loaded profile there is no current mobile number to pass as the
                    // "mobile" extra, so the click is ignored.
                    if (userProfile != null) {
                        Flight.from(UserCenterActivity.this)
                                .to("login/changeBindPhone")
                                .putExtra("mobile", userProfile.getMobile())
                                .open();
                    }
                    break;
                case R.id.weChatPhoneMenuView:
                    if (userProfile != null) {
                        // When the account is already bound, a confirmation comes first. Only the
                        // positive button calls unbindWeChat and then closes the dialog; the
                        // cancel button has no listener.
                        if (userProfile.getIsbindAPP() == 1) {
                            new AlertDialogBuilder(UserCenterActivity.this)
                                    .setMessage(R.string.unbind_wx)
                                    .setDescription(R.string.unbind_wx_message_description)
                                    .setPositiveButton(R.string.unbind_wx, new DialogActionListener() {
                                        @Override
                                        public void onAction(@NonNull Dismissable dismissable) {
                                            unbindWeChat();
                                            dismissable.dismiss();
                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();
                        } else {
                            // When the account is not bound, authorization starts, and on success
                            // it leads to bindWeChat.
                            startWeChatLogin();
                        }

                    }
                    break;
                case R.id.payPassportMenuView:
                    // This row needs no profile. It opens identity verification with
                    // "safe/setPayPassword" as its "path" extra.
                    Flight.from(UserCenterActivity.this).to("safe/verifyIdentity").putExtra("path","safe/setPayPassword").open();
                    break;
            }
        }
    };

    private void unbindWeChat() {
        // The request is subscribed with io.reactivex.schedulers.Schedulers.io() and its results come back on
        // io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), so the callbacks can touch views and dialogs.
        userRemoteRepository.releaseWx().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity stringServerEntity) {
                        handleUnbound(stringServerEntity);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.track("releaseWX",disposable);

                        // The loading dialog opens on subscribe, and onFailure and handleUnbound
                        // each dismiss it, so both outcomes close it.
                        DialogHelper.showLoading(UserCenterActivity.this);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        DialogHelper.dismissLoading(UserCenterActivity.this);
                        ToastUtils.showToastText(UserCenterActivity.this, error.getMessage());
                    }

                    public void handleUnbound(StringServerEntity data) {
                        DialogHelper.dismissLoading(UserCenterActivity.this);
                        ToastUtils.showToastText(UserCenterActivity.this, "解绑成功");
                        // Sends one of the action names passed to BroadcastHelper.registerReceiver
                        // in initView, which reloads the profile so the WeChat row shows the
                        // server's new state.
                        LocalBroadcastManager.getInstance(UserCenterActivity.this).sendBroadcast(new Intent("passport_unbind_wx_success"));
                    }
                });
    }

    /**
     * Requests WeChat authorization through WechatService. On success, the name of the returned
     * pair is passed as the code for bindWeChat.
     */
    private void startWeChatLogin() {
        weChatLoginUseCase.authorize(WeChatClient.with(this))
                .subscribe(new ResultCallback<NameValuePair>() {
                    @Override
                    public void onSuccess(NameValuePair nameValuePair) {
                        handleLogin(nameValuePair);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.track("wechatLogin",disposable);
                        // Loading is shown with the login message and is dismissed either on
                        // failure or in handleLogin before the bind request starts, so bindWeChat
                        // runs without a loading dialog.
                        DialogHelper.showLoading(UserCenterActivity.this, R.string.loading_message_login);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                        DialogHelper.dismissLoading(UserCenterActivity.this);
                    }

                    public void handleLogin(NameValuePair nameValuePair) {
                        DialogHelper.dismissLoading(UserCenterActivity.this);
                        bindWeChat(nameValuePair.name);
                    }
                });
    }

    /**
     * Sends the authorization code to the bind endpoint on the io scheduler and returns to the
     * main thread for the toasts; it shows no loading dialog of its own.
     */
    private void bindWeChat(String code) {
        userRemoteRepository.bindWxAccount(code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<StringServerEntity>() {
                    @Override
                    public void onSuccess(StringServerEntity serverEntity) {
                        handleBound(serverEntity);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.track("bindingWX",disposable);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On failure only a toast appears, and no broadcast is sent, so the rows
                        // keep their old values.
                        ToastUtils.showToastText(getApplicationContext(), error.getErrorMessage());
                    }

                    public void handleBound(StringServerEntity data) {
                        // The toast text is the data string of the server response; the broadcast
                        // then triggers the profile reload.
                        ToastUtils.showToastText(getApplicationContext(), data.getData());
                        LocalBroadcastManager.getInstance(UserCenterActivity.this).sendBroadcast(new Intent("passport_bind_wx_success"));
                    }

                });
    }
}
