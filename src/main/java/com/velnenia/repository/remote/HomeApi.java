/*
 * Declares the calls behind home, icon menu, pop-up, banana-exchange, member-center and category
 * data, each returning an Observable of its entity. Several paths carry fixed query values such as
 * sourceNum and type inside the URL string, so callers pass nothing for them. The calls share no
 * state.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.BananaExchangeEntity;
import com.velnenia.repository.remote.data.BananaExchangeGoodsEntity;
import com.velnenia.repository.remote.data.IndexMenuEntity;
import com.velnenia.repository.remote.data.IndexViewV2Entity;
import com.velnenia.repository.remote.data.MineViewEntity;
import com.velnenia.repository.remote.data.PopIndexGiftBananaEntity;
import com.velnenia.repository.remote.data.SearchCategoryViewInfoEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface HomeApi {
    @Headers("user_access_mode:2")
    @GET("rest/view/index/data?sourceNum=05")
    Observable<IndexViewV2Entity> fetchIndexData();

    @Headers("user_access_mode:2")
    @GET("rest/view/iconmanage/getIconList")
    Observable<IndexMenuEntity> fetchIconMenu();

    @Headers("user_access_mode:0")
    @GET("rest/view/copy/getPopUpByType?type=2")
    Observable<PopIndexGiftBananaEntity> fetchPopGiftBanana();

    @Headers("user_access_mode:0")
    @GET("rest/view/exchangeGoods/getCategoryList")
    Observable<BananaExchangeEntity> fetchBananaExchangeCategories();

    /**
     * page and rows are always sent, while a null categoryId drops that parameter.
     */
    @Headers("user_access_mode:0")
    @GET("rest/view/exchangeGoods/getExchangeGoods")
    Observable<BananaExchangeGoodsEntity> fetchBananaExchangeGoods(@Query("page") int page,
                                                            @Query("rows") int rows,
                                                            @Query("categoryId") String categoryId
    );

    /**
     * The only call here with user_access_mode 1; the others use 0 or 2.
     */
    @Headers("user_access_mode:1")
    @GET("rest/view/member/getMemberCenter")
    Observable<MineViewEntity> fetchMineView();

    @Headers("user_access_mode:2")
    @GET("rest/view/category/V2/getCategoryOneList")
    Observable<SearchCategoryViewInfoEntity> fetchCategoryOneList();

    /**
     * Takes a parentId query parameter, whereas fetchCategoryOneList takes none, and both return
     * the same entity type.
     */
    @Headers("user_access_mode:2")
    @GET("rest/view/category/V2/getCategoryTwoList")
    Observable<SearchCategoryViewInfoEntity> fetchCategoryTwoList(
            @Query("parentId") String parentId
    );
}
