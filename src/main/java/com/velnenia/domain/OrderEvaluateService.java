/*
 * Declares the order evaluation and goods comment calls; lists are read as Observables, and one
 * evaluation is sent with its pictures.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.viewmodel.CommentPage;
import com.velnenia.repository.remote.data.OrderEvaluateEntity;
import com.velnenia.repository.remote.data.OrderEvaluateListEntity;
import java.io.File;
import java.util.List;

/**
 * Order evaluations (listEvaluates, listPackageEvaluates, submitEvaluate) and goods comments
 * (listGoodsComments).
 */
public interface OrderEvaluateService {

    Observable<OrderEvaluateListEntity> listEvaluates(int page, int size, int flag);

    /**
     * Paged by page and size, with an int sortType.
     */
    Observable<CommentPage> listGoodsComments(String goodsId, int sortType, int page, int size);

    Observable<OrderEvaluateListEntity> listPackageEvaluates(String packageId);

    /**
     * The star count and the comment go as arguments separate from the OrderEvaluateEntity, and
     * the pictures go as local Files.
     */
    Observable<String> submitEvaluate(OrderEvaluateEntity orderEvaluate, int star, String comment, List<File> filesPath);
}
