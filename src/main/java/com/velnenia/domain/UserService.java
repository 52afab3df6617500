/*
 * Declares the logged-in user calls. getUserInfo, getGender and isLoggedIn answer directly without
 * a stream; the rest answer as Observables.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import android.support.annotation.NonNull;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.data.UserProfileEntity;
import java.io.File;
import org.dalmemex.opensdk.wechat.WechatSdkClient;

/**
 * The logged-in user: session, profile, avatar, WeChat binding, logout.
 */
public interface UserService {

    LocalUserInfoEntity getUserInfo();

    Observable<String> logout();

    Observable<UserProfileEntity> getUserProfile();

    int getGender();

    boolean isLoggedIn();

    /**
     * The avatar is passed as a local File.
     */
    Observable<String> uploadAvatar(File file);

    Observable<String> updateNickname(String nickname);

    Observable<String> updateGender(int gender);

    Observable<String> bindWechat(@NonNull WechatSdkClient wechatClient);

    Observable<Boolean> isWechatBound();
}
