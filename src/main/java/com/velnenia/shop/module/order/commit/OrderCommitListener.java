/*
 * Callbacks the order commit page gets for address, banana use and coupon choices.
 */
package com.velnenia.shop.module.order.commit;

/**
 * 下单监听
 */
interface OrderCommitListener {
    void onSelectAddress();

    void onUseBananaChanged(boolean useBanana);

    void onSelectCoupon();
}
