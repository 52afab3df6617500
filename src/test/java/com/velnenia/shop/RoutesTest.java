/*
 * Checks the route table the application installs by starting each path from the application and
 * reading the intent it leaves. It covers a wrapped goods-detail path whose query id is handed on
 * under the extra name "id". It also covers a login-guarded route that leads to the login screen
 * before a session exists and to the user center after one is seeded. Last, it checks utility
 * routes whose query values arrive as typed extras.
 */
package com.velnenia.shop;

import android.content.Intent;

import com.velnenia.shop.router.RouterUtils;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * App B's route table as the app installs it: the mapped goods detail path hands on the goods id
 * under the name the detail screen reads, routes needing login go to login first, and the utility
 * routes open the picker, preview and scan screens the build holds.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoutesTest extends ShopJobTestBase {

    private Intent go(String path) {
        Flight.from(app).to(path).start();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mappedGoodsDetailCarriesTheIdTheDetailScreenReads() {
        // The path goes through RouterUtils.wrapPath before routing; the query's goodsId=301 must
        // arrive as the string extra "id", not under its query name.
        Intent intent = go(RouterUtils.wrapPath("goods/detail?goodsId=301"));
        assertEquals("com.velnenia.shop.module.goods.detail.GoodsDetailActivity", intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("id"));
    }

    @Test
    public void aProtectedRouteGoesToLoginUntilLoggedIn() {
        // Both calls use the same path; only the session seeded between them changes which screen
        // it leads to.
        assertEquals("com.velnenia.shop.module.passport.LoginActivity", go("user/center").getComponent().getClassName());
        SettingsJobTest.logIn(app);
        assertEquals("com.velnenia.shop.module.mine.UserCenterActivity", go("user/center").getComponent().getClassName());
    }

    @Test
    public void utilityRoutesOpenTheScreensTheBuildHolds() {
        Intent pick = go("function/mediapick?maxSelectNumber=3&enablePreview=1");
        assertEquals("org.dalmemex.mediapicker.MediaPickerActivity", pick.getComponent().getClassName());
        // Query values must arrive typed: maxSelectNumber=3 reads back as int 3 and
        // enablePreview=1 as boolean true, while a plain string extra would give the defaults 0
        // and false.
        assertEquals(3, pick.getIntExtra("maxSelectNumber", 0));
        assertEquals(true, pick.getBooleanExtra("enablePreview", false));
        assertEquals("org.dalmemex.mediapicker.PreviewImagePageActivity", go("function/imagePreview").getComponent().getClassName());
        assertEquals("com.uuzuche.lib_zxing.activity.CaptureActivity", go("QRScan").getComponent().getClassName());
        assertEquals("com.velnenia.shop.module.app.SettingsActivity", go("settings").getComponent().getClassName());
        assertEquals("com.velnenia.shop.module.app.AboutActivity", go("about").getComponent().getClassName());
    }
}
