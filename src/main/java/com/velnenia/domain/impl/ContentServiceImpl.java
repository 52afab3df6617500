/*
 * Wraps the banana and home APIs. It reads the user's banana count, fetches a page of balance
 * detail records converted to view objects, and claims a share award. Each call runs on the IO
 * scheduler and emits at most once on the main thread. No state is kept beyond the two API
 * references.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;


import com.velnenia.domain.ContentService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.viewmodel.BananaBalanceVO;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.data.BananaBalanceDetailListEntity;
import com.velnenia.repository.remote.data.BananaPartShareResultEntity;
import com.velnenia.repository.remote.data.MineViewEntity;

import org.utils.base.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class ContentServiceImpl implements ContentService {

    private BananaApi bananaApi;
    private HomeApi homeApi;

    ContentServiceImpl(BananaApi bananaApi, HomeApi homeApi) {
        this.bananaApi = bananaApi;
        this.homeApi = homeApi;
    }

    @Override
    public Observable<String> getBananaNum() {
        // Fetches the whole mine-view entity and emits only its banana count string. Because
        // Observable.just rejects null in RxJava 2, a missing count ends the stream with an error.
        return homeApi.fetchMineView()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<MineViewEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(MineViewEntity mineViewEntity) {
                        return Observable.just(mineViewEntity.getBananaNum());
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<BananaBalanceVO>> listBananaDetails(int pageIndex, int pageSize, int type) {
        // The page index, page size and type go to the API as given, with no local range checks.
        return bananaApi.fetchBananaDetailList(pageIndex, pageSize, type)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BananaBalanceDetailListEntity, ObservableSource<List<BananaBalanceVO>>>() {
                    @Override
                    public ObservableSource<List<BananaBalanceVO>> apply(BananaBalanceDetailListEntity bananaBalanceDetailListEntity) {
                        List<BananaBalanceDetailListEntity.ResultsBean> resultBeanList = bananaBalanceDetailListEntity.getResults();
                        List<BananaBalanceVO> bananaBalanceVOList = new ArrayList<>();
                        // An absent or empty result list produces an empty emitted list rather
                        // than an error. Otherwise each bean is converted in the order the server
                        // returned it.
                        if (CollectionUtils.sizeOf(resultBeanList) != 0) {
                            for (BananaBalanceDetailListEntity.ResultsBean resultBean : resultBeanList) {
                                bananaBalanceVOList.add(BananaBalanceVO.fromBean(resultBean));
                            }
                        }
                        return Observable.just(bananaBalanceVOList);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> pickShareAward() {
        return bananaApi.pickShareAward()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BananaPartShareResultEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(BananaPartShareResultEntity bananaPartShareResultEntity) throws ApiError {
                        int isShareAward = bananaPartShareResultEntity.getIsShareAward();
                        // Only a flag of exactly 1 counts as success and emits an empty string as
                        // a bare signal. Any other value raises ApiError, which reaches the
                        // subscriber as an error.
                        if (isShareAward == 1) {
                            return Observable.just("");
                        } else {
                            throw new ApiError("无分享奖励");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
