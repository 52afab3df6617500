/*
 * Tests the web screen through its JavaScript bridge, its WebView clients and the router rather
 * than by loading real pages. Setup routes from a host screen to "web", builds the WebActivity
 * from the captured intent and keeps its WebView, which each test then drives. post feeds bridge
 * messages, tokenAskedBy calls the bridge from a worker thread, and the clients taken from the
 * WebView's shadow are called directly to produce load errors and page dialogs.
 */
package com.velnenia.shop.module.webv2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.shop.R;
import com.velnenia.shop.ShopJobTestBase;
import com.velnenia.shop.module.app.AboutActivity;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import testsupport.ShopAppTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web screen as the app opens it: the "web" route starts it, with the layout it shares with
 * app A's web screen; the screen loads the page, its bridge opens native pages, login and the
 * share dialog, and a failed load shows the failure page with its line, which reloads on a click.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebScreenJobTest extends ShopJobTestBase {
    /**
     * Set afresh by openWebScreen before each test.
     */
    private String url;
    private WebActivity screen;
    private WebView webView;

    @Before
    public void openWebScreen() {
        url = server.baseUrl() + "h5/activity";
        // The route needs a live activity to launch from; the intent it starts is then read from
        // the application's shadow.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Flight.from(host).to("web").param("title", "活动规则").param("url", url).start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is the first child of the first child of webViewParent, and the failure page
        // sits in that same inner container.
        ViewGroup container = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.webViewParent)).getChildAt(0);
        webView = (WebView) container.getChildAt(0);
    }

    /**
     * Calls postMessage on the test thread as the page would, then idles the main looper so that
     * work the bridge posts, such as starting a screen or showing a dialog, has run before the
     * assertions.
     */
    private void post(String message) {
        ((JsBridge) shadowOf(webView).getJavascriptInterface("WebAppJS")).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks only direct children, not nested views; contentEquals compares characters, so styled
     * CharSequence text still matches.
     */
    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadsThePageAndItsBridgeOpensPagesLoginAndShare() {
        UIToolbar toolbar = (UIToolbar) screen.findViewById(R.id.mToolbar);
        assertEquals(true, shows(toolbar, "活动规则"));
        // The route's url parameter must be loaded unchanged.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // A hash path with a goods detail query must open the goods detail screen.
        post("{\"func\":\"nativePage\",\"parameter\":{\"path\":\"#/goods/detail?id=301\"},\"function\":\"onNative\"}");
        assertEquals("com.velnenia.shop.module.goods.detail.GoodsDetailActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        post("{\"func\":\"login\",\"parameter\":{},\"function\":\"\"}");
        assertEquals("com.velnenia.shop.module.passport.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        post("{\"func\":\"showShareDialog\",\"parameter\":{\"isShare\":true,\"imgUrl\":\"http://127.0.0.1/s.png\","
                + "\"desc\":\"好物推荐\",\"title\":\"分享标题\",\"link\":\"http://127.0.0.1/a\"},\"function\":\"onShare\"}");
        // The share dialog is found by its fragment tag.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("WebShareDialog"));
    }

    @Test
    public void aFailedLoadShowsTheFailurePageWhichReloadsOnClick() {
        WebFailurePageView failurePage = findFailurePage((ViewGroup) webView.getParent());
        assertEquals(View.GONE, failurePage.getVisibility());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calling the client directly reports a host lookup failure for the loaded url, as the
        // WebView would.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", url);
        assertEquals(View.VISIBLE, failurePage.getVisibility());
        assertEquals(true, shows((ViewGroup) failurePage.getChildAt(0), "网页加载失败，点击屏幕重新加载"));

        // Clicking the failure page takes the reload path, which hides the page again.
        failurePage.performClick();
        assertEquals(View.GONE, failurePage.getVisibility());
    }

    @Test
    public void onlyTheAppsOwnPageGetsTheSessionToken() throws Exception {
        // A token saved in the session must be handed to the page loaded from the test server's
        // base url.
        RepositoryProvider.getSession(app).saveToken("tk-7");
        assertEquals("tk-7", tokenAskedBy(webView));

        // A second screen on a different host must get null from the same bridge call.
        Flight.from(screen).to("web").param("title", "活动").param("url", "http://pages.example/offer").start();
        WebActivity other = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup container = (ViewGroup) ((ViewGroup) other.findViewById(R.id.webViewParent)).getChildAt(0);
        assertEquals(null, tokenAskedBy((WebView) container.getChildAt(0)));
    }

    @Test
    public void aPageConfirmAsksTheUserAndGetsTheAnswerTheUserGave() {
        // A one-slot array lets the anonymous receiver record the page's answer.
        final Boolean[] answer = new Boolean[1];
        JsResult.ResultReceiver page = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answer[0] = result.getResult();
            }
        };
        WebChromeClient client = shadowOf(webView).getWebChromeClient();

        JsResult cancelled = new JsResult(page);
        client.onJsConfirm(webView, url, "确定领取吗？", cancelled);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("确定领取吗？", shadowOf(dialog).getMessage().toString());
        // No answer exists before a button is pressed, so the dialog is waiting on the user.
        assertEquals(null, answer[0]);
        // The negative button must cancel the result.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, shadowOf(cancelled).wasCancelled());

        client.onJsConfirm(webView, url, "确定领取吗？", new JsResult(page));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button must confirm, so the page receives true.
        assertEquals(true, answer[0]);
    }

    /** The page's call comes on the bridge's own thread, as in a WebView. */
    private static String tokenAskedBy(WebView page) throws Exception {
        final JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("WebAppJS");
        FutureTask<String> token = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return bridge.getToken();
            }
        });
        // The call runs on its own thread. If getToken depends on work posted to the main looper,
        // idling inside the loop lets that work run until the call is done, rather than blocking
        // in get.
        new Thread(token).start();
        while (!token.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return token.get();
    }

    /**
     * Returns the first WebFailurePageView among the direct children, and fails the test with an
     * AssertionError if there is none.
     */
    private static WebFailurePageView findFailurePage(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebFailurePageView) {
                return (WebFailurePageView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no failure page");
    }
}
