package com.briraria.buy.module.zhima;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.passport.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Zhima credit screens follow the server's state (the profile status). */
@RunWith(RobolectricTestRunner.class)
public class ZhimaTest extends BuyAppTest {

    @Test
    public void statusPageShowsTheProfilesStatus() throws Exception {
        // Before any login the route is sent to LoginActivity instead of a zhima screen.
        assertTarget(LoginActivity.class, route("service://zhima"));
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":2}");
        Intent intent = route("service://zhima");
        assertTarget(ZhimaTipActivity.class, intent);
        ZhimaTipActivity activity = Robolectric.buildActivity(ZhimaTipActivity.class, intent).setup().get();
        // Status 2 gives a tip that begins with one fixed phrase; status 1, below, gives the same
        // screen with a different opening phrase.
        assertTrue(((TextView) activity.findViewById(R.id.tv_tip)).getText().toString().startsWith("恭喜您"));

        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":1}");
        intent = route("service://zhima");
        activity = Robolectric.buildActivity(ZhimaTipActivity.class, intent).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.tv_tip)).getText().toString().startsWith("很遗憾"));
    }

    @Test
    public void unauthorizedUserFillsTheFormAndGetsTheAuthorizationPage() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\",\"status\":0}");
        // The stubbed path holds the name and then the id number typed later, so it matches only
        // if the activity puts both into the path in that order.
        server.answer("GET", "/app/zmxy/authorize/zhangsan/110101199001011234", "{\"url\":\"" + server.baseUrl() + "zmxy/page\"}");
        Intent intent = route("service://zhima");
        assertTarget(ZhimaAuthorizedActivity.class, intent);
        ZhimaAuthorizedActivity activity = Robolectric.buildActivity(ZhimaAuthorizedActivity.class, intent).setup().get();
        activity.findViewById(R.id.action_authorize).performClick();
        // Clicking with both fields empty is refused by the name toast first, so no request is
        // sent yet.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("110101199001011234");
        activity.findViewById(R.id.action_authorize).performClick();
        Intent page = nextStarted(app, 3000);
        assertTarget(ZhimaAuthorizedPageActivity.class, page);
        // The url extra must equal the url field of the stubbed response, built from the test
        // server's base URL.
        assertEquals(server.baseUrl() + "zmxy/page", page.getStringExtra("url"));
    }
}
