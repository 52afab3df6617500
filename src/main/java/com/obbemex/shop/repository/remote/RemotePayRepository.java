package com.obbemex.shop.repository.remote;

import com.obbemex.shop.repository.data.OrderAliPayInfoBean;
import com.obbemex.shop.repository.data.WechatPayBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 支付接口
 */
public interface RemotePayRepository {

    /**
     * 购买商品微信支付参数获取
     *
     * @param orderNo 订单号
     */
    @GET("app/wxpay/{type}/{order_no}")
    Observable<WechatPayBean> paySaleByWechat(@Header("Authorization") String token,
                                              @Path("order_no") String orderNo,
                                              @Path("type") int type);

    /**
     * 支付宝支付参数获取
     *
     * @param orderNo 订单号
     */
    @GET("app/alipay/{type}/{order_no}")
    Observable<OrderAliPayInfoBean> paySaleByAlipay(@Header("Authorization") String token,
                                                    @Path("order_no") String orderNo,
                                                    @Path("type") int type);


    /**
     * 完成租赁并支付微信
     */
    @GET("rentOrder/weixin/finish-rent")
    Observable<WechatPayBean> finishRentByWechat(@Header("Authorization") String token,
                                                 @Query("orderId") String orderId,
                                                  @Query("logisticsNo") String logisticsNo,
                                                  @Query("isDepositPay") int isDepositPay);


    /**
     * 完成租赁并支付支付宝
     */
    @GET("rentOrder/alipay/finish-rent")
    Observable<OrderAliPayInfoBean> finishRentByAlipay(@Header("Authorization") String token,
                                                       @Query("orderId") String orderId,
                                                        @Query("logisticsNo") String logisticsNo,
                                                        @Query("isDepositPay") int isDepositPay);
}
