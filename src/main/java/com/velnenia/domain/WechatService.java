/*
 * Declares the login and binding calls. authorize yields a NameValuePair, which loginWithWechat
 * then takes; both answer as Observables.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import android.support.annotation.NonNull;
import com.velnenia.domain.model.BindResult;
import com.velnenia.domain.model.StatusMessage;
import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.model.NameValuePair;

/**
 * Login: SMS code (sendLoginSms, with or without image captcha), mobile login (loginWithMobile),
 * WeChat auth (authorize) and login (loginWithWechat), bind SMS (sendBindMobileSms) and mobile
 * binding (bindMobile).
 */
public interface WechatService {

    Observable<String> sendLoginSms(String mobile);

    /**
     * Each SMS call has an overload that adds an imageCode String.
     */
    Observable<String> sendLoginSms(String mobile, String imageCode);

    Observable<String> sendBindMobileSms(String mobile);

    Observable<String> sendBindMobileSms(String mobile, String imageCode);

    Observable<StatusMessage> loginWithMobile(String mobile, String captcha);

    Observable<StatusMessage> loginWithMobile(String mobile, String captcha, String imageVerifyCode);

    Observable<NameValuePair> authorize(@NonNull WechatSdkClient client);

    Observable<BindResult> loginWithWechat(NameValuePair pair);

    /**
     * Takes an openid String beside the mobile and the SMS captcha, and answers with the same
     * BindResult type as loginWithWechat.
     */
    Observable<BindResult> bindMobile(String mobile, String captcha, String openid);
}
