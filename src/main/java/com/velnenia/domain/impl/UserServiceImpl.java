/*
 * Handles the signed-in user: session and cached profile data, logout, profile fetches and edits,
 * avatar upload and WeChat binding. Reads come straight from UserLocalStore. Writes go to UserApi
 * or UploadApi first and update the local cache only after the server call succeeds, so a failed
 * request leaves cached values unchanged. Most network-bound methods check availability through
 * DomainProvider, run on the io scheduler and deliver on the main thread. isWechatBound reuses
 * getUserProfile, so it refreshes the cached profile as a side effect.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.R;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.UserApi;
import com.velnenia.repository.remote.validation.StatusCodes;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UploadSingleFileResult;
import com.velnenia.repository.remote.data.UserProfileEntity;

import java.io.File;

import org.dalmemex.opensdk.wechat.WechatSdkClient;
import org.dalmemex.opensdk.wechat.exception.WeChatResultException;
import org.dalmemex.opensdk.wechat.model.NameValuePair;
import org.b.a.file.FileUtils;

/**
 * Implementation of {@link com.velnenia.domain.UserService}
 */

class UserServiceImpl implements UserService {

    /**
     * Used for the network check and to resolve the localized messages.
     */
    private Context context;

    /**
     * Holds the session token; it is cleared on logout.
     */
    private SessionStore userSession;

    /**
     * Local copy of the user info and profile fields, updated after successful server writes.
     */
    private UserLocalStore userCache;

    private UserApi userApi;

    private UploadApi uploadApi;

    UserServiceImpl(Context context,
                    SessionStore userSession,
                    UserLocalStore userCache,
                    UserApi userApi,
                    UploadApi uploadApi) {
        this.context = context;
        this.userSession = userSession;
        this.userCache = userCache;
        this.userApi = userApi;
        this.uploadApi = uploadApi;
    }

    /**
     * Returns the cached user info without making any request.
     */
    @Override
    public LocalUserInfoEntity getUserInfo() {
        return userCache.getUserInfo();
    }

