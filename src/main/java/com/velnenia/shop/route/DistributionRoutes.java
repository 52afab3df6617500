/*
 * Registers the distribution routes: fourteen native screens resolved by class-name string and
 * three web pages with fixed URLs and titles. The native paths keep capitalised segments such as
 * `"distribution/MyWallet"`, while the web paths are lowercase, so callers must use each path
 * exactly as written. `canLoad` claims any non-null path beginning with `"distribution"`.
 */
package com.velnenia.shop.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;

public class DistributionRoutes implements Loader {

  @Override
  public void load(@NonNull Registrar registrar) {
    // The four application-flow screens (submit, fill information, buy-request closed, result) all
    // live in the `application` subpackage.
    registrar.addResolver(ClassNameRoute.create(
        "distribution/SubmitApplications",
        "com.velnenia.shop.module.distribution.application.SubmitApplicationsActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/FillInformation",
        "com.velnenia.shop.module.distribution.application.FillInformationActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/BuyRequestClose",
        "com.velnenia.shop.module.distribution.application.BuyRequestCloseActivity"));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/SubmitApplicationResult",
        "com.velnenia.shop.module.distribution.application.SubmitApplicationResultActivity"
    ));

    // Promotion center and the share-task screen; the share task is registered only under its V2
    // path and activity.
    registrar.addResolver(ClassNameRoute.create(
        "distribution/PromotionCenter",
        "com.velnenia.shop.module.distribution.PromotionCenterActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/ShareTaskV2",
        "com.velnenia.shop.module.distribution.shareTask.ShareTaskV2Activity"
    ));


    // Income, invite and wallet screens each sit in their own subpackage, so a package move must
    // be mirrored in these strings.
    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyIncome",
        "com.velnenia.shop.module.distribution.income.MyIncomeActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyInvite",
        "com.velnenia.shop.module.distribution.invite.MyInviteActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyWallet",
        "com.velnenia.shop.module.distribution.wallet.MyWalletActivity"
    ));

    // The withdraw request and withdraw record screens share the `withdraw` subpackage.
    registrar.addResolver(ClassNameRoute.create(
        "distribution/WithdrawRequest",
        "com.velnenia.shop.module.distribution.withdraw.WithdrawRequestActivity"
    ));
    registrar.addResolver(ClassNameRoute.create(
        "distribution/WithdrawRecord",
        "com.velnenia.shop.module.distribution.withdraw.WithdrawRecordActivity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyQrCode",
        "com.velnenia.shop.module.distribution.qrCode.MyQrCodeActivity"
    ));

    // `MyQrCode` and `MyQrCodeV2` are separate paths to separate activities, so both stay
    // reachable and callers pick one by path.
    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyQrCodeV2",
        "com.velnenia.shop.module.distribution.qrCode.MyQrCodeV2Activity"
    ));

    registrar.addResolver(ClassNameRoute.create(
        "distribution/MyTask",
        "com.velnenia.shop.module.distribution.myTask.MyTaskActivity"
    ));

    // The strategy and rules routes load the same web page and differ only in the `desc` query
    // value, `distribution` versus `rules`.
    registrar.addResolver(WebIntentRoute.create(
        "distribution/strategy",
        "https://wap.mall.example/#/distribution/strategy?desc=distribution",
        "分销攻略"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "distribution/special",
        "https://wap.mall.example/#/distribution/special",
        "去推广"
    ));

    registrar.addResolver(WebIntentRoute.create(
        "distribution/rules",
        "https://wap.mall.example/#/distribution/strategy?desc=rules",
        "收益规则"
    ));
  }

  @Override
  public boolean canLoad(@Nullable String path) {
    // Prefix test, so any future `"distribution..."` path must be registered here to resolve.
    return path != null
        && path.startsWith("distribution");
  }
}
