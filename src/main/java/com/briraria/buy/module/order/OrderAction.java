/*
 * Integer ids for order-row actions. OrderActionLayout buttons are tagged with these ids, and
 * click handlers compare against them to decide which callback to run.
 */
package com.briraria.buy.module.order;

public class OrderAction {
    /**
     * Sits outside the contiguous 0 to 12 range used by the button actions below.
     */
    public static final int FORCE_UPDATE = -1;
    /**
     * 取消订单
     */
    public static final int CANCEL = 0;

    /**
     * 立即付款
     */
    public static final int PAY = 1;


    /**
     * 查看物流
     */
    public static final int VIEW_LOGISTICS = 2;

    /**
     * 确认收货
     */
    public static final int CONFIRM_RECEIVE = 3;



    /**
     * 评价
     */
    public static final int EVALUATION = 4;


    /**
     * 删除订单
     */
    public static final int DELETE = 5;

    /**
     * 查看退款
     */
    public static final int VIEW_REFUND = 6;

    /**
     * 申请售后
     */
    public static final int APPLY_AFTERMARKET = 7;


    /**
     * 归还设备
     */
    public static final int COMPLETE_RENT = 8;


    /**
     * 买断
     */
    public static final int APPLY_BACK_BUY = 9;


    /**
     * 更换设备
     */
    public static final int CHANGE = 10;


    /**
     * 查看订单详情
     */
    public static final int VIEW_DETAIL = 11;


    /**
     * 归还商品
     */
    public static final int RETURN = 12;

}
