/*
 * Declares the goods search endpoint and the lookup of its filter options, plus the sort keys the
 * search accepts. Search results come from shop/goods, filtered by type, name, category, age range
 * and brand and paged by pageNo/pageSize. The filter options come from a separate unauthenticated
 * call keyed by second category or keyword.
 */
package com.obbemex.shop.repository.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.FilterParamBean;
import com.obbemex.shop.repository.data.SearchGoodsBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RemoteSearchRepository {

    String SORT_SALES = "goods-sales";//销量排序
    String SORT_NEW = "goods-new";//新品排序
    String SORT_PRICE_ASC = "price-asc";//价格升序排序
    String SORT_PRICE_DESC = "price-desc";//价格降序排序
    String SORT_DEPOSIT_ASC = "deposit-asc";//押金升序排序
    String SORT_DEPOSIT_DESC = "deposit-desc";//押金降序排序

    @GET("shop/goods")
    Observable<SearchGoodsBean> getSearchGoodsList(@Header("Authorization") String token,
                                                   @Query("goodsType")int goodsType,
                                                   @Query("goodsName") @Nullable String goodsName,
                                                   @Query("order") @NonNull String order,
                                                   @Query("categoryId") @Nullable String parentCategoryId,
                                                   @Query("secondCategoryId") @Nullable String secondCategoryId,
                                                   @Query("ageRangeIds") @Nullable String ageRangeIds,
                                                   @Query("brandIds") @Nullable String brandIds,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize);


    /**
     * The name argument goes out as keyword. With both arguments null the request is just the bare
     * path.
     */
    @GET("shop/goods/filter-parames")
    Observable<FilterParamBean> getFilterParam( @Query("secondCategoryId") @Nullable String secondCategoryId,
            @Query("keyword") @Nullable String name);
}
