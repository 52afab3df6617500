package com.briraria.buy.shop.module;

/**
 * 简单的商品列表
 */

public class SimpleGoodsList {
}
