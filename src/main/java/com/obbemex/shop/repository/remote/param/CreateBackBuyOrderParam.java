/*
 * Holds the sale order goods id, buy-back quantity and logistics number for creating a buy-back
 * order; the constructor sets every field and the class has no getters.
 */
package com.obbemex.shop.repository.remote.param;

public class CreateBackBuyOrderParam {
    //     "sale_order_goods_id":19, //出售订单商品id
//        "quantity":20, //回购数量
//        "logistics_number":1234567, //物流单号
    private String sale_order_goods_id;
    private String logistics_number;
    private int quantity;

    public CreateBackBuyOrderParam(String sale_order_goods_id, String logistics_number, int quantity) {
        this.sale_order_goods_id = sale_order_goods_id;
        this.logistics_number = logistics_number;
        this.quantity = quantity;
    }
}
