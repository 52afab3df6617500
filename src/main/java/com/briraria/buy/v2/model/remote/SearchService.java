/*
 * Retrofit endpoints for goods search: a filtered, sorted, paged goods list and the filter options
 * for a category or keyword. The SORT constants are the values defined here for the order query
 * parameter.
 */
package com.briraria.buy.v2.model.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.FilterParamBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SearchService {

    String SORT_NEW = "goods-new";
    String SORT_SALES = "goods-sales";
    String SORT_DEPOSIT_ASC = "deposit-asc";
    String SORT_DEPOSIT_DESC = "deposit-desc";
    String SORT_PRICE_ASC = "price-asc";
    String SORT_PRICE_DESC = "price-desc";


    @GET("shop/goods")
    Observable<SearchGoodsBean> getSearchGoodsList(@Header("Authorization") String token,
                                                   @Query("goodsType") @NonNull String goodsType,
                                                   @Query("goodsName") @Nullable String keyword, // 搜索
                                                   @Query("order") @NonNull String order, // 排序，价格、押金、最新、销量
                                                   @Query("categoryId") @Nullable String categoryId, // 一级分类
                                                   @Query("secondCategoryId") @Nullable String secondCategoryId, // 二级分类
                                                   @Query("ageRangeIds") @Nullable String ageRangeIds, // 年限ids
                                                   @Query("brandIds") @Nullable String brandIds, // 品牌ids
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize);

    /**
     * No Authorization header is sent; both filters are optional and dropped when null.
     */
    @GET("shop/goods/filter-parames")
    Observable<FilterParamBean> getFilterParam(@Query("secondCategoryId") @Nullable String secondCategoryId, // 二级分类
                                               @Query("keyword") @Nullable String keyword); // 搜索
}
