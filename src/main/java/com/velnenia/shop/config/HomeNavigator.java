/*
 * Declares the home-navigation actions that ActivityStack's tracker carries out.
 */
package com.velnenia.shop.config;

/**
 * <p>Description : 回到主页提供者</p>
 */
public interface HomeNavigator {
    void goHome();

    void goToHomeTab();

    void backToHome();

    void clear();

    void navigate();

    void open();

    void openBananaGift();

    void openBananaPage();

    void openMakeBanana();
}
