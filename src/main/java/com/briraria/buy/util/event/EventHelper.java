/*
 * Holds the shared event-name strings used by the event classes, and a helper that posts name-only
 * events to the EventBus singleton.
 */
package com.briraria.buy.util.event;

import org.dalmemex.eventbus.EventBus;

public class EventHelper {
    public static final String MESSAGE_POST = "MESSAGE_POST";
    public static final String MESSAGE_COMMIT_ORDER = "MESSAGE_COMMIT_ORDER";
    public static final String MESSAGE_SHOP_CART = "MESSAGE_SHOP_CART";
    public static final String MESSAGE_WITHDRAW_SUCCESS = "MESSAGE_WITHDRAW_SUCCESS";
    public static final String MESSAGE_USER_STATISTICS = "MESSAGE_USER_STATISTICS";
    public static final String SHOP_CART_NUMBER_CHANGED = "shop_cart_number_changed";
    public static final String USER_STATUS_CHANGED = "USER_STATUS_CHANGED";
    public static final String MESSAGE_USER_FOLLOW = "MESSAGE_USER_FOLLOW";
    public static final String MESSAGE_CIRCLE_FOLLOW = "MESSAGE_CIRCLE_FOLLOW";

    public static void simplePost(String... eventName){
        // Posts one SimpleEventMessage per name, in argument order; with no names it posts
        // nothing.
        for (String s : eventName){
            EventBus.getInstance().post(SimpleEventMessage.create(s));
        }
    }
}
