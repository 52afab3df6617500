/*
 * Registers member pages and two `"activity/..."` web pages. Three member screens are native
 * activities named by class string, and the rest are web routes with fixed URLs. `canLoad` claims
 * paths starting with either `"member"` or `"activity"`, so both groups resolve through this
 * loader.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class MemberRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(WebIntentRoute.create(
        "member/home",
        "https://wap.mall.example/#/goods/vip",
        ""
    ));

    registrar.addResolver(WebIntentRoute.create(
        "member/privilege",
        "https://wap.mall.example/#/",
        ""
    ));

    // The center, pay-way and pay-result screens are native; the first sits in `member`, the other
    // two in `member.pay`.
    registrar.addResolver(ClassNameRoute.create(
        "member/center",
        "com.velnenia.shop.module.activity.member.MemberCenterActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "member/selectPayWay",
        "com.velnenia.shop.module.activity.member.pay.MemberSelectPayWayActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "member/payResult",
        "com.velnenia.shop.module.activity.member.pay.MemberPayResultActivity"
    ));

    // These `"activity/..."` routes are registered here rather than in their own loader, so the
    // `"activity"` prefix in `canLoad` must stay.
    registrar.addResolver(WebIntentRoute.create(
        "activity/LuckDraw",
        "https://wap.mall.example/#/new/luckDraw",
        ""
    ));


    registrar.addResolver(WebIntentRoute.create(
        "activity/SignIn",
        "https://wap.mall.example/#/signIn",
        ""
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    // Dropping either prefix would leave that group of routes unclaimed by this loader.
    return path != null && (path.startsWith("member")
        || path.startsWith("activity"));
  }
}
