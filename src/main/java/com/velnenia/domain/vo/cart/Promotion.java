package com.velnenia.domain.vo.cart;

/**
 * 促销活动
 */

public interface Promotion {

    /**
     * 应付总额
     */
    String totalAmount();

    /**
     * 是否带赠品
     */
    boolean hasGift();

    /**
     * 活动提示语
     */
    String hint();

    /**
     * 促销活动标签
     */
    String label();

}
