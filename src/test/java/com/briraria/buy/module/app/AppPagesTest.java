/*
 * Opens app pages by route and checks where the router sends them. About-us goes to
 * AppContentActivity with type 0 and asks for sysParam/get-info. Feedback, online service and
 * invite go to LoginActivity until loginUser runs. User guide and invite open WebV2Activity with
 * their title and sharing off. Feedback also needs a type chosen before it sends, and it finishes
 * once its POST is answered.
 */
package com.briraria.buy.module.app;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.passport.LoginActivity;
import com.briraria.buy.module.web.WebV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** About, feedback, user guide and invite pages. */
@RunWith(RobolectricTestRunner.class)
public class AppPagesTest extends BuyAppTest {

    @Test
    public void aboutUsShowsTheServersText() throws Exception {
        server.answer("GET", "/sysParam/get-info", "{\"about_us\":\"<p>关于商城</p>\",\"agreement\":\"<p>协议</p>\"}");
        Intent intent = route("/app/about_us");
        assertTarget(AppContentActivity.class, intent);
        assertEquals(0, intent.getIntExtra("type", -1));
        AppContentActivity activity = Robolectric.buildActivity(AppContentActivity.class, intent).setup().get();
        // The toolbar title is already set when setup returns, without waiting for the server.
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait covers only the request going out, not the returned HTML being shown.
                return server.lastRequest("GET", "/sysParam/get-info") != null;
            }
        }));
    }

    @Test
    public void feedbackNeedsALoginThenSendsTypeAndText() throws Exception {
        // setUpApp logged the user out, so the first route lands on login; the same route after
        // loginUser reaches the screen.
        assertTarget(LoginActivity.class, route("/feedback"));
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        server.answer("POST", "/feedback", "\"ok\"");
        Intent intent = route("/feedback");
        assertTarget(FeedbackActivity.class, intent);
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        activity.findViewById(R.id.action_commit).performClick();
        // A commit with no type chosen shows this toast and sends nothing.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.action_product_suggest).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        activity.findViewById(R.id.action_commit).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen finishing is taken as the sign that the POST was answered; the body
                // is read only after that.
                return activity.isFinishing();
            }
        }));
        String body = server.lastRequest("POST", "/feedback").body;
        assertTrue(body, body.contains("希望增加夜间模式"));
        // The product-suggestion choice is expected in the JSON body as type 4, next to the typed
        // text.
        assertTrue(body, body.contains("\"type\":4"));
    }

    @Test
    public void onlineServiceWithoutAProfileOpensLogin() throws Exception {
        assertTarget(LoginActivity.class, route("/customer/online"));
    }

    @Test
    public void userGuideAndInvitePagesOpenTheWebScreen() throws Exception {
        Intent guide = route("/userguide");
        assertTarget(WebV2Activity.class, guide);
        assertEquals("用户指南", guide.getStringExtra("title"));
        // The default of true makes a missing isShare extra fail.
        assertFalse(guide.getBooleanExtra("isShare", true));

        // Invite, unlike the user guide, requires a login.
        assertTarget(LoginActivity.class, route("/mine/invite"));
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        Intent invite = route("/mine/invite");
        assertTarget(WebV2Activity.class, invite);
        assertEquals("邀请注册", invite.getStringExtra("title"));
        WebV2Activity web = Robolectric.buildActivity(WebV2Activity.class, invite).setup().get();
        // The web screen stays open after setup with the invite intent.
        assertFalse(web.isFinishing());
    }
}
