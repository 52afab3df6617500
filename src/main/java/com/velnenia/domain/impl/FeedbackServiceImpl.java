package com.velnenia.domain.impl;

import android.content.Context;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.core.StringUtils;
import com.velnenia.domain.FeedbackService;
import com.velnenia.domain.R;
import com.velnenia.domain.error.ApiError;
import com.velnenia.repository.remote.FeedbackApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UploadFilesResult;
import com.velnenia.repository.remote.validation.SaleOrderTypeMapper;

import org.dalmemex.log.Logger;

import java.io.File;
import java.util.List;

/**
 * Service：反馈
 *
 */
class FeedbackServiceImpl implements FeedbackService {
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
    public f_2<String> submitFeedback(int type, final String mobile, final String content
            , List<File> images) {
        //校验
        if (StringUtils.isEmpty(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_feedback_mobile_empty)));
        }
        if (!StringUtils.isMobile(mobile)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_feedback_mobile_invalid)));
        }
        if (StringUtils.isEmpty(content)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_feedback_content_empty)));
        }
        //类型
        final int feedbackType = SaleOrderTypeMapper.map(type);

        // At least one image is required. A null or empty list fails before any upload.
        if (org.b.a.b.b_2.a(images) == 0) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_feedback_no_picture)));
        }
        return uploadRemote.uploadFiles(images)
                .b(b.a.g.a_2.b())
                .a(new e<UploadFilesResult, i<String>>() {
                    @Override
                    public i<String> a(UploadFilesResult uploadFileInfoBOList) {
                        // The combined URL string from the upload result is what gets sent as
                        // imageUrls.
                        return f_2.a(uploadFileInfoBOList.urls());
                    }
                })
                .a(new e<String, i<String>>() {
                    @Override
                    public i<String> a(String imageUrls) {
                        Logger.log(imageUrls);

                        return feedbackRemote.submitFeedback(feedbackType, mobile, content, imageUrls)
                                .b(b.a.g.a_2.b())
                                .a(new e<StringServerEntity, i<String>>() {
                                    @Override
                                    public i<String> a(StringServerEntity stringBO) {
                                        return f_2.a(context.getString(R.string.msg_success_feedback));
                                    }
                                });
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

}
