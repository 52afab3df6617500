package com.briraria.buy.shop.bean;

/**
 * The goods a PayDialog is opened for.
 */
public class Good {
}
