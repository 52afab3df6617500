/*
 * Registers `"goods/..."` routes. There is a class-name detail screen and a list route that picks
 * one of three native list activities from the `"mode"` extra. There are also two fixed web pages
 * and a web route whose URL is built from the `"id"` extra. `canLoad` claims non-null paths
 * starting with `"goods"`.
 */
package com.velnenia.shop.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.shop.router.BaseIntentRoute;
import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;
import com.velnenia.shop.router.WebRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

public class GoodsRoutes implements Loader {
  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(ClassNameRoute.create(
        "goods/detail",
        "com.velnenia.shop.module.goods.detail.GoodsDetailActivity"
    ));

    registrar.addResolver(new BaseIntentRoute("goods/list") {
      @Override
      protected Intent buildIntent(@NonNull Context context, @NonNull Request2 request) {
        Bundle bundle = request.getExtras();
        // Defaults to `"0"` when the key is absent, so a request without a mode opens the category
        // list.
        String mode = bundle.getString("mode", "0");
        // Mode `"0"` opens the category list with `categoryId` and `categoryName`. `"1"` opens the
        // brand list with `brandId` and `brandName`. `"3"` opens the coupon list with `couponId`.
        // Only the ids and names for the chosen mode are forwarded; other request extras are
        // dropped.
        if (TextUtils.equals(mode, "0")) {
          Intent intent = new Intent();
          intent.setClassName(context, "com.velnenia.shop.module.goods.list.CategoryGoodsListActivity");
          intent.putExtra("categoryId", bundle.getString("categoryId"));
          intent.putExtra("categoryName", bundle.getString("categoryName"));
          return intent;
        } else if (TextUtils.equals(mode, "1")) {
          Intent intent = new Intent();
          intent.setClassName(context, "com.velnenia.shop.module.goods.list.BrandGoodsListActivity");
          intent.putExtra("brandId", bundle.getString("brandId"));
          intent.putExtra("brandName", bundle.getString("brandName"));
          return intent;
        } else if (TextUtils.equals(mode, "3")) {
          Intent intent = new Intent();
          intent.setClassName(context, "com.velnenia.shop.module.goods.list.CouponGoodsListActivity");
          intent.putExtra("couponId", bundle.getString("couponId"));
          return intent;
        } else {
          // Any other mode, including `"2"`, throws from `buildIntent`, so callers must send 0, 1
          // or 3; for example mode `"2"` raises `IllegalArgumentException` instead of opening a
          // screen.
          throw new IllegalArgumentException("mode 不支持");
        }
      }
    });

    registrar.addResolver(WebIntentRoute.create(
        "goods/limit",
        "https://wap.mall.example/#/kill/home",
        "限时秒杀"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "goods/new",
        "https://wap.mall.example/#/kill/newList",
        "新品"
    ));

    // Anonymous `WebRoute` so the URL can be built per request instead of being fixed at
    // registration.
    registrar.addResolver(new WebRoute("goods/exchanged") {
      @Override
      public Intent applyExtras(Intent intent, @NonNull Request2 request) {
        String id = request.getExtras().getString("id");
        // The `"id"` extra is passed as is to `exchangedUrl`; a missing id reaches it as `null`.
        intent.putExtra("url", ImageUrls.exchangedUrl(id));
        return intent;
      }

    });
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null && path.startsWith("goods");
  }
}
