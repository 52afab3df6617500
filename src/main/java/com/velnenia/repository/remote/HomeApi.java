package com.velnenia.repository.remote;

import b.a.f_2;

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

/**
 * Home, banana exchange and category screens. Mode 2 is used on public views, while fetchMineView
 * sends mode 1.
 */
public interface HomeApi {
    @Headers("user_access_mode:2")
    @GET("rest/view/index/data?sourceNum=05")
    f_2<IndexViewV2Entity> fetchIndexData();

    @Headers("user_access_mode:2")
    @GET("rest/view/iconmanage/getIconList")
    f_2<IndexMenuEntity> fetchIconMenu();

    /**
     * type is fixed at 2 in the path rather than passed by callers.
     */
    @Headers("user_access_mode:0")
    @GET("rest/view/copy/getPopUpByType?type=2")
    f_2<PopIndexGiftBananaEntity> fetchPopGiftBanana();

    @Headers("user_access_mode:0")
    @GET("rest/view/exchangeGoods/getCategoryList")
    f_2<BananaExchangeEntity> fetchBananaExchangeCategories();

    @Headers("user_access_mode:0")
    @GET("rest/view/exchangeGoods/getExchangeGoods")
    f_2<BananaExchangeGoodsEntity> fetchBananaExchangeGoods(@Query("page") int page,
                                                            @Query("rows") int rows,
                                                            @Query("categoryId") String categoryId
    );

    @Headers("user_access_mode:1")
    @GET("rest/view/member/getMemberCenter")
    f_2<MineViewEntity> fetchMineView();

    @Headers("user_access_mode:2")
    @GET("rest/view/category/V2/getCategoryOneList")
    f_2<SearchCategoryViewInfoEntity> fetchCategoryOneList();

    /**
     * parentId selects the child list under one category returned by fetchCategoryOneList.
     */
    @Headers("user_access_mode:2")
    @GET("rest/view/category/V2/getCategoryTwoList")
    f_2<SearchCategoryViewInfoEntity> fetchCategoryTwoList(
            @Query("parentId") String parentId
    );
}
