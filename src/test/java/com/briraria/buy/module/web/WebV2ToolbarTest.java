/*
 * Checks that the web screen's toolbar offers a share entry only when the route carries share
 * extras, and that tapping the entry shows the share dialog. Both tests route to "/web" through
 * Flight and build WebV2Activity from the intent that was started. The activity therefore sees
 * exactly the extras given to the route, and the toolbar is found by its mToolbar id.
 */
package com.briraria.buy.module.web;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.view.dialog.ShareDialog;
import com.obbemex.shop.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web screen's toolbar: the layout it shares with app B's web screen inflates
 * a toolbar that is app A's type, and its share entry opens the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebV2ToolbarTest extends BuyAppTest {

    @Test
    public void toolbarShareEntryOpensTheShareDialog() throws Exception {
        Flight.with(host()).path("/web")
                .withString("title", "活动")
                .withString("url", server.baseUrl() + "h5/activity")
                .withString("shareTitle", "分享标题")
                .withString("shareContent", "好物推荐")
                .withString("sharePicture", "http://127.0.0.1/s.png")
                .out();
        Intent intent = nextStarted(app, 3000);
        WebV2Activity activity = Robolectric.buildActivity(WebV2Activity.class, intent).setup().get();
        UIToolbar toolbar = activity.findViewById(R.id.mToolbar);
        // No share dialog exists before the tap, so the later non-null check proves that the tap
        // added it.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG));

        // getMenu finds the toolbar entry by its menu id, and its view is what a user's tap
        // reaches; idle then commits the dialog fragment.
        toolbar.getMenu(R.id.menu_share).getView().performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialog.TAG));
    }

    @Test
    public void withoutShareTextTheToolbarHasNoShareEntry() throws Exception {
        Flight.with(host()).path("/web")
                .withString("title", "活动")
                .withString("url", server.baseUrl() + "h5/activity")
                .out();
        WebV2Activity activity = Robolectric.buildActivity(WebV2Activity.class, nextStarted(app, 3000)).setup().get();
        UIToolbar toolbar = activity.findViewById(R.id.mToolbar);
        // Without shareTitle, shareContent or sharePicture the entry is never added, so the lookup
        // gives null rather than a hidden entry.
        assertEquals(null, toolbar.getMenu(R.id.menu_share));
    }
}
