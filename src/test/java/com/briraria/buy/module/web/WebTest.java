/*
 * Opens WebV2Activity through the Flight router's /web path with a title and a URL on the
 * recording server. It then calls the activity's JS bridge object directly, read from its private
 * field, instead of from page script. One test checks that a native route opens AppContentActivity
 * with type 0 and that a share payload adds the share dialog. The other logs a user in and checks
 * that getToken hands out the token only while the web view's current page is on the server's own
 * base URL.
 */
package com.briraria.buy.module.web;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.app.AppContentActivity;
import com.briraria.buy.view.dialog.ShareDialog;

import org.dalmemex.flight.Flight;
import org.dalmemex.hybrid.webview.WebViewCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The web screen's JS bridge routes to native screens and opens the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends BuyAppTest {

    /**
     * Reads the private defaultJavascript field by reflection. The object is the one the activity
     * made during setup, so calls on it act on this activity.
     */
    private WebV2Activity.DefaultJavascript bridge(WebV2Activity activity) throws Exception {
        Field field = WebV2Activity.class.getDeclaredField("defaultJavascript");
        field.setAccessible(true);
        return (WebV2Activity.DefaultJavascript) field.get(activity);
    }

    @Test
    public void bridgeRoutesAndShares() throws Exception {
        Flight.with(host()).path("/web")
                .withString("title", "活动")
                .withString("url", server.baseUrl() + "h5/activity")
                .out();
        Intent intent = nextStarted(app, 3000);
        assertEquals(WebV2Activity.class.getName(), intent.getComponent().getClassName());
        WebV2Activity activity = Robolectric.buildActivity(WebV2Activity.class, intent).setup().get();
        WebV2Activity.DefaultJavascript js = bridge(activity);

        js.nativeRouterPage("/app/about_us");
        Intent next = nextStarted(app, 3000);
        assertTarget(AppContentActivity.class, next);
        // The -1 default makes a missing type extra fail instead of passing as 0.
        assertEquals(0, next.getIntExtra("type", -1));

        js.chooseShare("{\"imgUrl\":\"http://127.0.0.1/s.png\",\"desc\":\"好物推荐\",\"title\":\"分享标题\",\"link\":\"http://127.0.0.1/a\"}");
        // Lets the pending fragment transaction run so the dialog is findable by its tag.
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG));
    }

    @Test
    public void bridgeGivesTheTokenToTheAppsOwnPagesOnly() throws Exception {
        loginUser("{\"phone\":\"13800000000\"}");
        Flight.with(host()).path("/web")
                .withString("title", "活动")
                .withString("url", server.baseUrl() + "h5/activity")
                .out();
        WebV2Activity activity = Robolectric.buildActivity(WebV2Activity.class, nextStarted(app, 3000)).setup().get();
        WebV2Activity.DefaultJavascript js = bridge(activity);
        WebViewCompat webView = activity.findViewById(R.id.mWebView);
        // Sends a successful page-load sequence through the web view's client callbacks before the
        // loads below.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();

        webView.getController().loadUrl(server.baseUrl() + "h5/activity");
        idle();
        assertTrue(js.getToken().contains("tok-1"));

        webView.getController().loadUrl("http://other.example/page");
        idle();
        // For a page on another host, the bridge returns the string "null", not a Java null.
        assertEquals("null", js.getToken());
    }
}
