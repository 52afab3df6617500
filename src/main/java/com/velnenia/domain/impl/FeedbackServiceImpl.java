/*
 * Checks a feedback submission's phone number, text and image list, then uploads the images and
 * posts the feedback with the returned URL string, emitting a localized success message. Each
 * failed check returns an error Observable at once, so no upload or request is made. The upload
 * and the submit run one after the other on the IO scheduler, because the submit needs the URLs
 * from the upload result. The result is delivered on the Android main thread.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.FeedbackService;
import com.velnenia.domain.R;
import com.velnenia.domain.common.ApiError;
import com.velnenia.repository.remote.FeedbackApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UploadFilesResult;
import com.velnenia.repository.remote.validation.SaleOrderTypeMapper;

import org.dalmemex.log.Logger;

import java.io.File;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * Service：反馈
 *
 */
class FeedbackServiceImpl implements FeedbackService {
    /**
     * Used only to look up localized message strings for errors and success.
     */
    private Context context;
    private FeedbackApi feedbackRemote;
    private UploadApi uploadRemote;

    FeedbackServiceImpl(Context context, FeedbackApi feedbackApi
            , UploadApi uploadApi) {
        this.context = context;
        this.feedbackRemote = feedbackApi;
        this.uploadRemote = uploadApi;
    }

    @Override
    public Observable<String> submitFeedback(int type, final String mobile, final String content
            , List<File> images) {
        //校验
        if (StringUtils.isEmpty(mobile)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_feedback_mobile_empty)));
        }
        // This runs only after the emptiness check, so a missing number always gets the
        // empty-mobile message rather than the invalid-mobile one.
        if (!StringUtils.isMobile(mobile)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_feedback_mobile_invalid)));
        }
        if (StringUtils.isEmpty(content)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_feedback_content_empty)));
        }
        //类型
        final int feedbackType = SaleOrderTypeMapper.map(type);

        // At least one image is required. An empty list fails here, after the type mapping and
        // before any upload is started.
        if (CollectionUtils.sizeOf(images) == 0) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_feedback_no_picture)));
        }
        return uploadRemote.uploadFiles(images)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UploadFilesResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(UploadFilesResult uploadFileInfoBOList) {
                        // The urls() string is passed on unchanged and later sent to the feedback
                        // call as a single argument.
                        return Observable.just(uploadFileInfoBOList.urls());
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String imageUrls) {
                        Logger.log(imageUrls);

                        // The mapped type, mobile and content captured from the outer method go
                        // out together with the URL string. The server's response body is ignored,
                        // and any success maps to the fixed success message. A failed upload or
                        // submit passes its error to the subscriber.
                        return feedbackRemote.submitFeedback(feedbackType, mobile, content, imageUrls)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(StringServerEntity stringBO) {
                                        return Observable.just(context.getString(R.string.msg_success_feedback));
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