    /**
     * CheckResult is suppressed because the Disposable from the server logout request is
     * discarded.
     */
    @SuppressLint("CheckResult")
    @Override
    public Observable<String> logout() {
        // The token and client id are read before the stores are cleared, because the server
        // request that follows needs them.
        if (userSession.hasSession()) {
            String token = userSession.getToken();
            String username = userCache.getClientId();
            // Local state is cleared before the server replies, so the user is logged out locally
            // even if the request fails.
            userSession.clear();
            userCache.clear();

            //request server logout
            userApi.deleteToken(token, username)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<StringServerEntity>() {
                        @Override
                        public void accept(StringServerEntity entity) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    });

            // Success is emitted at once, whether or not a session existed, and before the server
            // request completes.
            return Observable.just(context.getString(R.string.msg_success_logout));
        } else {
            return Observable.just(context.getString(R.string.msg_success_logout));
        }
    }


    /**
     * Fetches the profile from the server and caches it locally before emitting it.
     */
    @Override
    public Observable<UserProfileEntity> getUserProfile() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return userApi.fetchUserInfo()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UserProfileEntity, ObservableSource<UserProfileEntity>>() {
                    @Override
                    public ObservableSource<UserProfileEntity> apply(UserProfileEntity entity) {
                        // Saving inside flatMap means the cache is written on the io thread before
                        // subscribers see the entity.
                        userCache.saveProfile(entity);
                        return Observable.just(entity);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The parent role of the user, which is the stored gender: 0 father, 1 mother, 2 not known.
     */
    @Override
    public int getGender() {
        return userCache.getGender();
    }

    /**
     * Answered from the local cache alone, without a request.
     */
    @Override
    public boolean isLoggedIn() {
        return userCache.isLoggedIn();
    }

    /**
     * Uploads an image file, sets its URL as the avatar on the server, then caches the avatar
     * locally.
     */
    @Override
    public Observable<String> uploadAvatar(File file) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // The file must exist and be a regular file; a missing file or a directory fails before
        // any upload.
        if (!FileUtils.fileExists(file) || !FileUtils.isRegularFile(file)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_update_profile_avatar_file_not_exists)));
        }
        return uploadApi.uploadFile(file)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UploadSingleFileResult,
                        ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final UploadSingleFileResult result) {
                        // The uploaded URL is sent as the first argument of updateUserInfo, with
                        // the nickname and gender arguments left null.
                        return userApi.updateUserInfo(result.getUrl(), null, null)
                                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {

                                    @Override
                                    public ObservableSource<String> apply(StringServerEntity entity) {
                                        // The cache stores the URL as normalized by ImageUrls,
                                        // while the server was sent the raw upload URL. The cache
                                        // is written only after both requests succeed.
                                        userCache.saveAvatar(ImageUrls.normalize(result.getUrl()));
                                        return Observable.just(context.getString(R.string.msg_success_update_profile_avatar));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> updateNickname(final String nickname) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // An empty nickname gives an ApiError with a localized message, and no request is made.
        if (StringUtils.isEmpty(nickname)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_update_profile_nickname_empty)));
        }
        return userApi.updateUserInfo(null, nickname, null)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        // The cache is updated only after the server has accepted the new
                        // nickname.
                        userCache.saveNickname(nickname);
                        return Observable.just(context.getString(R.string.msg_success_update_profile_nickname));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> updateGender(final int gender) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        // A gender that StatusCodes.isValidStatus does not accept is rejected with an ApiError
        // before any request.
        if (!StatusCodes.isValidStatus(gender)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_update_profile_gender_nonsupport)));
        }
        return userApi.updateUserInfo(null, null, gender)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        userCache.saveGender(gender);
                        return Observable.just(context.getString(R.string.msg_success_update_profile_gender));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Authorizes with WeChat through the client, sends the returned code to the server to bind the
     * account, and emits a fixed success text.
     */
    @Override
    public Observable<String> bindWechat(@NonNull WechatSdkClient wechatClient) {
        // No network check is made before this call; failures of the auth step are turned into
        // localized ApiErrors below.
        return wechatClient.loginByAuth("auth")
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext((new Function<Throwable, ObservableSource<? extends NameValuePair>>() {
                    @Override
                    public ObservableSource<? extends NameValuePair> apply(Throwable throwable) {
                        // Only WeChatResultException is mapped. Result code 2 gives the
                        // not-installed message, codes 1 and -2 give the cancel message, and any
                        // other code gives the generic auth failure; other errors pass through
                        // unchanged.
                        if (throwable instanceof WeChatResultException) {
                            WeChatResultException exception = (WeChatResultException) throwable;
                            if (exception.getResultCode() == 2) {
                                //用户未安卓微信
                                return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_uninstall)));
                            } else if (exception.getResultCode() == 1 || exception.getResultCode() == -2) {
                                //用户取消授权
                                return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_auth_cancel)));
                            } else {
                                return Observable.error(new ApiError(context.getString(R.string.msg_failure_wechat_auth)));
                            }
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                }))
                .flatMap(new Function<NameValuePair, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(NameValuePair nameValuePair) {
                        // The name field of the pair carries the auth code sent to bindWx.
                        String code = nameValuePair.name;
                        return userApi.bindWx(code)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(StringServerEntity entity) {
                                        // The success text is a literal string rather than a
                                        // resource, unlike the other messages here.
                                        return Observable.just("绑定成功");
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reports whether WeChat is bound by fetching the profile again, so it needs the network and
     * also updates the cached profile.
     */
    @Override
    public Observable<Boolean> isWechatBound() {
        return getUserProfile()
                .flatMap(new Function<UserProfileEntity, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(UserProfileEntity userProfileEntity) {
                        // The account counts as bound only when getIsbindAPP() equals exactly 1;
                        // any other value gives false.
                        return Observable.just(userProfileEntity.getIsbindAPP() == 1);
                    }
                });
    }

}
