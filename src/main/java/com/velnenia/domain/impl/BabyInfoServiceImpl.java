package com.velnenia.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.core.StringUtils;
import com.velnenia.core.format.DateUtils;
import com.velnenia.domain.BabyInfoService;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.R;
import com.velnenia.domain.base.ApiError;
import com.velnenia.domain.base.DomainProvider;
import com.velnenia.domain.base.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.BabyInfoApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.data.BabyInfoEntity;
import com.velnenia.repository.remote.data.BabyInfoListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UploadSingleFileResult;
import com.velnenia.repository.remote.validation.PayStatusChecks;

import org.b.a.file.FileUtils;
import org.common.utils.text.Text;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Domain service for baby records: create, update, delete and read, with local checks done before
 * any network call.
 */
class BabyInfoServiceImpl implements BabyInfoService {

    private Context context;
    private BabyInfoApi babyInfoApi;
    private UploadApi uploadApi;
    private UserLocalStore userLocalStore;

    BabyInfoServiceImpl(Context context, BabyInfoApi babyInfoApi, UploadApi uploadApi, UserLocalStore userLocalStore) {
        this.context = context;
        this.babyInfoApi = babyInfoApi;
        this.uploadApi = uploadApi;
        this.userLocalStore = userLocalStore;

    }

