/*
 * Retrofit service for the shopping cart: list it, count its items, save a goods line and remove a
 * line, each sent with user_access_mode 1 and returned as an Observable of its entity.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.IntegerServerEntity;
import com.velnenia.repository.remote.data.ShopCartViewV2Entity;
import com.velnenia.repository.remote.data.StringServerEntity;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CartApi {
    @Headers("user_access_mode:1")
    @GET("rest/cart/V2/list")
    Observable<ShopCartViewV2Entity> fetchCart();

    @Headers("user_access_mode:1")
    @GET("rest/cart/v1/getCount")
    Observable<IntegerServerEntity> fetchCartCount();

    /**
     * num is a primitive int so it is always sent, while a null String such as repurchaseId or
     * oldSkuId drops that parameter, since Retrofit omits null query values.
     */
    @Headers("user_access_mode:1")
    @POST("rest/cart/v1/saveGoods")
    Observable<StringServerEntity> saveCartGoods(
            @Query("cartId") String cartId,
            @Query("skuId") String skuId,
            @Query("num") int num,
            @Query("repurchaseId") String repurchaseId,
            @Query("oldSkuId") String oldSkuId
    );

    /**
     * The cart id goes in the query string, not in the path.
     */
    @Headers("user_access_mode:1")
    @DELETE("rest/cart/v1/remove")
    Observable<StringServerEntity> removeCartItem(@Query("cartId") String cartId);
}
