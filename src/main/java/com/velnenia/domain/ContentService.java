/*
 * Declares the banana (points) reads and the share reward claim, each as an Observable.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.viewmodel.BananaBalanceVO;
import java.util.List;

/**
 * Banana (points) count, points detail list and the share reward.
 */
public interface ContentService {

    Observable<String> getBananaNum();

    /**
     * Paged by pageIndex and pageSize, and narrowed by an int type.
     */
    Observable<List<BananaBalanceVO>> listBananaDetails(int pageIndex, int pageSize, int type);

    Observable<String> pickShareAward();
}
