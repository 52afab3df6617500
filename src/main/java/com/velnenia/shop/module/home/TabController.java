/*
 * Lets other code switch to the home or discover tab and get the discover tab's view.
 */
package com.velnenia.shop.module.home;

import android.support.annotation.Nullable;
import android.view.View;

public interface TabController {
    void showHome();

    void showDiscover();

    @Nullable
    View getDiscoverTabView();
}
