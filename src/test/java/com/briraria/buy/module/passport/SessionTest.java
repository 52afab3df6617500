/*
 * Logs a user in with loginUser and then sends the zhima authorize request from
 * ZhimaAuthorizedActivity, against a server answer registered to fail. A 403 must log the user out
 * and clear the token, and the failed request must still have carried the authorization header.
 * Any other failure shows the server's message as a toast and leaves both the session and the
 * screen as they were.
 */
package com.briraria.buy.module.passport;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.module.zhima.ZhimaAuthorizedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Session expiry, a 403 from the server logs the user out and clears the token. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends BuyAppTest {

    @Test
    public void forbiddenAnswerLogsTheUserOut() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":0}");
        assertTrue(UserCenter.isLogin());
        // The request path is built from the name and ID-card fields, so the failure is registered
        // on exactly the path that these field values produce.
        server.fail("GET", "/app/zmxy/authorize/lisi/110101199001011234", 403, "403", "登录已过期");
        Intent intent = route("service://zhima");
        ZhimaAuthorizedActivity activity = Robolectric.buildActivity(ZhimaAuthorizedActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("lisi");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110101199001011234");
        activity.findViewById(R.id.action_authorize).performClick();
        // Logout happens asynchronously after the failed answer, so it is polled for instead of
        // asserted right after the click.
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserCenter.isLogin();
            }
        }));
        // A cleared token reads as an empty string, not null.
        assertEquals("", UserCenter.getAccessToken());
        // Shows the request was authenticated, so the logout comes from the 403 answer and not
        // from a missing token.
        assertEquals("Authorization header was sent", true,
                server.lastRequest("GET", "/app/zmxy/authorize/lisi/110101199001011234").header("authorization") != null);
    }

    @Test
    public void otherFailuresKeepTheUserLoggedIn() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":0}");
        server.fail("GET", "/app/zmxy/authorize/wangwu/110101199001011234", 400, "1001", "身份证号码有误");
        Intent intent = route("service://zhima");
        ZhimaAuthorizedActivity activity = Robolectric.buildActivity(ZhimaAuthorizedActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("wangwu");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110101199001011234");
        activity.findViewById(R.id.action_authorize).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The message from the failure answer is what the user sees as the toast.
                return "身份证号码有误".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(UserCenter.isLogin());
        // A non-403 failure does not close the screen.
        assertFalse(activity.isFinishing());
    }
}
