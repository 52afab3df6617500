/*
 * Distinct integer codes for the return, exchange and view-logistics after-sales actions.
 */
package com.briraria.buy.module.aftermarket;

public class AfterMarketAction {

    public static final int RETURN_GOODS = 11;

    public static final int RETURN_EXCHANGED = 12;

    public static final int VIEW_LOGISTICS = 13;


}
