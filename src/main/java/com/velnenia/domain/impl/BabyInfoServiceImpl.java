/*
 * Validates baby-profile input locally, then creates, updates, deletes, reads or lists baby
 * records through the remote API, uploading an avatar file first when needed. Each public method
 * checks network availability before anything else. On the first check that fails it returns an
 * error Observable without sending a request. Requests run on the IO scheduler and results arrive
 * on the main thread. Create, update and delete report success as a localized message string, and
 * creating a record may also write a gender value into the local user store.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.text.TextUtils;


import com.velnenia.core.StringUtils;
import com.velnenia.core.format.DateUtils;
import com.velnenia.domain.BabyInfoService;
import com.velnenia.domain.DisplayHelper;
import com.velnenia.domain.R;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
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
import org.utils.base.check.StringChecks;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Keeps the context for string resources and network checks, the baby and upload APIs, and the
 * local user store that is written after a successful create.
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

    /**
     * A null avatar file is allowed and sends the default avatar path, while a non-null file must
     * be a regular file. Checks run in this order: network, avatar, nickname, state, calendar
     * date, then the date range chosen by babyState.
     */
    @Override
    public Observable<String> addBabyInfo(File babyAvatarFile, final String nickname, final int babyState, final int year, final int month, final int day,final int babyType) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else if (babyAvatarFile != null && !FileUtils.isRegularFile(babyAvatarFile)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_baby_avatar_empty)));
        } else if (StringUtils.isEmpty(nickname)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_baby_nickname_empty)));
        } else if (!PayStatusChecks.isValidPayStatus(babyState)) {
            return Observable.error(new InvalidParamException());
        } else if (!StringUtils.isValidDate(year, month, day)) {
            return Observable.error(new InvalidParamException());
        } else if (babyState == 0 || babyState == 1) {
            Date endDate = DisplayHelper.getTodayEnd();
            Date minDate = DisplayHelper.getMaxBirthDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so month 3 (March) is set as 2. The instance starts
            // at the current moment and only year, month and day are replaced, so the chosen date
            // is compared at the current time of day.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date birthday = calendar.getTime();
            // Both bounds are inclusive, because only a date strictly before the minimum or
            // strictly after the end is rejected.
            if (birthday.getTime() < minDate.getTime() || birthday.getTime() > endDate.getTime()) {
                return Observable.error(new InvalidParamException());
            }
        } else {
            Date expireDate = DisplayHelper.getExpireDate();
            Date startDate = DisplayHelper.getTomorrowStart();

            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            Date birthday = calendar.getTime();

            // A date equal to the start of tomorrow or to the expire date passes; anything outside
            // that window yields InvalidParamException.
            if (birthday.getTime() < startDate.getTime() || birthday.getTime() > expireDate.getTime()) {
                return Observable.error(new InvalidParamException());
            }
        }

        // With no file, the record is created at once. Otherwise the file is uploaded first and
        // the URL it returns becomes the avatar.
        if (babyAvatarFile == null) {
            return babyInfoApi.addBabyInfo(
                    "upload/avatar/avatar_default.png",
                    nickname,
                    babyState,
                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"),
                    babyType)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity info) {
                            // Only the parent roles 0 (father) and 1 (mother) are stored, as the
                            // user's gender; any other value leaves the stored value unchanged.
                            if (babyType==0) {
                                userLocalStore.saveGender(0);
                            }else if (babyType==1){
                                userLocalStore.saveGender(1);
                            }
                            return Observable.just(context.getString(R.string.msg_success_baby_create));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // The create call runs inside the upload's flatMap, so it starts only after the upload
            // emits. An upload error ends the stream with no record created.
            return uploadApi.uploadFile(babyAvatarFile)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<UploadSingleFileResult, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(UploadSingleFileResult uploadSingleFileResult) {
                            return babyInfoApi.addBabyInfo(
                                    uploadSingleFileResult.getUrl(),
                                    nickname,
                                    babyState,
                                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"),
                                    babyType)
                                    .subscribeOn(Schedulers.io())
                                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                                        @Override
                                        public ObservableSource<String> apply(StringServerEntity info) {
                                            // Applies the same gender handling as the path without
                                            // a file: types 0 and 1 are saved and any other type
                                            // leaves the store unchanged.
                                            if (babyType==0) {
                                                userLocalStore.saveGender(0);
                                            }else if (babyType==1){
                                                userLocalStore.saveGender(1);
                                            }
                                            return Observable.just(context.getString(R.string.msg_success_baby_create));
                                        }
                                    });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * An update needs either a non-empty avatar string or a regular avatar file, plus a non-empty
     * babyId, which is checked after the other fields. Unlike create, it takes no babyType and
     * writes nothing locally.
     */
    @Override
    public Observable<String> updateBabyInfo(final String babyId, String babyAvatar, File babyAvatarFile, final String nickname, final int babyState, final int year, final int month, final int day) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else if (TextUtils.isEmpty(babyAvatar) && !FileUtils.isRegularFile(babyAvatarFile)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_baby_avatar_empty)));
        } else if (StringUtils.isEmpty(nickname)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_baby_nickname_empty)));
        } else if (!PayStatusChecks.isValidPayStatus(babyState)) {
            return Observable.error(new InvalidParamException());
        } else if (!StringUtils.isValidDate(year, month, day)) {
            return Observable.error(new InvalidParamException());
        } else if (StringUtils.isEmpty(babyId)) {
            return Observable.error(new InvalidParamException());
        } else if (babyState == 0 || babyState == 1) {
            // Uses the same date windows as create: states 0 and 1 need a date between the minimum
            // birth date and the end of today, and other states need a date from tomorrow up to
            // the expire date.
            Date endDate = DisplayHelper.getTodayEnd();
            Date minDate = DisplayHelper.getMaxBirthDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date birthday = calendar.getTime();
            if (birthday.getTime() < minDate.getTime() || birthday.getTime() > endDate.getTime()) {
                return Observable.error(new InvalidParamException());
            }
        } else {
            Date expireDate = DisplayHelper.getExpireDate();
            Date startDate = DisplayHelper.getTomorrowStart();

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            Date birthday = calendar.getTime();
            if (birthday.getTime() < startDate.getTime() || birthday.getTime() > expireDate.getTime()) {
                return Observable.error(new InvalidParamException());
            }
        }


        // A non-empty babyAvatar takes priority: it is sent as is and any file passed with it is
        // not uploaded. Only when the string is empty is the file uploaded and its URL used.
        if (TextUtils.isEmpty(babyAvatar)) {
            return uploadApi.uploadFile(babyAvatarFile)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<UploadSingleFileResult, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(UploadSingleFileResult uploadSingleFileResult) {
                            // Starts only after the upload emits, so a failed upload leaves the
                            // server record untouched.
                            return babyInfoApi.updateBabyInfo(
                                    babyId,
                                    uploadSingleFileResult.getUrl(),
                                    nickname, babyState,
                                    DateUtils.formatDate(year, month, day, "yyyy-MM-dd"))
                                    .subscribeOn(Schedulers.io())
                                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                                        @Override
                                        public ObservableSource<String> apply(StringServerEntity info) {
                                            return Observable.just(context.getString(R.string.msg_success_baby_update));
                                        }
                                    });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return babyInfoApi.updateBabyInfo(babyId, babyAvatar, nickname, babyState, DateUtils.formatDate(year, month, day, "yyyy-MM-dd"))
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity info) {
                            return Observable.just(context.getString(R.string.msg_success_baby_update));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Rejects an empty id locally with InvalidParamException and maps any server reply to a fixed
     * success message, ignoring the reply's content.
     */
    @Override
    public Observable<String> deleteBabyInfo(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else if (StringChecks.isEmpty(babyId)) {
            return Observable.error(new InvalidParamException());
        } else {
            return babyInfoApi.deleteBabyInfo(babyId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity infoEntity) {
                            return Observable.just(context.getString(R.string.msg_success_baby_delete));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Passes the server entity through unchanged, after the same network and id checks that
     * deletion uses.
     */
    @Override
    public Observable<BabyInfoEntity> getBabyInfo(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else if (StringChecks.isEmpty(babyId)) {
            return Observable.error(new InvalidParamException());
        } else {
            return babyInfoApi.getBabyInfo(babyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Needs only the network check; the list entity is passed through as received.
     */
    @Override
    public Observable<BabyInfoListEntity> getBabyInfoList() {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else {
            return babyInfoApi.getBabyInfoList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Makes the baby the default one and emits the message field of the server reply.
     */
    @Override
    public Observable<String> setDefaultBaby(String babyId) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        } else if (StringChecks.isEmpty(babyId)) {
            return Observable.error(new InvalidParamException());
        } else {
            return babyInfoApi.setDefault(babyId)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                            // Observable.just rejects null in RxJava 2, so a reply without a
                            // message ends the stream with an error instead of an item.
                            return Observable.just(stringServerEntity.getMessage());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
