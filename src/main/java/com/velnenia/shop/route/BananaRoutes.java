/*
 * Maps `"banana/..."` paths to one native balance-detail screen and four web pages with fixed URLs
 * and titles. `canLoad` claims every non-null path beginning with `"banana"`.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class BananaRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    // The activity is named by a string, so renaming or moving that class is not caught at compile
    // time and the route must be updated by hand.
    registrar.addResolver(ClassNameRoute.create(
        "banana/balanceDetail",
        "com.velnenia.shop.module.banana.BananaBalanceDetailActivity"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "banana/shop",
        "https://wap.mall.example/#/newInidle",
        "香蕉商城"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "banana/strategy",
        "https://wap.mall.example/#/banana/strategy?id=1",
        "香蕉攻略"
    ));

    // The park and game routes reuse the strategy page's title rather than having their own.
    registrar.addResolver(WebIntentRoute.create(
        "banana/park",
        "https://wap.mall.example/#/banana/paradise",
        "香蕉攻略"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "banana/game",
        "https://wap.mall.example/#/banana/game",
        "香蕉攻略"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null
        && path.startsWith("banana");
  }
}
