package com.velnenia.domain.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import b.a.d.d;
import b.a.d.e;
import b.a.f_2;
import b.a.i;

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

/**
 * Implementation of {@link com.velnenia.domain.UserService}
 */

class UserServiceImpl implements UserService {

    private Context context;

    private SessionStore userSession;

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

    @Override
    public LocalUserInfoEntity getSessionStore() {
        return userCache.getUserInfo();
    }

    /**
     * Local session and cache are cleared before the server call, so the user counts as logged out
     * at once whether or not the server request succeeds; the request's result and errors are
     * deliberately ignored.
     */
    @SuppressLint("CheckResult")
    @Override
    public f_2<String> logout() {
        if (userSession.hasSession()) {
            String token = userSession.getToken();
            userSession.clear();
            userCache.clear();

            //request server logout
            userApi.logout(token,userCache.getClientId())
                    .b(b.a.g.a_2.b())
                    .a(new d<StringServerEntity>() {
                        @Override
                        public void a(StringServerEntity entity) {
                        }
                    }, new d<Throwable>() {
                        @Override
                        public void a(Throwable throwable) {
                        }
                    });

            // Logging out always reports success, including when there was no session.
            return f_2.a(context.getString(R.string.msg_success_logout));
        } else {
            return f_2.a(context.getString(R.string.msg_success_logout));
        }
    }


    @Override
    public f_2<UserProfileEntity> getUserProfile() {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        return userApi.getUserProfile()
                .b(b.a.g.a_2.b())
                .a(new e<UserProfileEntity, i<UserProfileEntity>>() {
                    @Override
                    public i<UserProfileEntity> a(UserProfileEntity entity) {
                        // Every successful profile fetch overwrites the cached profile as a side
                        // effect.
                        userCache.saveProfile(entity);
                        return f_2.a(entity);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public int getUserId() {
        return userCache.getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        return userCache.isLoggedIn();
    }

    @Override
    public f_2<String> uploadAvatar(File file) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        // The file must pass both checks, otherwise nothing is uploaded.
        if (!org.b.a.c.a_2.a(file) || !org.b.a.c.a_2.b(file)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_update_profile_avatar_file_not_exists)));
        }
        return uploadApi.uploadFile(file)
                .b(b.a.g.a_2.b())
                .a(new e<UploadSingleFileResult,
                        i<String>>() {
                    @Override
                    public i<String> a(final UploadSingleFileResult result) {
                        // The avatar is only written to the profile after the upload returns its
                        // URL; if the upload fails, the profile is never touched.
                        return userApi.updateProfile(result.getUrl(), null, null)
                                .a(new e<StringServerEntity, i<String>>() {

                                    @Override
                                    public i<String> a(StringServerEntity entity) {
                                        // The cache keeps the normalized URL, while the server is
                                        // sent the raw URL returned by the upload.
                                        userCache.saveAvatar(ImageUrls.normalize(result.getUrl()));
                                        return f_2.a(context.getString(R.string.msg_success_update_profile_avatar));
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> updateNickname(final String nickname) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        if (StringUtils.isEmpty(nickname)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_update_profile_nickname_empty)));
        }
        return userApi.updateProfile(null, nickname, null)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        // The cache is updated only after the server accepts the change, so a
                        // failed request leaves the cached nickname as it was.
                        userCache.saveNickname(nickname);
                        return f_2.a(context.getString(R.string.msg_success_update_profile_nickname));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> updateGender(final int gender) {
        if (DomainProvider.isUnavailable(context)) {
            return ErrorMapper.toUnavailableError(context);
        }
        if (!StatusCodes.isSupportedGender(gender)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_update_profile_gender_nonsupport)));
        }
        return userApi.updateProfile(null, null, gender)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        userCache.saveGender(gender);
                        return f_2.a(context.getString(R.string.msg_success_update_profile_gender));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> bindWechat(@NonNull WechatSdkClient wechatClient) {
        // Errors from the WeChat SDK are translated into user-facing ApiErrors; result code 2
        // means WeChat is not installed, codes 1 and -2 mean authorization was cancelled, and any
        // other code becomes a generic auth failure.
        return wechatClient.requestAuth("auth")
                .b(b.a.g.a_2.b())
                .b((new e<Throwable, i<? extends NameValuePair>>() {
                    @Override
                    public i<? extends NameValuePair> a(Throwable throwable) {
                        if (throwable instanceof WeChatResultException) {
                            WeChatResultException exception = (WeChatResultException) throwable;
                            if (exception.getResultCode() == 2) {
                                //用户未安卓微信
                                return f_2.a(new ApiError(context.getString(R.string.msg_failure_wechat_uninstall)));
                            } else if (exception.getResultCode() == 1 || exception.getResultCode() == -2) {
                                //用户取消授权
                                return f_2.a(new ApiError(context.getString(R.string.msg_failure_wechat_auth_cancel)));
                            } else {
                                return f_2.a(new ApiError(context.getString(R.string.msg_failure_wechat_auth)));
                            }
                        } else {
                            // Errors that do not come from WeChat are passed on unchanged.
                            return f_2.a(throwable);
                        }
                    }
                }))
                .a(new e<NameValuePair, i<String>>() {
                    @Override
                    public i<String> a(NameValuePair nameValuePair) {
                        // The authorization code is carried in the pair's name field.
                        String code = nameValuePair.name;
                        return userApi.bindWechat(code)
                                .b(b.a.g.a_2.b())
                                .a(new e<StringServerEntity, i<String>>() {
                                    @Override
                                    public i<String> a(StringServerEntity entity) {
                                        return f_2.a("绑定成功");
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<Boolean> isWechatBound() {
        // This makes a network profile fetch, so it inherits its availability check and refreshes
        // the cached profile; it is bound only when the flag equals 1.
        return getUserProfile()
                .a(new e<UserProfileEntity, i<Boolean>>() {
                    @Override
                    public i<Boolean> a(UserProfileEntity userProfileEntity) {
                        return f_2.a(userProfileEntity.getIsbindAPP() == 1);
                    }
                });
    }

}
