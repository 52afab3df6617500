/*
 * Drives the JS bridge directly, without the web screen around it. A WebView is attached to a
 * plain host activity, a JsBridge is created on it, and the plugin registrar installs its
 * commands. Each test then feeds one JSON message through postMessage. The message names the
 * command in func, its arguments in parameter and the page-side callback in function. The answer
 * is read back as the last script the WebView evaluated, and any opened screen as the next intent
 * the application started.
 */
package com.velnenia.shop.module.webv2;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velnenia.shop.ShopJobTestBase;
import com.velnenia.shop.module.app.AboutActivity;
import com.velnenia.shop.module.webv2.model.ShareParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web pages' JS bridge as the web screen installs it (WebPluginRegistrar on JsBridge):
 * "nativePage" opens the page's native screen and answers success (or "not found"), "login" opens
 * login, and an unknown command answers "版本不支持" to the page.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebBridgeJobTest extends ShopJobTestBase {
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void openBridge() {
        // AboutActivity serves only as a live host window; setup() takes it through create, start
        // and resume so the WebView can join its content view.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        webView = new WebView(host);
        // attached, as in the web screen, so the bridge's posts to the WebView run
        host.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bridge = new JsBridge(webView);
        // The registrar is subclassed only to fill its page-info hook, and the share info a page
        // reports is ignored here. installPlugins runs before any post so the commands under test
        // are already registered on the bridge.
        new WebPluginRegistrar(bridge) {
            @Override
            protected void onPageInfoChanged(ShareParameter info) {
            }
        }.installPlugins(host);
    }

    /**
     * Sends one raw message, then idles the main looper so queued answers and activity starts are
     * visible to the assertions that follow.
     */
    private void post(String message) {
        bridge.postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativePageOpensTheNamedPageAndAnswersTheCallback() {
        // The path is a hash route with a query. The part before ? picks the native page and
        // id=301 becomes a string extra. The callback onNative is then called with code 0.
        post("{\"func\":\"nativePage\",\"parameter\":{\"path\":\"#/goods/detail?id=301\"},\"function\":\"onNative\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.goods.detail.GoodsDetailActivity", opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("id"));
        assertEquals("onNative({\"code\":0,\"callMessage\":\"调用成功\"})", shadowOf(webView).getLastEvaluatedJavascript());

        // a page path with no native page answers "not found" and opens nothing
        post("{\"func\":\"nativePage\",\"parameter\":{\"path\":\"about\"},\"function\":\"onNative\"}");
        // getNextStartedActivity consumes the queue, so null here means this second message
        // started nothing after the first launch was already taken.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"code\":-3"));
    }

    @Test
    public void loginOpensTheLoginScreen() {
        // An empty function field names no callback, so only the launch is checked.
        post("{\"func\":\"login\",\"parameter\":{},\"function\":\"\"}");
        assertEquals("com.velnenia.shop.module.passport.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownCommandIsAnsweredAsUnsupported() {
        post("{\"func\":\"openTheMoon\",\"parameter\":{},\"function\":\"onMoon\"}");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The script is also passed as the assertion message, so a failure shows what the page was
        // actually sent.
        assertTrue(script, script.startsWith("onMoon(") && script.contains("版本不支持"));
    }
}
