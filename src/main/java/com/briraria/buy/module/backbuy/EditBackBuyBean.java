/*
 * Carries one goods item's buy-back data to the edit screen as a Serializable intent extra. It is
 * built either from a sale order item, for a new request, or from an existing buy-back list item,
 * for an edit. The source decides which fields are set: id is null for a new request and
 * orderGoodsId is null for an existing one. The activity uses this to choose between create and
 * update.
 */
package com.briraria.buy.module.backbuy;

import com.obbemex.shop.repository.data.BackBuyListBean;
import com.obbemex.shop.repository.data.SaleOrderGoodsItemBean;

import java.io.Serializable;

public class EditBackBuyBean implements Serializable {

    public final String id;
    public final String orderGoodsId;
    public final String order_no;
    public final String goods_name;
    public final String goods_pic;
    public final String goods_propertys;

    public final int quantity;// 件数
    public final int status;
    public final String status_str;

    /**
     * 原单价
     */
    public final String univalent;
    /**
     * 折扣
     */
    public String discount;

    /**
     * Mutable like discount; the activity pre-fills the logistics field from it.
     */
    public String logistics_number;

    /**
     * 最高可退
     * 只有显示的时候有值；编辑的时候无值
     */
    public final String max_price;
    /**
     * 可退货数量
     */
    public final int can_buy_back_num;

    /**
     * 使用时间限制
     */
    public final String useDayLimit;

    public EditBackBuyBean(String id, String orderGoodsId, String order_no,
                           String goods_name, String goods_pic,
                           String goods_propertys,
                           int quantity,
                           int status,
                           String status_str,
                           String univalent,
                           String discount,
                           String logistics_number,
                           String max_price,
                           int can_buy_back_num,
                           String useDayLimit) {
        this.id = id;
        this.orderGoodsId = orderGoodsId;
        this.order_no = order_no;
        this.goods_name = goods_name;
        this.goods_pic = goods_pic;
        this.goods_propertys = goods_propertys;
        this.quantity = quantity;
        this.status = status;
        this.status_str = status_str;
        this.univalent = univalent;
        this.discount = discount;
        this.logistics_number = logistics_number;
        this.max_price = max_price;
        this.can_buy_back_num = can_buy_back_num;
        this.useDayLimit = useDayLimit;
    }

    /**
     * New-request form: id is null, status is -1, discount stays null until the activity fetches
     * it, and max_price is "0". The discounted unit price serves as univalent.
     */
    public static EditBackBuyBean covert(SaleOrderGoodsItemBean bean) {
        return new EditBackBuyBean(null, bean.getId(), null, bean.getGoods_name(), bean.getGoods_pic(),
                bean.getGoods_propertys(), bean.getBuy_quantity(), -1, null,
                bean.getDiscount_univalent(), null, null, "0", bean.getCan_buy_back_num(), bean.getUsed_day());
    }

    /**
     * Edit form: orderGoodsId is null, discount and logistics number come from the request, and
     * can_buy_back_num is set to the request's quantity.
     */
    public static EditBackBuyBean covert(BackBuyListBean.ItemsBean bean) {
        return new EditBackBuyBean(bean.getId(), null, bean.getOrder_no(), bean.getGoods_name(), bean.getGoods_pic(),
                bean.getGoods_propertys(), bean.getQuantity(), bean.getStatus(), bean.getStatus_str(),
                bean.getUnivalent(), bean.getDiscount(), bean.getLogistics_number(), bean.getMax_price(), bean.getQuantity(), bean.getUsed_day());
    }
}
