/*
 * Declares the reads behind several app pages, each returning one page object or list as an
 * Observable.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.domain.viewmodel.GuessGoodsItem;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.domain.viewmodel.IndexPageVo;
import com.velnenia.domain.viewmodel.MineData;
import com.velnenia.domain.viewmodel.PosterData;
import java.util.List;

/**
 * Home, mine, category and banana pages.
 */
public interface MemberService {

    Observable<MineData> getMineData();

    Observable<IndexPageVo> getIndexPage(int pageSize);

    /**
     * Takes a start index, a page size and a list of GuessGoodsItem, the same item type it
     * returns.
     */
    Observable<List<GuessGoodsItem>> listGuessGoods(int pageStart, int pageSize, List<GuessGoodsItem> goods);

    Observable<SearchCategoryInfo> getCategoryPage();

    /**
     * Takes a CategoryOne, the nested type of the SearchCategoryInfo that getCategoryPage returns.
     */
    Observable<SearchCategoryInfo.SearchCategoryView> getCategoryView(SearchCategoryInfo.CategoryOne item);

    Observable<HelpPageData> getBananaPage(int pageSize);

    Observable<HelpPageData> getBalanceSummary();

    Observable<HelpPageData> getPointsSummary();

    Observable<PosterData> getGiftBananaPoster();
}
