package com.briraria.buy.shop.listener;

/**
 * 购物车数据变化接口
 */

public interface OnShoppingCartChangeListener {
    /**
     * 更新数据
     *
     * @param totalPrice
     * @param num
     */
    void onDataChange(String totalPrice, String num);

    /**
     * 全选
     */
    void onSelectItem(boolean isAll);
}
