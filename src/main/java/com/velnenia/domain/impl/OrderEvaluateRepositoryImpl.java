/*
 * Lists evaluation-center entries, goods comments and package comments, and submits an order
 * comment with optional images. Listing and commenting go through EvaluateApi. When images are
 * given, they are first sent through UploadApi, and the returned URL string is passed to the
 * comment request. Requests run on the io scheduler and results arrive on the Android main thread.
 * Only listEvaluates checks network availability; the other methods go straight from argument
 * checks to the remote call.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;


import com.velnenia.core.StringUtils;
import com.velnenia.domain.OrderEvaluateService;
import com.velnenia.domain.R;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.viewmodel.CommentPage;
import com.velnenia.repository.remote.EvaluateApi;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.data.EvaluateCenterListEntity;
import com.velnenia.repository.remote.data.GoodsEvaluateListEntity;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.OrderEvaluateListEntity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.repository.remote.data.UploadFilesResult;
import com.velnenia.repository.remote.validation.TypeChecks;

import java.io.File;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * Holds two remote APIs so that submitEvaluate can chain an upload into a comment request; the
 * other methods use only evaluateRemote.
 */
class OrderEvaluateRepositoryImpl implements OrderEvaluateService {

    private Context context;
    private UploadApi uploadRemote;
    private EvaluateApi evaluateRemote;

    OrderEvaluateRepositoryImpl(Context context, UploadApi uploadRemote, EvaluateApi evaluateRemote) {
        this.context = context;
        this.uploadRemote = uploadRemote;
        this.evaluateRemote = evaluateRemote;
    }

    /**
     * flag must pass TypeChecks.isBinaryFlag, otherwise the call fails with a message-less
     * InvalidParamException; page and size are forwarded as given.
     */
    @Override
    public Observable<OrderEvaluateListEntity> listEvaluates(int page, int size, int flag) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (!TypeChecks.isBinaryFlag(flag)) {
            return Observable.error(new InvalidParamException());
        }

        return evaluateRemote.fetchCommentList(page, size, flag)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<EvaluateCenterListEntity, ObservableSource<OrderEvaluateListEntity>>() {
                    @Override
                    public ObservableSource<OrderEvaluateListEntity> apply(EvaluateCenterListEntity evaluateCenterListEntity) {
                        // Flattens the evaluation-center response: the gold count is copied, and
                        // the nested comment list is unwrapped to its results so callers get a
                        // plain list.
                        OrderEvaluateListEntity listEntity = new OrderEvaluateListEntity();
                        listEntity.setGoldNum(evaluateCenterListEntity.getGoldNum());
                        listEntity.setCommentGoodsList(evaluateCenterListEntity.getCommentGoodsList().getResults());
                        return Observable.just(listEntity);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * goodsId is checked first and fails with a developer-style message rather than a localized
     * one. sortType is accepted only as 0 or 1, and each other value, such as 2 or -1, skips the
     * request and falls through to the unsupported-parameter error.
     */
    @Override
    public Observable<CommentPage> listGoodsComments(String goodsId, int sortType, int page, int size) {
        if (StringUtils.isEmpty(goodsId)) {
            return Observable.error(new InvalidParamException("goodsId==null"));
        }
        if (sortType == 0 || sortType == 1) {
            return evaluateRemote.fetchGoodsComments(goodsId, sortType, page, size)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<GoodsEvaluateListEntity, ObservableSource<CommentPage>>() {
                        @Override
                        public ObservableSource<CommentPage> apply(GoodsEvaluateListEntity goodsEvaluateListEntity) {
                            return Observable.just(CommentPage.from(goodsEvaluateListEntity));
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }
        // Reached only when sortType is outside the two accepted values.
        return Observable.error(new InvalidParamException("不支持的参数"));
    }

    /**
     * The remote call already yields OrderEvaluateListEntity, so there is no mapping step, only
     * scheduler switching.
     */
    @Override
    public Observable<OrderEvaluateListEntity> listPackageEvaluates(String packageId) {
        if (StringUtils.isEmpty(packageId)) {
            return Observable.error(new InvalidParamException("packageId==null"));
        }
        return evaluateRemote.fetchPackageCommentList(packageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * orderEvaluate, star and comment are final so the anonymous Functions below can capture them.
     * A null orderEvaluate gives InvalidParamException, while a bad star or empty comment gives
     * ApiError with a localized message. star is checked inclusively, so 1 and 5 pass while 0 or 6
     * fail with the star-empty message.
     */
    @Override
    public Observable<String> submitEvaluate(final OrderEvaluateEntity orderEvaluate, final int star, final String comment, List<File> filesPath) {
        if (null == orderEvaluate) {
            return Observable.error(new InvalidParamException("orderEvaluateEntity ==null"));
        }
        if (star < 1 || star > 5) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_order_evaluate_star_empty)));
        }
        if (StringUtils.isEmpty(comment)) {
            return Observable.error(new ApiError(context.getString(R.string.msg_failure_order_evaluate_comment_empty)));
        }

        if (CollectionUtils.sizeOf(filesPath) == 0) {//不上传图片
            // With no files, the comment is posted directly and null is passed as the image
            // argument.
            return evaluateRemote.addComment(orderEvaluate.getId(), orderEvaluate.getGoodsId(), orderEvaluate.getGoodsName(), orderEvaluate.getGoodsImg(), star, comment, null)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                            return Observable.just(context.getString(R.string.msg_success_order_evaluate));
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
        }

        //上传图片，然后评论包含图片
        return uploadRemote.uploadFiles(filesPath)// 上传图片文件
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<UploadFilesResult, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(UploadFilesResult uploadFilesResult) {
                        // urls() is emitted as one String, and that whole string becomes the image
                        // argument of the comment request.
                        return Observable.just(uploadFilesResult.urls());//获取图片地址
                    }
                }).flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String imgs) {
                        // Runs only after the upload emits, so a failed upload ends the chain
                        // without posting a comment. The inner subscribeOn keeps this request on
                        // the io scheduler.
                        return evaluateRemote.addComment(orderEvaluate.getId(), orderEvaluate.getGoodsId(), orderEvaluate.getGoodsName(), orderEvaluate.getGoodsImg(), star, comment, imgs)
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                                    @Override
                                    public ObservableSource<String> apply(StringServerEntity stringServerEntity) {
                                        // Emits the same success text as the no-image path, so
                                        // callers cannot tell whether images were attached.
                                        return Observable.just(context.getString(R.string.msg_success_order_evaluate));
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }
}
