/*
 * Declares the Retrofit endpoints for the sale-goods shopping cart: the full and paged item lists,
 * adding an item, changing a quantity, the cart count and deletion. Each call sends the token as
 * the Authorization header and passes its arguments as URL query parameters even on POST.
 * joinShopCart takes the quantity as an int, while changeNumber takes it as a String.
 */
package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.ShopCartAllListBean;
import com.obbemex.shop.repository.data.ShopCartListBean;
import com.obbemex.shop.repository.data.ShopCartNumberBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 购物车模块接口
 */
public interface RemoteShopCartRepository {

    /**
     * Returns the whole cart in one response, whereas getShopCartList below fetches it a page at a
     * time.
     */
    @GET("cart/all-list")
    Observable<ShopCartAllListBean> getAllShopCartList(@Header("Authorization") String token);


    @GET("cart/list")
    Observable<ShopCartListBean> getShopCartList(@Header("Authorization") String token,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize);

    /**
     * 销售商品添加购物车
     */
    @POST("cart/add")
    Observable<String> joinShopCart(@Header("Authorization") String token,
                                    @Query("goodsId") String goodsId,
                                    @Query("number") int number,
                                    @Query("goodsItemId") String goodsItemId);


    /**
     * 修改销售商品购物车数目
     */
    @POST("cart/change-number")
    Observable<String> changeNumber(@Header("Authorization") String token,
                                    @Query("cartId") String cartId,
                                    @Query("number") String number);

    /**
     * 销售商品购物车数目
     */
    @GET("cart/get-number")
    Observable<ShopCartNumberBean> getShopCartNumber(@Header("Authorization") String token);


    /**
     * All cart ids travel in one cartIds query value, so the caller joins them into a single
     * string before calling.
     */
    @POST("cart/del")
    Observable<String> delete(@Header("Authorization") String token, @Query("cartIds") String ids);
}
