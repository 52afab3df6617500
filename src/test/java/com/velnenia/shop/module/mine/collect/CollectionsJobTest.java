/*
 * Exercises the collections screen, a four-page pager whose pages each list one kind of collected
 * item. All pages use the same getGoodCollectionList endpoint and are told apart by a type query
 * parameter. One stubbed list answer serves every page, so the tests check what each page requests
 * as much as what it shows. The deletion test swaps that answer for an empty list partway through,
 * so the reload after deleting can be seen emptying the goods page. The long-press test sends raw
 * touch events through the main looper to check that holding a row only asks to remove it.
 */
package com.velnenia.shop.module.mine.collect;

import android.support.v4.view.ViewPager;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collections: the goods, exchanged, article and knowledge tabs list their kind, and the
 * selected goods are deleted in one request after the confirmation and leave the list. The
 * exchanged tab asks for its records when it opens.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CollectionsJobTest extends ShopBuyJobTestBase {

    @Test
    public void tabsListTheirKindAndSelectedGoodsAreDeleted() throws Exception {
        // Every page that fetches on opening gets this answer, so the goods page shows these two
        // items.
        server.answer("GET", "/rest/goodcollection/getGoodCollectionList",
                "{\"results\":[{\"id\":\"c1\",\"goodsName\":\"婴儿推车\",\"price\":\"399.00\",\"goodsImg\":\"a.png\"},"
                        + "{\"id\":\"c2\",\"goodsName\":\"安全座椅\",\"price\":\"899.00\",\"goodsImg\":\"b.png\"}]}");
        // The reply body is a JSON string, and the success toast checked later differs from it.
        server.answer("DELETE", "/rest/goodcollection/deleteGoodCollection", "\"取消收藏成功\"");
        final CollectActivity collect = open("user/collect", CollectActivity.class);
        final ViewPager pager = collect.findViewById(R.id.mViewPager);
        // Four pages: goods, exchanged, article and knowledge.
        assertEquals(4, pager.getAdapter().getCount());
        waitUntil(() -> texts(pager).contains("安全座椅"));
        assertTrue(texts(collect.findViewById(R.id.mTabLayout)), texts(collect.findViewById(R.id.mTabLayout)).contains("知识"));
        // The article and knowledge tabs ask for their own types as well.
        waitUntil(() -> server.requests("GET", "/rest/goodcollection/getGoodCollectionList").size() >= 3);

        // The loop keeps the view of the last CollectGoodsFragment it meets and leaves the value
        // alone for other fragments. It stays null if no such fragment is attached.
        android.view.View goods = null;
        for (android.support.v4.app.Fragment fragment : collect.getSupportFragmentManager().getFragments()) {
            goods = fragment instanceof CollectGoodsFragment ? fragment.getView() : goods;
        }
        // Copied into a final variable so the wait lambdas below can capture it.
        final android.view.View goodsPage = goods;
        assertTrue(texts(goodsPage).contains("婴儿推车"));
        // Select all, then delete. Delete raises a confirmation before any request is sent.
        collect.findViewById(R.id.allCheckedBox).performClick();
        collect.findViewById(R.id.deleteButton).performClick();
        // Re-stubbed after the delete click but before confirming. The reload that follows the
        // deletion then gets an empty list, while the earlier loads already showed both items.
        server.answer("GET", "/rest/goodcollection/getGoodCollectionList", "{\"results\":[]}");
        confirmAlert(collect);
        waitUntil(() -> server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection") != null);
        // type 1 marks the goods kind on the delete request.
        assertEquals("1", server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection").queryParameters().get("type"));
        // Both selected ids go in one request, joined by a comma in list order; startsWith accepts
        // anything after them.
        assertTrue(server.lastRequest("DELETE", "/rest/goodcollection/deleteGoodCollection").queryParameters().get("id").startsWith("c1,c2"));
        // The goods list reloads without the deleted goods.
        waitUntil(() -> texts(goodsPage).contains(collect.getString(R.string.status_empty_page_description_collect)));
        assertFalse(texts(goodsPage), texts(goodsPage).contains("婴儿推车") || texts(goodsPage).contains("安全座椅"));
        // The toast text comes from the app, not from the delete reply body.
        assertEquals("已取消收藏", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangedTabListsItsRecordsWhenItOpens() throws Exception {
        server.answer("GET", "/rest/goodcollection/getGoodCollectionList",
                "{\"results\":[{\"id\":\"x1\",\"goodsName\":\"婴儿湿巾\",\"banana\":120,\"goodsImg\":\"a.png\"}]}");
        final CollectActivity collect = open("user/collect", CollectActivity.class);
        ((ViewPager) collect.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // Moving to the second page attaches the exchanged fragment; get() fails the test if none
        // was created.
        final android.support.v4.app.Fragment exchanged = collect.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectExchangedFragment).findFirst().get();
        waitUntil(() -> texts(exchanged.getView()).contains("婴儿湿巾"));
        // The exchanged page asks for its records with type 4, unlike the goods page's type 1 seen
        // in the deletion test.
        assertTrue(server.requests("GET", "/rest/goodcollection/getGoodCollectionList").stream()
                .anyMatch(r -> "4".equals(r.queryParameters().get("type"))));
    }

    @Test
    public void longPressOnACollectedGoodsOnlyAsksToRemoveIt() throws Exception {
        server.answer("GET", "/rest/goodcollection/getGoodCollectionList",
                "{\"results\":[{\"id\":\"c1\",\"goodsName\":\"婴儿推车\",\"price\":\"399.00\",\"goodsImg\":\"a.png\"}]}");
        final CollectActivity collect = open("user/collect", CollectActivity.class);
        final ViewPager pager = collect.findViewById(R.id.mViewPager);
        waitUntil(() -> texts(pager).contains("婴儿推车"));
        // findText returns the text view itself. Climbing parents until the one whose parent is
        // the RecyclerView gives the whole row, which is the view that receives the touch.
        android.view.View row = findText(pager, "婴儿推车");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        // a finger held on the row past the long-press time, then lifted
        long down = android.os.SystemClock.uptimeMillis();
        // Down at (10,10) inside the row. Both events share the same downTime, so the row treats
        // them as one gesture.
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper's clock by a second lets the row's pending long-press check
        // run before the finger is lifted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 1000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A removal prompt is shown and no other screen is started, so the long press does not
        // also act as a tap.
        assertNotNull(collect.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
        assertNull(shadowOf(collect).peekNextStartedActivity());
    }
}
