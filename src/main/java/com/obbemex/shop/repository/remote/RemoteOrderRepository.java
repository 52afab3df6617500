/*
 * Declares the Retrofit endpoints for rent orders and sale orders: listing, detail, submission,
 * cancel, delete, refund lookup, return and completion. Every method sends the token as the
 * Authorization header. Several paths carry fixed query values such as version or sourceFrom, and
 * Retrofit appends the @Query arguments after them. Rent cancel and delete send orderId as a
 * form-encoded body field, while the sale equivalents send it as a URL query parameter, so the two
 * cannot be swapped by changing only the path. checkRentRefund and checkRefund both decode into
 * LookRefoundBean.
 */
package com.obbemex.shop.repository.remote;

import android.support.annotation.Nullable;

import com.obbemex.shop.repository.data.CommitOrderResultBean;
import com.obbemex.shop.repository.data.LookRefoundBean;
import com.obbemex.shop.repository.data.RentOrderDetailBean;
import com.obbemex.shop.repository.data.RentOrderListBean;
import com.obbemex.shop.repository.data.RentReturnListBean;
import com.obbemex.shop.repository.data.SaleOrderDetailBean;
import com.obbemex.shop.repository.data.SaleOrderListBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Nullable arguments such as couponId in commitRentOrder, or a null Integer number in
 * commitSaleOrder, are left out of the URL instead of being sent empty. The int status of
 * getSaleOrderList is always sent. The String status of the rent list is dropped when null.
 * getRentReturnList starts with "/", so it resolves from the host root and ignores any path in the
 * base URL, unlike the other methods here.
 */
public interface RemoteOrderRepository {

    /**
     * 租赁订单详情
     */
    @GET("rentOrder/detail")
    Observable<RentOrderDetailBean> getRentOrderDetail(@Header("Authorization") String token, @Query("orderId") String orderId);


    /**
     * 租赁订单退租查看退款明细
     */
    @GET("rentOrder/look-refund")
    Observable<LookRefoundBean> checkRentRefund(@Header("Authorization") String token, @Query("orderId") String orderId);

    /**
     * 租赁订单提交
     */
    @POST("rentOrder/new?version=3&sourceFrom=0")
    Observable<CommitOrderResultBean> commitRentOrder(@Header("Authorization") String token,
                                                      @Query("goodsItemId") String goodsItemId,
                                                      @Query("totalFee") String totalFee,
                                                      @Query("addressId") String addressId,
                                                      @Query("couponId") @Nullable String couponId);


    /**
     * 租赁订单退租申请
     */
    @POST("rentOrder/returnRentOrder")
    Observable<String> commitReturnRentOrder(@Header("Authorization") String token,
                                             @Query("orderId") String orderId,
                                             @Query("logisticsNo") String logisticsNo,
                                             @Query("remark") String remark);


    /**
     * 租赁订单列表
     */
    @GET("rentOrder/list?version=2&newVersion=2")
    Observable<RentOrderListBean> getRentOrderList(@Header("Authorization") String token,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("status") String status);

    /**
     * 租赁退租商品列表
     */
    @GET("/rentOrder/returnList")
    Observable<RentReturnListBean> getRentReturnList(@Header("Authorization") String token,
                                                     @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);

    /**
     * 完成租赁
     */
    @POST("rentOrder/finish-rent")
    Observable<String> completeRentOrder(@Header("Authorization") String token,
                                         @Query("orderId") String orderId,
                                         @Query("logisticsNo") String logisticsNo);


    /**
     * 租赁订单取消
     */
    @FormUrlEncoded
    @POST("rentOrder/cancel-order")
    Observable<String> cancelRentOrder(@Header("Authorization") String token, @Field("orderId") String orderId);

    /**
     * 租赁订单删除
     */
    @FormUrlEncoded
    @POST("rentOrder/del-order")
    Observable<String> deleteRentOrder(@Header("Authorization") String token, @Field("orderId") String orderId);


    /**
     * 销售订单列表
     *
     * @param status 订单状态
     */
    @GET("saleOrder/list?version=2")
    Observable<SaleOrderListBean> getSaleOrderList(@Header("Authorization") String token,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("status") int status);


    /**
     * 销售订单详情
     */
    @GET("saleOrder/detail")
    Observable<SaleOrderDetailBean> getSaleOrderDetail(@Header("Authorization") String token, @Query("orderId") String orderId);


    /**
     * 销售订单提交
     *
     * @param cartIds     购物车ids
     * @param number      购买数量
     * @param goodsItemId 商品子项id
     * @param totalFee    实际支付金额
     * @param addressId   地址Id
     * @param couponId    优惠券id
     */
    @POST("saleOrder/new?sourceFrom=0&version=2")
    Observable<CommitOrderResultBean> commitSaleOrder(@Header("Authorization") String token,
                                                      @Query("type") int type,
                                                      @Query("cartIds") String cartIds,
                                                      @Query("number") Integer number,
                                                      @Query("goodsItemId") String goodsItemId,
                                                      @Query("totalFee") String totalFee,
                                                      @Query("addressId") String addressId,
                                                      @Query("couponId") String couponId);

    /**
     * 销售订单取消
     */
    @POST("saleOrder/cancel-order")
    Observable<String> cancelSaleOrder(@Header("Authorization") String token, @Query("orderId") String orderId);

    /**
     * 销售订单删除
     */
    @POST("saleOrder/del-order")
    Observable<String> deleteSaleOrder(@Header("Authorization") String token, @Query("orderId") String orderId);

    /**
     * 退款/退货-查看退款明细
     */
    @GET("saleOrder/look-refund")
    Observable<LookRefoundBean> checkRefund(@Header("Authorization") String token, @Query("orderId") String orderId);

    /**
     * 销售订单确认收货
     */
    @POST("saleOrder/confirm-receive")
    Observable<String> confirmSaleOrder(@Header("Authorization") String token, @Query("orderId") String orderId);
}
