/*
 * Walks the settings screen as a logged-in user. Clearing the cache shows a toast, and about opens
 * the app content screen. Confirming the logout dialog ends the session. Logout is checked in two
 * ways: UserCenter must report no login and an empty token, and the activity must finish with
 * result code 205 so its caller can react.
 */
package com.briraria.buy.module.mine.settings;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.UserCenter;
import com.briraria.buy.module.app.AppContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (clear cache, about) and logging out, which clears the token. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BuyAppTest {

    @Test
    public void settingsAboutAndLogout() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        Intent intent = route("/mine/settings");
        assertTarget(SettingsActivity.class, intent);
        // The route is checked to resolve to this class, then the activity is built directly from
        // that intent. This tests routing and the screen's own behaviour separately.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The exit button is expected to be visible for the user logged in above.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_exit_login).getVisibility());

        activity.findViewById(R.id.action_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.action_about_us).performClick();
        // About starts AppContentActivity rather than showing its content in place.
        assertTarget(AppContentActivity.class, nextStarted(app, 2000));

        activity.findViewById(R.id.action_exit_login).performClick();
        idle();
        // The confirmation is a DialogFragment added under the tag "AlertDialog". It is looked up
        // by that tag after idle lets the fragment transaction run.
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        assertEquals("确定退出登录吗？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button ends the session. The asserts that follow check the token, the
        // result code and finishing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UserCenter.isLogin());
        assertEquals("", UserCenter.getAccessToken());
        assertEquals(205, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
