/*
 * Registers the user-center routes as class-name routes: profile, delivery addresses, favorites,
 * baby info and wallet pages, plus one web page. One route, user/profile/editNickname, reuses the
 * text-edit activity and fills in that activity's extras itself, so callers pass only the
 * nickname. canLoad claims every path beginning with "user".
 */
package com.velnenia.shop.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velnenia.shop.router.BaseIntentRoute;
import com.velnenia.shop.router.ClassNameRoute;
import com.velnenia.shop.router.WebIntentRoute;

import org.dalmemex.flight.Loader;
import org.dalmemex.flight.Registrar;
import org.dalmemex.flight.Request2;

/**
 * 用户中心模块路由规则
 */

public class UserRouteModule implements Loader {
    /**
     * Every path registered below starts with "user/", which matches canLoad. A new route with
     * another prefix would also need canLoad changed.
     */
    @Override
    public void load(@NonNull Registrar registrar) {
        //用户中心入口
        registrar.addResolver(ClassNameRoute.create("user/center",
                "com.velnenia.shop.module.mine.UserCenterActivity"));
        //用户信息个人信息详情入口
        registrar.addResolver(ClassNameRoute.create("user/profile",
                "com.velnenia.shop.module.mine.profile.UserProfileActivity"));
        //用户信息个人信息文字编辑修改
        registrar.addResolver(ClassNameRoute.create("user/profile/textEdit",
                "com.velnenia.shop.module.mine.profile.ModifyTextProfileActivity"));
        //用户信息个人信息修改昵称
        registrar.addResolver(new BaseIntentRoute("user/profile/editNickname") {
            @Override
            protected Intent buildIntent(@NonNull Context context, @NonNull Request2 request) {
                // Built by hand instead of with ClassNameRoute, so that the caller's nickname
                // extra can be mapped onto the activity's text extra. A missing nickname puts null
                // under text.
                Bundle bundle = request.getExtras();
                // setClassName(Context, String) takes the package from the given context. type is
                // the String "0", not an int, so the receiving activity must read it as a string.
                return new Intent()
                        .setClassName(context, "com.velnenia.shop.module.mine.profile.ModifyTextProfileActivity")
                        .putExtra("text", bundle.getString("nickname"))
                        .putExtra("type", "0");
            }
        });
        //用户信息收货地址入口
        registrar.addResolver(ClassNameRoute.create("user/deliveryAddress",
                "com.velnenia.shop.module.mine.address.DeliveryAddressListActivity"));
        //用户信息新增,编辑个人地址
        registrar.addResolver(ClassNameRoute.create("user/deliveryAddress/edit",
                "com.velnenia.shop.module.mine.address.CreateOrUpdateDeliveryAddressActivity"));
        //用户信息收藏入口
        registrar.addResolver(ClassNameRoute.create("user/collect",
                "com.velnenia.shop.module.mine.collect.CollectActivity"));
        //用户信息编辑宝宝入口
        registrar.addResolver(ClassNameRoute.create("user/baby/edit",
                "com.velnenia.shop.module.mine.baby.CreateOrUpdateBabyInfoActivity"));
        //用户信息宝宝详情列表
        registrar.addResolver(ClassNameRoute.create("user/baby",
                "com.velnenia.shop.module.mine.baby.BabyListActivity"));
        //我的钱包
        registrar.addResolver(ClassNameRoute.create("user/wallet",
                "com.velnenia.shop.module.mine.wallet.WalletActivity"));
        //账单记录
        registrar.addResolver(ClassNameRoute.create("user/wallet/bill",
                "com.velnenia.shop.module.mine.wallet.BillRecordListActivity"));
        //账单详情
        registrar.addResolver(ClassNameRoute.create("user/wallet/billDetail",
                "com.velnenia.shop.module.mine.wallet.BillRecordDetailActivity"));
        //提现
        registrar.addResolver(ClassNameRoute.create("user/wallet/withdraw",
                "com.velnenia.shop.module.mine.wallet.WithdrawActivity"));
        //提现进度
        registrar.addResolver(ClassNameRoute.create("user/wallet/withdrawProgress",
                "com.velnenia.shop.module.mine.wallet.WithdrawProgressActivity"));

        //我的助力
        registrar.addResolver(WebIntentRoute.create("user/myAssistant",
                "https://wap.mall.example/#/myAssistant",
                "我的助力"));

    }

    @Override
    public boolean canLoad(@Nullable String path) {
        // Returns false for null. This is a prefix test, so any path starting with "user" matches,
        // not only those with "user/".
        return path != null && path.startsWith("user");
    }
}
