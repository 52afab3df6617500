package com.velnenia.domain.impl;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

import com.velnenia.domain.ContentService;
import com.velnenia.domain.base.ApiError;
import com.velnenia.domain.viewmodel.BananaBalanceVO;
import com.velnenia.repository.remote.BananaApi;
import com.velnenia.repository.remote.HomeApi;
import com.velnenia.repository.remote.data.BananaBalanceDetailListEntity;
import com.velnenia.repository.remote.data.BananaPartShareResultEntity;
import com.velnenia.repository.remote.data.MineViewEntity;

import org.common.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Domain service reading banana balance data from BananaApi and HomeApi.
 */
class ContentServiceImpl implements ContentService {

    private BananaApi bananaApi;
    private HomeApi homeApi;

    ContentServiceImpl(BananaApi bananaApi, HomeApi homeApi) {
        this.bananaApi = bananaApi;
        this.homeApi = homeApi;
    }

    @Override
    public f_2<String> getContentConfig() {
        // Emits only the banana count from the mine view.
        return homeApi.fetchMineView()
                .b(b.a.g.a_2.b())
                .a(new e<MineViewEntity, i<String>>() {
                    @Override
                    public i<String> a(MineViewEntity mineViewEntity) {
                        String onlyContent = mineViewEntity.getBananaNum();
                        return f_2.a(onlyContent);
                    }
                }).a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<BananaBalanceVO>> listContents(int pageIndex, int pageSize, int type) {
        return bananaApi.fetchBalanceDetails(pageIndex, pageSize, type)
                .b(b.a.g.a_2.b())
                .a(new e<BananaBalanceDetailListEntity, i<List<BananaBalanceVO>>>() {
                    @Override
                    public i<List<BananaBalanceVO>> a(BananaBalanceDetailListEntity bananaBalanceDetailListEntity) {
                        List<BananaBalanceDetailListEntity.ResultsBean> resultBeanList = bananaBalanceDetailListEntity.getResults();
                        List<BananaBalanceVO> bananaBalanceVOList = new ArrayList<>();
                        if (CollectionUtils.size(resultBeanList) != 0) {
                            for (BananaBalanceDetailListEntity.ResultsBean resultBean : resultBeanList) {
                                bananaBalanceVOList.add(BananaBalanceVO.fromBean(resultBean));
                            }
                        }
                        return f_2.a(bananaBalanceVOList);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> getContentNotice() {
        // Succeeds with an empty string only when isShareAward is 1. Any other value fails with
        // ApiError, so subscribers take the error path to mean there is no share reward.
        return bananaApi.fetchPartShare()
                .b(b.a.g.a_2.b())
                .a(new e<BananaPartShareResultEntity, i<String>>() {
                    @Override
                    public i<String> a(BananaPartShareResultEntity bananaPartShareResultEntity) throws ApiError {
                        int isShareAward = bananaPartShareResultEntity.getIsShareAward();
                        if (isShareAward == 1) {
                            return f_2.a("");
                        } else {
                            throw new ApiError("无分享奖励");
                        }
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
