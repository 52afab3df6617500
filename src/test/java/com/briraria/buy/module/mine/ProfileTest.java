/*
 * Covers the profile screen with a scripted user endpoint. The first test waits for the loaded
 * nickname and checks the binding hints. It edits the nickname through ModifyItemActivity and
 * passes that activity's result back by hand, because the two activities are built separately. It
 * then unbinds QQ through a confirmation dialog and checks the PUT requests. The second test logs
 * in with only a token and makes the profile request fail, then shows that tapping binding rows
 * opens no dialog.
 */
package com.briraria.buy.module.mine;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.module.modify.ModifyItemActivity;
import com.google.gson.Gson;
import com.obbemex.shop.repository.data.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The profile screen, nickname edit through ModifyItemActivity and unbinding QQ. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BuyAppTest {

    @Test
    public void nicknameEditAndUnbindReachTheServer() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        // qq_openid is set and no WeChat field is given, so QQ must show as bound and WeChat as
        // unbound.
        server.answer("GET", "/user", "{\"user_id\":\"7\",\"nick_name\":\"小明\",\"phone\":\"13800138000\","
                + "\"gender\":1,\"qq_openid\":\"qq-1\"}");
        server.answer("PUT", "/user", "\"ok\"");
        server.answer("PUT", "/user/unbundling", "\"ok\"");
        Intent intent = route("/mine/profile");
        assertTarget(ProfileActivity.class, intent);
        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        final TextView nickname = activity.findViewById(R.id.tv_nickname);
        // The nickname appears only after GET /user is answered, so it is polled for up to 3000
        // ms.
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明".equals(nickname.getText().toString());
            }
        }));

        assertEquals("已绑定", ((TextView) activity.findViewById(R.id.tv_qq)).getHint().toString());
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.tv_wechat)).getHint().toString());

        activity.findViewById(R.id.action_nickname).performClick();
        Intent edit = nextStarted(app, 2000);
        assertTarget(ModifyItemActivity.class, edit);
        // The editor is handed the current nickname as its content extra.
        assertEquals("小明", edit.getStringExtra("content"));
        ModifyItemActivity editor = Robolectric.buildActivity(ModifyItemActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.et_content)).setText("小明同学");
        editor.findViewById(R.id.action_save).performClick();
        // Saving ends the editor with result code 200, not RESULT_OK.
        assertEquals(200, shadowOf(editor).getResultCode());
        // The activities were built separately, so the editor's result is delivered to the profile
        // by hand. The profile then sends PUT /user and shows the new name.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小明同学".equals(nickname.getText().toString());
            }
        }));
        assertTrue(server.lastRequest("PUT", "/user").body.contains("小明同学"));

        activity.findViewById(R.id.action_qq).performClick();
        idle();
        // The confirmation is a DialogFragment under the "AlertDialog" tag; the idle before the
        // lookup lets it get attached first.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        assertEquals("确定解除与QQ的绑定吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("PUT", "/user/unbundling") != null;
            }
        }));
        // The unbind request names the account with type "qq".
        assertEquals("qq", server.lastRequest("PUT", "/user/unbundling").queryParameters().get("type"));
    }

    @Test
    public void bindingRowsTappedBeforeAnyProfileLoadedDoNothing() throws Exception {
        // Logged in, but no profile saved yet and the profile request fails.
        UserCenter.login(app, new Gson().fromJson("{\"access_token\":\"tok-1\",\"mac_key\":\"k\",\"user_id\":\"7\"}", TokenInfo.class));
        server.fail("GET", "/user", 500, "500", "服务器错误");
        final ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, route("/mine/profile")).setup().get();
        // Waits until the failing request has actually been sent. The idle that follows lets the
        // error response be handled before the taps.
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("GET", "/user") != null;
            }
        }));
        idle();
        // Tapping any of the four binding rows must open no confirmation dialog.
        for (int row : new int[]{R.id.action_wechat, R.id.action_qq, R.id.action_sina_weibo, R.id.action_alipay}) {
            activity.findViewById(row).performClick();
        }
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
    }
}
