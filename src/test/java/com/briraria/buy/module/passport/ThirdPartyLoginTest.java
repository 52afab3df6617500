/*
 * Covers the third-party buttons on the login screen, and the bind-phone screen used for a
 * third-party account. The first test clicks QQ and Alipay and checks that neither one ends in a
 * login or a bind check. The second test builds BindPhoneActivity directly with a ThirdPartyBean
 * extra, fills in the phone and code, and follows PUT /user/bind through to a stored token. Each
 * answer is registered before the click that sends its request.
 */
package com.briraria.buy.module.passport;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.obbemex.shop.repository.data.ThirdPartyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Third-party login over the Umeng and Alipay stand-ins, and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends BuyAppTest {

    @Test
    public void umengAndAlipayLoginsEndWithoutALogin() throws Exception {
        // The Alipay button first fetches its authorization string from this endpoint.
        server.answer("GET", "/alipay/authorize", "{\"value\":\"auth-string\"}");
        Intent intent = route("/passport/login");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The QQ login fails at once with the error toast, which is checked right after the click.
        activity.findViewById(R.id.action_qq).performClick();
        assertEquals("错误", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.action_alipay).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("GET", "/alipay/authorize") != null;
            }
        }));
        // The callable always returns false, so this is a fixed 500 ms wait that lets the Alipay
        // flow run to its end. The result is deliberately ignored.
        waitFor(500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        // No bind check went out, so the Alipay flow ended before any account lookup.
        assertTrue(server.requests("POST", "/user/exists/check-bind").isEmpty());
        assertFalse(UserCenter.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unboundThirdPartyAccountBindsAPhone() throws Exception {
        server.answer("POST", "/captcha/13900139000/type/5", "\"ok\"");
        server.answer("PUT", "/user/bind", "{\"token\":{\"access_token\":\"tok-2\",\"mac_key\":\"k\",\"user_id\":\"8\"},\"is_new\":false}");
        // The screen receives this bean as thirdPartyInfo, and its id must appear in the bind
        // request body.
        ThirdPartyBean bean = new ThirdPartyBean();
        bean.setPlatform("qq");
        bean.setId("qq-1");
        bean.setNickname("小明");
        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("thirdPartyInfo", bean);
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // The code field shares its row with the get-code button and keeps its width.
        View decor = activity.getWindow().getDecorView();
        // Measured and laid out by hand at 360x640; without a layout pass every view reports a
        // width of 0.
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        assertTrue(activity.findViewById(R.id.et_code).getWidth() > 0);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900139000");
        ((EditText) activity.findViewById(R.id.et_code)).setText("5678");
        activity.findViewById(R.id.action_bind).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        // A successful bind finishes the screen, shows its toast and stores the token from the
        // bind answer.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tok-2", UserCenter.getAccessToken());
        // The bind finishes with 200, while a code login in LoginTest finishes with 204.
        assertEquals(200, shadowOf(activity).getResultCode());
        // Unlike the code login, the bind sends its data in the body, so both the third-party id
        // and the phone are looked for there.
        String body = server.lastRequest("PUT", "/user/bind").body;
        assertNotNull(body);
        assertTrue(body, body.contains("qq-1") && body.contains("13900139000"));
    }
}
