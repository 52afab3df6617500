/*
 * Tests the home feed by hosting IndexFragment in a bare FragmentActivity with the app theme. The
 * feed comes from the server's data unless a test answers the banner list itself. A RecyclerView
 * creates only the rows that fit, so the tests bind every adapter position by hand into views of
 * their own to search all rows. Taps are checked with nextStarted, which waits for the next
 * started intent, and with assertTarget.
 */
package com.briraria.buy.module.home;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.home.index.IndexFragment;
import com.briraria.buy.module.web.WebV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The home feed (IndexFragment, HomeActivity's first tab) from the stand-in's stubs/data/buy. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends BuyAppTest {

    /**
     * Matches the whole text exactly, depth first, and returns the first match or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes each view's simple class name, with ":" and its text for TextViews, depth first and
     * space separated.
     */
    private static void dump(View view, StringBuilder out) {
        out.append(view.getClass().getSimpleName()).append(view instanceof TextView ? ":" + ((TextView) view).getText() : "").append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void feedShowsMenuDealsAndGoodsAndAMenuTapOpensItsTarget() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the fragment is added, so the fragment's views inflate with the
        // app's styles.
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IndexFragment()).commitNow();
        final RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(server.requests().toString(), waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 3 items means the feed's later sections have arrived, not just its
                // first rows.
                return list.getAdapter().getItemCount() > 3;
            }
        }));
        // Every row of the feed, each bound on its own, as the list shows them when scrolled.
        LinearLayout rows = new LinearLayout(activity);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Each position gets a holder of its own view type and is bound there. The holders are
        // stacked so every row exists at once.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            rows.addView(holder.itemView);
        }
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        View root = rows;
        assertNotNull(findText(root, "儿童自行车 16寸"));
        assertNotNull(findText(root, "租赁专区"));
        // The limited-time deals row, shown only when this week's list is not empty.
        assertNotNull(findText(root, "更多"));
        // The goods list must be requested with order "goods-sales".
        assertEquals("goods-sales", server.lastRequest("GET", "/shop/goods").queryParameters().get("order"));

        View guide = findText(root, "用户指南");
        // The label itself may have no click listener, so the loop climbs to the first ancestor
        // that has one. It assumes such an ancestor exists.
        while (!guide.hasOnClickListeners()) {
            guide = (View) guide.getParent();
        }
        guide.performClick();
        // Waits up to 3000 ms for the intent the tap started.
        Intent intent = nextStarted(app, 3000);
        assertTarget(WebV2Activity.class, intent);
        assertEquals("用户指南", intent.getStringExtra("title"));
    }

    @Test
    public void feedLoadsWhenTheBannerListHasNoAds() throws Exception {
        // An empty carousel list must still let the feed load, which shows as the back-to-top
        // button becoming visible.
        openIndexWithBannerList("{\"carousels\":[]}");
    }

    /** Opens the home index with the given banner list and waits for the loaded feed. */
    private FragmentActivity openIndexWithBannerList(String bannerList) throws Exception {
        server.answer("GET", "/index/banner-list", bannerList);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new IndexFragment()).commitNow();
        // The back-to-top button shows once the loaded feed is in place.
        final View backTop = activity.findViewById(R.id.action_back_top);
        assertTrue(server.requests().toString(), waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backTop.getVisibility() == View.VISIBLE;
            }
        }));
        // Returned so callers can inspect the loaded list.
        return activity;
    }

    @Test
    public void eachOfTheFirstTwoAdsFillsAStripAndOpensItsOwnLink() throws Exception {
        // Two ads with empty pictures. Each must become its own strip that carries its own link.
        FragmentActivity activity = openIndexWithBannerList("{\"carousels\":[],\"ads\":["
                + "{\"pic\":\"\",\"link\":\"http://127.0.0.1/h5/ad-1\"},"
                + "{\"pic\":\"\",\"link\":\"http://127.0.0.1/h5/ad-2\"}]}");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        java.util.List<View> strips = new java.util.ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            // Strips are picked out by the banner id on each bound row's root view.
            if (holder.itemView.getId() == R.id.banner) {
                strips.add(holder.itemView);
            }
        }
        assertEquals(2, strips.size());
        // The second strip is tapped, so the test proves it opens the second link and not the
        // first.
        strips.get(1).performClick();
        Intent intent = nextStarted(app, 3000);
        assertTarget(WebV2Activity.class, intent);
        assertEquals("http://127.0.0.1/h5/ad-2", intent.getStringExtra("url"));
    }
}
