/*
 * Shared helpers for the shopping screens' tests, built on BuyAppTest's server, app, route and
 * assertTarget. A screen is opened from a route intent only after the route's target is checked.
 * It is then read through polling waits that lay the views out by hand, because content fills in
 * from server answers after the screen opens. The reading helpers walk the view tree: texts joins
 * visible text, action finds an order button, and confirmAlert presses the app's alert.
 */
package com.briraria.buy.module.goods;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** Base of the shopping screens' tests: opens screens by app A's routes and reads what they show. */
public abstract class ShopScreenTest extends BuyAppTest {

    /**
     * Profile JSON that subclasses pass to loginUser before opening screens that need a logged-in
     * user.
     */
    protected static final String PROFILE = "{\"phone\":\"13800138000\",\"user_id\":\"7\",\"nickname\":\"小米\"}";

    /** Opens the route as the app does and builds the activity the router started. */
    protected <T extends Activity> T open(String path, Class<T> type) throws Exception {
        // Builds the intent with route and defers to the intent overload, so both paths share the
        // target check.
        return open(route(path), type);
    }

    protected <T extends Activity> T open(Intent intent, Class<T> type) {
        // Fails when the intent does not lead to type, so a test never builds an activity the
        // route would not start.
        assertTarget(type, intent);
        // setup runs create, start and resume, so the screen's first requests may already be under
        // way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the stand-in has received method + path and returns that request. */
    protected ShopApiServer.RecordedRequest awaitRequest(final String method, final String path) throws Exception {
        // The whole request log goes into the message, so a missing call shows what was sent
        // instead.
        assertTrue(method + " " + path + " not sent; got " + server.requests(), waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest(method, path) != null;
            }
        }));
        // lets the answer reach the main thread before the caller looks at the screen
        waitFor(300, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Never true, so waitFor always spends its full 300 ms here.
                return false;
            }
        });
        // Read again after the pause, so it returns the newest matching request even if another
        // arrived during the wait.
        return server.lastRequest(method, path);
    }

    /** Waits until the list shows count rows. */
    protected void awaitRows(final RecyclerView list, final int count) throws Exception {
        // The message gathers the laid-out row count, the adapter's item count (-1 without an
        // adapter), the shown text, the requests and the latest toast, so a timeout says why rows
        // never appeared.
        assertTrue("rows: " + list.getChildCount() + " items " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " shows " + texts(list) + " requests " + server.requests() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                // Both the item count and the laid-out children must reach count. Items can exist
                // before layout places any row.
                return list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                        && list.getChildCount() >= count;
            }
        }));
    }

    /** Row i of the list as it is laid out now. */
    protected static View row(RecyclerView list, int i) {
        layout(list);
        // Index i counts laid-out children only. Rows beyond what fits the 4000 px layout are not
        // among them.
        return list.getChildAt(i);
    }

    protected static void layout(View view) {
        // Exact pixel sizes of 1080 by 4000, tall enough for a list to place many rows. They do
        // not follow the configured screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** Lays the screen out at 360x640 and checks that each view is shown there with a size. */
    protected static void assertOnScreen(Activity activity, int... ids) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        // This uses 360x640 px rather than the larger layout size, so it checks that the views fit
        // a small screen.
        root.layout(0, 0, 360, 640);
        for (int id : ids) {
            View view = root.findViewById(id);
            int[] at = new int[2];
            // The window location is read after layout, so at[1] is the view's top. A 48 px view
            // at 600 fails, because 600 + 48 exceeds 640.
            view.getLocationInWindow(at);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " not shown", view.isShown());
            assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " at " + at[1],
                    view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
        }
    }

    protected static String text(View root, int id) {
        // The view must exist and be a TextView, or the cast or the call fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All visible texts under the view, one string, for checking what a screen shows. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden text
        // never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every text is followed by '|'. A name then a price give "name|199.00|", and callers
            // match with contains.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The order action button (OrderActionLayout) of the given action under the view, or null. */
    protected static View action(View view, int action) {
        // The view itself is checked first. An OrderActionLayout without that action does not stop
        // the search into its children.
        if (view instanceof com.briraria.buy.view.appwidget.OrderActionLayout) {
            View button = ((com.briraria.buy.view.appwidget.OrderActionLayout) view).getButtonBy(action);
            if (button != null) {
                return button;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first: the first match found is returned.
                View found = action(((ViewGroup) view).getChildAt(i), action);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the alert the app shows (DialogFactory.AlertBuilder). */
    protected static void confirmAlert(FragmentActivity activity) {
        // Assumes the alert was added under the tag "AlertDialog" as a support DialogFragment
        // holding a support AlertDialog. Otherwise a cast or the null fragment fails.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
