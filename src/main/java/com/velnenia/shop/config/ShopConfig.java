/*
 * Eagerly built singleton whose getActivityManager fetches ActivityStack's own instance on every
 * call instead of keeping it in a field.
 */
package com.velnenia.shop.config;

/**
 * App B's configuration entry; its activity manager is the {@link ActivityStack}.
 */
public class ShopConfig {

    private static final ShopConfig INSTANCE = new ShopConfig();

    public static ShopConfig getInstance() {
        return INSTANCE;
    }

    public ActivityStack getActivityManager() {
        return ActivityStack.getInstance();
    }
}
