package com.velnenia.domain;

import io.reactivex.Observable;
import android.support.annotation.NonNull;
import com.velnenia.domain.model.BindResult;
import com.velnenia.domain.model.StatusMessage;
import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.model.NameValuePair;

/**
 * Login: SMS code (getWechatAccessToken; with image captcha bindWechat), mobile login
 * (refreshWechatToken; loginWithWechat), WeChat auth and login (authorize), bind SMS
 * (unbindWechat; checkWechatBind) and mobile binding (getWechatUserInfo).
 */
public interface WechatService {

    Observable<String> getWechatAccessToken(String mobile);

    Observable<String> bindWechat(String mobile, String imageCode);

    Observable<String> unbindWechat(String mobile);

    Observable<String> checkWechatBind(String mobile, String imageCode);

    Observable<StatusMessage> refreshWechatToken(String mobile, String captcha);

    Observable<StatusMessage> loginWithWechat(String mobile, String captcha, String imageVerifyCode);

    Observable<NameValuePair> authorize(@NonNull WechatSdkClient client);

    Observable<BindResult> authorize(NameValuePair pair);

    Observable<BindResult> getWechatUserInfo(String mobile, String captcha, String openid);
}
