/*
 * Registers three agreement pages as web routes. Each maps an `"agreement/..."` path to a fixed
 * web URL, with a page title read from string resources when `load` runs. `canLoad` claims every
 * non-null path that begins with `"agreement"`.
 */
package com.velnenia.shop.route;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.R;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class AgreementRoutes implements Loader {
  /**
   * Held only to resolve the title strings inside `load`, so it must still be usable when the
   * registrar calls `load`.
   */
  private Context context;

  public AgreementRoutes(Context context) {
    this.context = context;
  }

  @Override
  public void load(@NonNull Registrar registrar) {
    registrar.addResolver(WebIntentRoute.create(
        "agreement/user",
        "https://wap.mall.example/#/agreement",
        context.getString(R.string.user_agreement)
    ));
    registrar.addResolver(WebIntentRoute.create(
        "agreement/backbuy",
        "https://wap.mall.example/#/backAgreement",
        context.getString(R.string.backbuy_agreement)
    ));
    registrar.addResolver(WebIntentRoute.create(
        "agreement/member",
        "https://wap.mall.example/#/agreement?type=1",
        context.getString(R.string.member_agreement)
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    // Prefix test, not exact match: `"agreementX"` is also claimed, while `null` returns false.
    return path != null
        && path.startsWith("agreement");
  }
}
