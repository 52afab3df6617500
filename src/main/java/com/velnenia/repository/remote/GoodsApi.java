/*
 * Declares the goods calls: guess-you-like lists, coupon goods, search suggestions, search
 * results, brand and category label lookups and a goods detail. Each call is independent; nothing
 * is shared between them, so they can be made in any order. The user_access_mode value varies by
 * method between 0 and 2.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.BrandListByCategoryEntity;
import com.velnenia.repository.remote.data.BrandListByCouponEntity;
import com.velnenia.repository.remote.data.CategoryListByBrandEntity;
import com.velnenia.repository.remote.data.GoodsDetailEntity;
import com.velnenia.repository.remote.data.GoodsListEntity;
import com.velnenia.repository.remote.data.GuessGoodsListEntity;
import com.velnenia.repository.remote.data.SearchKeyListEntity;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Retrofit service for goods lookups. Every method returns an Observable wrapping the parsed entity, and the
 * user_access_mode header on each method is sent with that request.
 */
public interface GoodsApi {
    /**
     * page and rows are primitives and always sent, but a null ids string is left out.
     */
    @Headers("user_access_mode:2")
    @GET("rest/view/goods/guessYouLike")
    Observable<GuessGoodsListEntity> fetchGuessGoods(
            @Query("page") int page,
            @Query("rows") int row,
            @Query("ids") String ids
    );

    /**
     * ifRecover is a boxed Integer and is omitted when null, while page and rows always go out;
     * for example page 1, rows 20 and ifRecover null give page=1&rows=20 plus whichever of
     * brandId, sort and couponId are non-null.
     */
    @Headers("user_access_mode:0")
    @GET("rest/view/coupon/getCouponGoodsList")
    Observable<GoodsListEntity> fetchCouponGoods(
            @Query("page") int page,
            @Query("rows") int row,
            @Query("brandId") String brandId,
            @Query("ifRecover") Integer ifRecover,
            @Query("sort") String sort,
            @Query("couponId") String couponId
    );

    @Headers("user_access_mode:2")
    @GET("rest/view/goods/getQuerySuggest")
    Observable<SearchKeyListEntity> fetchSearchSuggest(
            @Query("content") String content
    );

    /**
     * Differs from the path of fetchCategoriesByBrand only by the V2 segment, and takes content
     * and categoryId where that one takes brandId.
     */
    @Headers("user_access_mode:0")
    @GET("rest/view/goods/V2/getQueryGoodsLabel")
    Observable<BrandListByCategoryEntity> fetchBrandsByCategory(
            @Query("content") String content,
            @Query("categoryId") String categoryId
    );

    /**
     * standRecover is a Boolean and is dropped when null, but intellsigent is a primitive boolean
     * and always sent as true or false, under exactly that spelling.
     */
    @Headers("user_access_mode:2")
    @GET("rest/view/goods/queryGoods")
    Observable<GoodsListEntity> searchGoods(
            @Query("content") String content,
            @Query("threeCategoryId") String threeCategoryId,
            @Query("brandId") String brandId,
            @Query("sort") String sort,
            @Query("standRecover") Boolean standRecover,
            @Query("intellsigent") boolean intellsigent,
            @Query("page") int page,
            @Query("rows") int rows
    );

    @Headers("user_access_mode:0")
    @GET("rest/view/goods/getQueryGoodsLabel")
    Observable<CategoryListByBrandEntity> fetchCategoriesByBrand(
            @Query("brandId") String brandId
    );

    /**
     * The Java parameter id is sent under the name goodsId.
     */
    @Headers("user_access_mode:2")
    @GET("rest/view/goods/V3/getGoodsId")
    Observable<GoodsDetailEntity> fetchGoodsDetail(@Query("goodsId") String id);

    @Headers("user_access_mode:0")
    @GET(value = "rest/view/coupon/getCouponBrand")
    Observable<BrandListByCouponEntity> fetchBrandsByCoupon(@Query("couponId") String couponId);
}
