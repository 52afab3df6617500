package com.velnenia.domain.impl;

import android.content.Context;

import b.a.f_2;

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

class OrderEvaluateRepositoryImpl implements OrderEvaluateService {

    private Context context;
    private UploadApi uploadRemote;
    private EvaluateApi evaluateRemote;

    OrderEvaluateRepositoryImpl(Context context, UploadApi uploadRemote, EvaluateApi evaluateRemote) {
        this.context = context;
        this.uploadRemote = uploadRemote;
        this.evaluateRemote = evaluateRemote;
    }

    @Override
    public f_2<OrderEvaluateListEntity> getEvaluateCenterList(int page, int size, int flag) {

        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.networkUnavailableError(context);
        }

        // The flag is validated by TypeChecks before the request, and an invalid flag never
        // reaches the server.
        if (!TypeChecks.isValid(flag)) {
            return f_2.a(new InvalidParamException());
        }

        return evaluateRemote.getEvaluateCenterList(page, size, flag)
                .b(b.a.g.a_2.b())
                .a(new b.a.d.e<EvaluateCenterListEntity, b.a.i<OrderEvaluateListEntity>>() {
                    @Override
                    public b.a.i<OrderEvaluateListEntity> a(EvaluateCenterListEntity evaluateCenterListEntity) {
                        // This flattens the nested page: only the gold count and the goods list
                        // results are kept, and any other paging data in the reply is dropped.
                        OrderEvaluateListEntity listEntity = new OrderEvaluateListEntity();
                        listEntity.setGoldNum(evaluateCenterListEntity.getGoldNum());
                        listEntity.setCommentGoodsList(evaluateCenterListEntity.getCommentGoodsList().getResults());
                        return f_2.a(listEntity);
                    }
                }).a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<CommentPage> getGoodsEvaluateList(String goodsId, int sortType, int page, int size) {
        // Unlike the other list calls, this method does no network check, so the remote call
        // itself reports a lack of connectivity.
        if (StringUtils.isEmpty(goodsId)) {
            return f_2.a(new InvalidParamException("goodsId==null"));
        }
        // Only sort types 0 and 1 are accepted. Any other value fails without a remote call.
        if (sortType == 0 || sortType == 1) {
            return evaluateRemote.getGoodsEvaluateList(goodsId, sortType, page, size)
                    .b(b.a.g.a_2.b())
                    .a(new b.a.d.e<GoodsEvaluateListEntity, b.a.i<CommentPage>>() {
                        @Override
                        public b.a.i<CommentPage> a(GoodsEvaluateListEntity goodsEvaluateListEntity) {
                            return f_2.a(CommentPage.from(goodsEvaluateListEntity));
                        }
                    }).a(b.a.a.b.a_2.a());
        }
        return f_2.a(new InvalidParamException("不支持的参数"));
    }

    @Override
    public f_2<OrderEvaluateListEntity> getPackageEvaluateList(String packageId) {
        if (StringUtils.isEmpty(packageId)) {
            return f_2.a(new InvalidParamException("packageId==null"));
        }
        // The entity is returned as received, with no mapping step and no network check.
        return evaluateRemote.getPackageEvaluateList(packageId)
                .b(b.a.g.a_2.b())
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> submitEvaluate(final OrderEvaluateEntity orderEvaluate, final int star, final String comment, List<File> filesPath) {
        // A null order is a programming error, so it gets InvalidParamException with no localized
        // text. Star and comment problems are user input errors and get messages.
        if (null == orderEvaluate) {
            return f_2.a(new InvalidParamException("orderEvaluateEntity ==null"));
        }
        // Star must lie in 1..5 inclusive. Both 0 and 6 get the same "star empty" message.
        if (star < 1 || star > 5) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_order_evaluate_star_empty)));
        }
        if (StringUtils.isEmpty(comment)) {
            return f_2.a(new ApiError(context.getString(R.string.msg_failure_order_evaluate_comment_empty)));
        }

        // With no files the upload step is skipped entirely, and the evaluation is sent with a
        // null image argument.
        if (org.b.a.b.b_2.a(filesPath) == 0) {//不上传图片
            return evaluateRemote.evaluate(orderEvaluate.getId(), orderEvaluate.getGoodsId(), orderEvaluate.getGoodsName(), orderEvaluate.getGoodsImg(), star, comment, null)
                    .b(((b.a.g.a_2) null).b())
                    .a(new b.a.d.e<StringServerEntity, b.a.i<String>>() {
                        @Override
                        public b.a.i<String> a(StringServerEntity stringServerEntity) {
                            return f_2.a(context.getString(R.string.msg_success_order_evaluate));
                        }
                    }).a(((b.a.a.b.a_2) null).a());
        }

        //上传图片，然后评论包含图片
        return uploadRemote.uploadFiles(filesPath)// 上传图片文件
                .b(((b.a.g.a_2) null).b())
                .a(new b.a.d.e<UploadFilesResult, b.a.i<String>>() {
                    @Override
                    public b.a.i<String> a(UploadFilesResult uploadFilesResult) {
                        return f_2.a(uploadFilesResult.urls());//获取图片地址
                    }
                }).a(new b.a.d.e<String, b.a.i<String>>() {
                    @Override
                    public b.a.i<String> a(String imgs) {
                        return evaluateRemote.evaluate(orderEvaluate.getId(), orderEvaluate.getGoodsId(), orderEvaluate.getGoodsName(), orderEvaluate.getGoodsImg(), star, comment, imgs)
                                .b(((b.a.g.a_2) null).b())
                                .a(new b.a.d.e<StringServerEntity, b.a.i<String>>() {
                                    @Override
                                    public b.a.i<String> a(StringServerEntity stringServerEntity) {
                                        return f_2.a(context.getString(R.string.msg_success_order_evaluate));
                                    }
                                });
                    }
                }).a(((b.a.a.b.a_2) null).a());
    }
}
