/*
 * Feeds hand-built UpgradeInfo objects to the listener held by Beta and checks the dialog that
 * HomeActivity shows under the "updateDialog" tag. Each test builds HomeActivity first, because
 * the dialog is looked up through that activity's fragment manager. It then calls onUpgrade and
 * idles, so the queued work runs before the views are read. The tests cover three cases: the shown
 * texts and closing the dialog with cancel, a type with no cancel that cannot be dismissed, and a
 * second report that arrives while the activity is stopped and replaces the first dialog once it
 * resumes.
 */
package com.briraria.buy.module.update;

import static com.briraria.buy.BuyTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.home.HomeActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** A newer version reported by the Bugly upgrade SDK shows UpgradeDialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends BuyAppTest {

    /** The SDK builds UpgradeInfo from its own strategy record; here it is filled field by field. */
    private static UpgradeInfo upgradeInfo(String version, int upgradeType) throws Exception {
        // Reflection reaches the JVM's theUnsafe singleton so that allocateInstance can create an
        // UpgradeInfo without running any constructor. Only the four fields assigned below hold
        // values; every other field keeps its default null or zero.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        UpgradeInfo info = (UpgradeInfo) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, UpgradeInfo.class);
        info.title = "发现新版本";
        info.versionName = version;
        info.newFeature = "修复已知问题";
        info.upgradeType = upgradeType;
        return info;
    }

    /** HomeActivity registers with AppUpgradeManager and shows UpgradeDialog on an update. */
    private FragmentActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void newerVersionShowsTheDialogAndLaterClosesIt() throws Exception {
        // The app's AppUpgradeManager must be the very object Beta holds as its listener,
        // otherwise calling Beta.upgradeListener in these tests would not reach the app's handling
        // at all.
        assertSame(AppUpgradeManager.getInstance(app), Beta.upgradeListener);
        FragmentActivity activity = home();
        Beta.upgradeListener.onUpgrade(0, upgradeInfo("2.0.0", 1), false, false);
        // idle runs the queued main-thread work, so the dialog fragment is committed before
        // findFragmentByTag looks for it.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateDialog");
        View view = dialog.getView();
        assertEquals("发现新版本", ((TextView) view.findViewById(R.id.tv_upgrade_title)).getText().toString());
        // The version line is the versionName passed in, "2.0.0", behind a fixed label, not the
        // raw field alone.
        assertEquals("新版本：2.0.0", ((TextView) view.findViewById(R.id.tv_upgrade_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) view.findViewById(R.id.tv_upgrade_feature)).getText().toString());
        // Type 1 leaves the cancel button usable, and clicking it removes the fragment, so the tag
        // lookup below returns null.
        view.findViewById(R.id.action_cancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }

    @Test
    public void forcedUpgradeCannotBePutOff() throws Exception {
        FragmentActivity activity = home();
        Beta.upgradeListener.onUpgrade(0, upgradeInfo("3.0.0", 2), false, false);
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("updateDialog");
        // Type 2 hides the cancel button and makes the dialog non-cancelable, so neither the
        // button nor back can put the upgrade off.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.action_cancel).getVisibility());
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void updateReportedAgainInTheBackgroundReplacesTheDialog() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Beta.upgradeListener.onUpgrade(0, upgradeInfo("2.0.0", 1), false, false);
        idle();
        // The activity is paused, its state saved and then stopped, so the second report for 2.0.1
        // arrives after onSaveInstanceState; once started and resumed, the dialog found must show
        // 2.0.1, not the earlier 2.0.0.
        controller.pause().saveInstanceState(new Bundle()).stop();
        Beta.upgradeListener.onUpgrade(0, upgradeInfo("2.0.1", 1), false, false);
        idle();
        controller.start().resume();
        idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("updateDialog");
        assertEquals("新版本：2.0.1", ((TextView) dialog.getView().findViewById(R.id.tv_upgrade_version)).getText().toString());
    }
}
