/*
 * Registers two `"coupon/..."` routes, each opening a native activity named by its fully qualified
 * class string. `canLoad` claims any non-null path beginning with `"coupon"`.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class CouponRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    // Class names are strings, so a moved or renamed activity breaks only at navigation time.
    registrar.addResolver(ClassNameRoute.create(
        "coupon/home",
        "com.velnenia.shop.module.coupon.CouponActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "coupon/select",
        "com.velnenia.shop.module.coupon.SelectCouponActivity"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    return path != null
        && path.startsWith("coupon");
  }
}