    @Override
    public f_2<String> uploadBabyAvatar(File babyAvatarFile, final String nickname, final int payStatus, final int year, final int month, final int day,final int babyType) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else if (babyAvatarFile != null && !FileUtils.isRegularFile(babyAvatarFile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_baby_avatar_empty)));
        } else if (StringUtils.isEmpty(nickname)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_baby_nickname_empty)));
        } else if (!PayStatusChecks.isValidPayStatus(payStatus)) {
            return f_2.a(new InvalidParamException());
        } else if (!StringUtils.isValidDate(year, month, day)) {
            return f_2.a(new InvalidParamException());
        } else if (payStatus == 0 || payStatus == 1) {
            Date endDate = DisplayHelper.getTodayEnd();
            Date minDate = DisplayHelper.getMaxBirthDate();
            // The calendar keeps the current time of day, so the date compared is the given day at
            // that time. The month is 1-based here and 0-based in Calendar, so month 3 becomes
            // Calendar value 2.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date payDate = calendar.getTime();
            if (payDate.getTime() < minDate.getTime() || payDate.getTime() > endDate.getTime()) {
                return f_2.a(new InvalidParamException());
            }
        } else {
            Date expireDate = DisplayHelper.getExpireDate();
            Date startDate = DisplayHelper.getTomorrowStart();

            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            Date payDate = calendar.getTime();

            if (payDate.getTime() < startDate.getTime() || payDate.getTime() > expireDate.getTime()) {
                return f_2.a(new InvalidParamException());
            }
        }

        // With no file the fixed default avatar path is sent, and no upload is made.
        if (babyAvatarFile == null) {
            return babyInfoApi.createBaby(
                    "upload/avatar/avatar_default.png",
                    nickname,
                    payStatus,
                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"),
                    babyType)
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity info) {
                            // Only baby types 0 and 1 are stored locally; any other type leaves
                            // the stored value unchanged.
                            if (babyType==0) {
                                userLocalStore.setBabyType(0);
                            }else if (babyType==1){
                                userLocalStore.setBabyType(1);
                            }
                            return f_2.a(context.getString(R.string.msg_success_baby_create));
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        } else {
            // Uploads the file first, then creates the record with the returned URL. A failed
            // upload stops the chain before createBaby is called.
            return uploadApi.uploadFile(babyAvatarFile)
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<UploadSingleFileResult, i<String>>() {
                        @Override
                        public i<String> a(UploadSingleFileResult uploadSingleFileResult) {
                            return babyInfoApi.createBaby(
                                    uploadSingleFileResult.getUrl(),
                                    nickname,
                                    payStatus,
                                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"),
                                    babyType)
                                    .b(
                                            b.a.g.a_2.b())
                                    .a(new e<StringServerEntity, i<String>>() {
                                        @Override
                                        public i<String> a(StringServerEntity info) {
                                            if (babyType==0) {
                                                userLocalStore.setBabyType(0);
                                            }else if (babyType==1){
                                                userLocalStore.setBabyType(1);
                                            }
                                            return f_2.a(context.getString(R.string.msg_success_baby_create));
                                        }
                                    });
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<String> saveBabyInfo(final String babyId, String babyAvatar, File babyAvatarFile, final String nickname, final int payStatus, final int year, final int month, final int day) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else if (TextUtils.isEmpty(babyAvatar) && !FileUtils.isRegularFile(babyAvatarFile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_baby_avatar_empty)));
        } else if (StringUtils.isEmpty(nickname)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_baby_nickname_empty)));
        } else if (!PayStatusChecks.isValidPayStatus(payStatus)) {
            return f_2.a(new InvalidParamException());
        } else if (!StringUtils.isValidDate(year, month, day)) {
            return f_2.a(new InvalidParamException());
        } else if (StringUtils.isEmpty(babyId)) {
            return f_2.a(new InvalidParamException());
        } else if (payStatus == 0 || payStatus == 1) {
            Date endDate = DisplayHelper.getTodayEnd();
            Date minDate = DisplayHelper.getMaxBirthDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date payDate = calendar.getTime();
            if (payDate.getTime() < minDate.getTime() || payDate.getTime() > endDate.getTime()) {
                return f_2.a(new InvalidParamException());
            }
        } else {
            Date expireDate = DisplayHelper.getExpireDate();
            Date startDate = DisplayHelper.getTomorrowStart();

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            Date payDate = calendar.getTime();
            if (payDate.getTime() < startDate.getTime() || payDate.getTime() > expireDate.getTime()) {
                return f_2.a(new InvalidParamException());
            }
        }


        // An empty avatar string means the file must be uploaded first. Otherwise the existing
        // avatar string is sent as is, and any file given is ignored.
        if (TextUtils.isEmpty(babyAvatar)) {
            return uploadApi.uploadFile(babyAvatarFile)
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<UploadSingleFileResult, i<String>>() {
                        @Override
                        public i<String> a(UploadSingleFileResult uploadSingleFileResult) {
                            return babyInfoApi.updateBaby(
                                    babyId,
                                    uploadSingleFileResult.getUrl(),
                                    nickname, payStatus,
                                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"))
                                    .b(
                                            b.a.g.a_2.b())
                                    .a(new e<StringServerEntity, i<String>>() {
                                        @Override
                                        public i<String> a(StringServerEntity info) {
                                            return f_2.a(context.getString(R.string.msg_success_baby_update));
                                        }
                                    });
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        } else {
            return babyInfoApi.updateBaby(babyId, babyAvatar, nickname, payStatus, DateUtils.formatDate(year, month, day, "yyyy-MM-dd"))
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity info) {
                            return f_2.a(context.getString(R.string.msg_success_baby_update));
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }
    }

    /**
     * Deletes the baby on the server and emits a success message; an empty id fails locally.
     */
    @Override
    public f_2<String> deleteBabyInfo(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else if (Text.isEmpty(babyId)) {
            return f_2.a(new InvalidParamException());
        } else {
            return babyInfoApi.deleteBaby(babyId)
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity infoEntity) {
                            return f_2.a(context.getString(R.string.msg_success_baby_delete));
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<BabyInfoEntity> getBabyInfo(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else if (Text.isEmpty(babyId)) {
            return f_2.a(new InvalidParamException());
        } else {
            return babyInfoApi.getBaby(babyId)
                    .b(
                            b.a.g.a_2.b())
                    .a(b.a.a.b.a_2.a());
        }
    }

    @Override
    public f_2<BabyInfoListEntity> getBabyInfoList() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else {
            return babyInfoApi.getBabyList()
                    .b(
                            b.a.g.a_2.b())
                    .a(b.a.a.b.a_2.a());
        }
    }

    /**
     * Emits the message field of the server reply as the baby code.
     */
    @Override
    public f_2<String> getBabyCode(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkError(context);
        } else if (Text.isEmpty(babyId)) {
            return f_2.a(new InvalidParamException());
        } else {
            return babyInfoApi.getBabyCode(babyId)
                    .b(
                            b.a.g.a_2.b())
                    .a(new e<StringServerEntity, i<String>>() {
                        @Override
                        public i<String> a(StringServerEntity stringServerEntity) {
                            return f_2.a(stringServerEntity.getMessage());
                        }
                    })
                    .a(b.a.a.b.a_2.a());
        }
    }
}
