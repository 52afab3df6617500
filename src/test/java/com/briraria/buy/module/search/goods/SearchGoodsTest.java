/*
 * Drives the goods search screen under Robolectric against the recording server. Each test answers
 * GET /shop/goods with a ten-row page, opens the screen through its route with isNameSearch set,
 * and waits for the rows. It then clicks sort buttons, picks a brand in the filter popup or starts
 * a new search, and checks the query parameters the server recorded. Answers are always registered
 * before the action whose request they serve. requested searches the recorded requests for one
 * parameter value, findList digs the brand list out of the popup, and dragToEnd imitates a finger
 * scroll so the list's load-more logic runs.
 */
package com.briraria.buy.module.search.goods;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** Searching goods; the order and brand filters reach the request, and the results page on. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest extends ShopScreenTest {

    /**
     * Builds one JSON page of ten goods with ids and name suffixes 0 to 9, all at the same price.
     * Ten rows is the count awaitRows waits for, and it forms the full page whose last row asks
     * for page two.
     */
    private static String page() {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // The comma goes before every item but the first, so the array stays valid JSON.
            items.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"goods_name\":\"商品").append(i)
                    .append("\",\"price\":\"10.00\",\"goods_type\":1,\"state\":1}");
        }
        return "{\"items\":[" + items + "]}";
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * RecyclerView met. It returns null for a leaf that is not a list or a tree without one. The
     * brand popup's list is reached this way because only the popup's content view is at hand.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Re-checks, through waitFor with 4000, all recorded GET /shop/goods requests, not only the
     * last one. A request lacking the parameter gives null from the map, and value.equals(null) is
     * false, so that request is skipped.
     */
    private boolean requested(final String parameter, final String value) throws Exception {
        return waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShopApiServer.RecordedRequest request : server.requests("GET", "/shop/goods")) {
                    if (value.equals(request.queryParameters().get(parameter))) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void filtersReachTheRequestAndResultsPageOn() throws Exception {
        server.answer("GET", "/shop/goods", page());
        server.answer("GET", "/shop/goods/filter-parames", "{\"brands\":[{\"id\":\"b1\",\"name\":\"好孩子\"}],"
                + "\"age_ranges\":[{\"id\":\"a1\",\"name\":\"0-1岁\"}]}");
        SearchGoodsActivity activity = open(route("/search/goods").putExtra("isNameSearch", true), SearchGoodsActivity.class);
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 10);
        // The results list has the screen below the search and sort bars.
        layout(activity.getWindow().getDecorView());
        assertTrue(activity.findViewById(R.id.mStatusLayout).getHeight() > 0);
        assertTrue(texts(list), texts(list).contains("商品9"));
        // Before any sort button is clicked, the request already carries the sales order.
        assertEquals("goods-sales", server.lastRequest("GET", "/shop/goods").queryParameters().get("order"));
        // The last row of a full page asks for the next one.
        dragToEnd(list);
        // The full list of requests is the failure message, so a missing page two shows what was
        // actually sent.
        assertTrue(server.requests().toString(), requested("pageNo", "2"));

        // The middle sort button switches to ascending price.
        activity.findViewById(R.id.action_middle).performClick();
        assertTrue(requested("order", "price-asc"));

        activity.findViewById(R.id.action_brand).performClick();
        idle();
        // The brand button shows a PopupWindow, and the shadow application's latest popup is that
        // filter window.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        View content = window.getContentView();
        layout(content);
        RecyclerView brands = findList(content);
        awaitRows(brands, 1);
        // Any '|' in the row's collected text is stripped before it is compared with the served
        // brand name.
        assertEquals("好孩子", texts(row(brands, 0)).replace("|", ""));
        row(brands, 0).performClick();
        content.findViewById(R.id.action_confirm).performClick();
        assertTrue(requested("brandIds", "b1"));
    }

    @Test
    public void salesVolumeButtonSortsBySales() throws Exception {
        server.answer("GET", "/shop/goods", page());
        SearchGoodsActivity activity = open(route("/search/goods").putExtra("isNameSearch", true), SearchGoodsActivity.class);
        layout(activity.getWindow().getDecorView());
        awaitRows((RecyclerView) activity.findViewById(R.id.mRecyclerView), 10);
        activity.findViewById(R.id.action_middle).performClick();
        assertTrue(requested("order", "price-asc"));
        // The request count is taken before the right button is clicked. The wait below then ends
        // only on a request sent after the click, so lastRequest is that request.
        final int sent = server.requests("GET", "/shop/goods").size();
        activity.findViewById(R.id.action_right).performClick();
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("GET", "/shop/goods").size() > sent;
            }
        }));
        assertEquals("goods-sales", server.lastRequest("GET", "/shop/goods").queryParameters().get("order"));
    }

    @Test
    public void aNewSearchDropsTheConfirmedBrandFromLaterPages() throws Exception {
        server.answer("GET", "/shop/goods", page());
        server.answer("GET", "/shop/goods/filter-parames", "{\"brands\":[{\"id\":\"b1\",\"name\":\"好孩子\"}]}");
        SearchGoodsActivity activity = open(route("/search/goods").putExtra("isNameSearch", true), SearchGoodsActivity.class);
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 10);
        activity.findViewById(R.id.action_brand).performClick();
        idle();
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        layout(content);
        RecyclerView brands = findList(content);
        awaitRows(brands, 1);
        row(brands, 0).performClick();
        content.findViewById(R.id.action_confirm).performClick();
        assertTrue(requested("brandIds", "b1"));

        // A new search shows its first page unfiltered and its window with no brand chosen, so
        // its next page is unfiltered too.
        server.answer("GET", "/shop/goods", page().replace("商品", "推车"));
        activity.onSearch("推车");
        // A final copy of list, because the anonymous Callable can only capture final locals.
        final RecyclerView goods = list;
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Layout runs inside the condition, so rows bound after the answer arrives are
                // measured before texts reads them.
                layout(goods);
                return texts(goods).contains("推车0");
            }
        }));
        dragToEnd(list);
        assertTrue(server.requests().toString(), requested("pageNo", "2"));
        // A missing parameter comes back as null from the map, so this proves brandIds was left
        // out entirely, not sent empty.
        assertEquals(null, server.lastRequest("GET", "/shop/goods").queryParameters().get("brandIds"));
    }

    @Test
    public void aNewSearchShowsTheLoadingPageUntilItsResultsArrive() throws Exception {
        server.answer("GET", "/shop/goods", page());
        SearchGoodsActivity activity = open(route("/search/goods").putExtra("isNameSearch", true), SearchGoodsActivity.class);
        layout(activity.getWindow().getDecorView());
        final RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 10);

        server.answer("GET", "/shop/goods", page().replace("商品", "推车"));
        activity.onSearch("推车");
        // the first search's results give way to the loading page
        assertEquals(View.GONE, activity.findViewById(R.id.mContentView).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_loading) != null);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                return texts(list).contains("推车0");
            }
        }));
        // Once the new rows are there, the content view is visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mContentView).getVisibility());
    }

    /** A drag to the end, as a finger gives it: scrolled, then the scroll state settles. */
    private static void dragToEnd(RecyclerView list) throws Exception {
        // A fixed 1080 by 1200 measure and layout gives the list a size, so scrollBy has room to
        // move. The 10000 px scroll goes past all ten rows to the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        // setScrollState is not public, so it is reached by reflection. Setting DRAGGING before
        // the scroll and IDLE after it lets listeners see the same state changes a real drag would
        // give.
        java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 10000);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }
}
