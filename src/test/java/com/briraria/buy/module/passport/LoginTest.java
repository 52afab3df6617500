/*
 * Covers phone and SMS-code login and the mine tab under Robolectric against canned server
 * answers. openLogin reaches LoginActivity by routing while logged out. openMineTab answers the
 * user and community home requests first, then hosts a MineFragment alone in a bare
 * FragmentActivity. The first test runs code request, login and the mine tab in that order. The
 * others check that bad phone input sends nothing, and that a login notice reaches a tab whose
 * view was rebuilt.
 */
package com.briraria.buy.module.passport;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.module.home.mine.MineFragment;
import com.briraria.buy.util.observer.SimpleEventBus;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


/** Log in with phone and SMS code, app A's DefaultApplication and the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BuyAppTest {

    /** A route behind the login gate opens the login screen while nobody is logged in. */
    private LoginActivity openLogin() throws Exception {
        // A plain Activity serves only as the routing host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Flight.with(host).path("/mine/message").out();
        Intent intent = nextStarted(app, 2000);
        // The route to /mine/message must be redirected to LoginActivity, checked by class name.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void codeCountdownThenLoginSavesTheToken() throws Exception {
        // The code request path embeds the phone number and type 5.
        server.answer("POST", "/captcha/13800138000/type/5", "\"ok\"");
        server.answer("POST", "/user/captcha/login/v2",
                "{\"token\":{\"access_token\":\"tok-1\",\"mac_key\":\"k\",\"user_id\":\"7\"},\"is_new\":false}");
        final LoginActivity activity = openLogin();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        final TextView getCode = activity.findViewById(R.id.action_get_verification_code);
        // The button becoming disabled marks the start of the countdown. On failure, the message
        // shows the requests sent and the latest toast.
        getCode.performClick();
        assertTrue(server.requests() + " " + ShadowToast.getTextOfLatestToast(), waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getCode.isEnabled();
            }
        }));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // While counting down, the button text ends in "秒".
        assertTrue(getCode.getText().toString().endsWith("秒"));

        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        activity.findViewById(R.id.action_login).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        // After login the token from the answer is stored and the screen finishes with result code
        // 204.
        assertTrue(UserCenter.isLogin());
        assertEquals("tok-1", UserCenter.getAccessToken());
        assertEquals(204, shadowOf(activity).getResultCode());
        // Phone and captcha are sent as query parameters, not form fields.
        assertEquals("13800138000", server.lastRequest("POST", "/user/captcha/login/v2").queryParameters().get("phone"));
        assertEquals("1234", server.lastRequest("POST", "/user/captcha/login/v2").queryParameters().get("captcha"));

        // The mine tab (HomeActivity's fifth page) now shows the user.
        FragmentActivity home = openMineTab().getActivity();
        final TextView userName = home.findViewById(R.id.tv_user_name);
        final TextView favouriteGoods = home.findViewById(R.id.tv_favourite_goods_quantity);
        // The cached profile may show the name before the user page's counts arrive: wait for both.
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(userName.getText().toString()) && "3".equals(favouriteGoods.getText().toString());
            }
        }));
        // The profile container becomes visible once a user is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.container_profile).getVisibility());
        assertEquals("3", favouriteGoods.getText().toString());
        // A tab cannot go back: its toolbar holds no back icon, only its menu.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.mToolbar)).getChildCount());
    }

    @Test
    public void emptyOrMalformedPhoneIsRefused() throws Exception {
        // Counts requests first; after both refusals the count must be unchanged.
        int sent = server.requests().size();
        LoginActivity activity = openLogin();
        // No phone has been entered yet, so this click is refused.
        activity.findViewById(R.id.action_get_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("2380013800");
        activity.findViewById(R.id.action_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A short pause gives any request sent in the background time to reach the server before
        // counting.
        Thread.sleep(200);
        assertEquals(sent, server.requests().size());
        assertFalse(UserCenter.isLogin());
    }

    @Test
    public void aLoginReachesTheMineTabAfterItsViewWasRecreated() throws Exception {
        MineFragment mine = openMineTab();
        FragmentActivity home = mine.getActivity();
        // Leaving the tab for another page destroys its view; coming back builds a new one.
        home.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();

        // The login is announced through SimpleEventBus, and the recreated view must react to it.
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        SimpleEventBus.getInstance().notifyLoginChanged();
        // Looked up after the detach and attach, so this is the rebuilt view's name field.
        final TextView userName = home.findViewById(R.id.tv_user_name);
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(userName.getText().toString());
            }
        }));
    }

    /** The mine tab (HomeActivity's fifth page) on its own screen, with the stand-in serving the user. */
    private MineFragment openMineTab() {
        // Registered before the fragment is attached, so its first loads are answered.
        server.answer("GET", "/user", "{\"user_id\":\"7\",\"nick_name\":\"小明\",\"phone\":\"13800138000\"}");
        server.answer("GET", "/community/home", "{\"collect_goods_num\":3,\"coupon_num\":2}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.setTheme(R.style.AppTheme);
        MineFragment mine = new MineFragment();
        // Marks the fragment as the visible tab before it is added.
        mine.setUserVisibleHint(true);
        // commitNow attaches the fragment synchronously, so its views exist when this method
        // returns.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }
}
