/*
 * Registers the goods search screen as the only route for the search prefix.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

/**
 * 搜索模块路由规则
 */

public class SearchRouteModule implements Loader {
    @Override
    public void load(@NonNull Registrar registrar) {
        registrar.addResolver(ClassNameRoute.create("search/goods",
                "com.velnenia.shop.module.search.SearchGoodsActivity"));
    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns false for null; "search/goods" and any other path starting with "search" match.
        return path != null && path.startsWith("search");
    }
}
