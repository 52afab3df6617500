/*
 * Single no-argument callback, invoked by BananaHeaderV2Adapter when its rule image is tapped.
 */
package com.velnenia.shop.module.home.banana;

@Deprecated
interface BananaClickListener {
    void onBananaClick();
}
