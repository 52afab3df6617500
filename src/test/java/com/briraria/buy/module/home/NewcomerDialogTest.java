/*
 * Starts HomeActivity on a fresh install and checks the newcomer dialog. The first-install flag is
 * cleared as the dialog shows. The receive button has a height and one line of text. Tapping it
 * without a logged-in user starts LoginActivity and removes the dialog. The dialog is found by its
 * class name, which serves as its fragment tag.
 */
package com.briraria.buy.module.home;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.passport.LoginActivity;
import com.obbemex.shop.repository.local.config.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newcomer dialog HomeActivity shows on the first start after install. */
@RunWith(RobolectricTestRunner.class)
public class NewcomerDialogTest extends BuyAppTest {

    @Test
    public void firstInstallShowsTheDialogWhoseButtonLeadsAGuestToLogin() throws Exception {
        // Precondition: fresh app config reports a first install, which is what makes HomeActivity
        // show the dialog.
        assertTrue(AppConfigManager.getInstance(app).getBasicConfig().isFirstInstall());
        FragmentActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // idle lets the dialog fragment be added and shown before the flag and the fragment are
        // checked.
        idle();
        // Shown once: the flag is cleared as it shows.
        assertFalse(AppConfigManager.getInstance(app).getBasicConfig().isFirstInstall());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewerActivityDialog.class.getName());
        TextView receive = dialog.getView().findViewById(R.id.action_receive);
        // the window has a width: the button's word stands on one line, with a height to tap
        assertTrue(receive.getHeight() + "px high", receive.getHeight() > 0 && receive.getLineCount() == 1);
        receive.performClick();
        // No user is logged in, so the tap must lead to login. nextStarted waits up to 2000 ms.
        assertEquals(LoginActivity.class.getName(), nextStarted(app, 2000).getComponent().getClassName());
        idle();
        // After idling, the dialog fragment must be gone from the manager, so the tap also
        // dismisses it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NewerActivityDialog.class.getName()));
    }
}
