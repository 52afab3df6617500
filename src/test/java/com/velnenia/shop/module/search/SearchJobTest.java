/*
 * Runs the goods search in the SearchGoodsActivity reached by the search/goods route. Its
 * PrepareSearchFragment holds the input and history and its SearchGoodsFragment shows the results,
 * and each is looked up with its class name as the fragment tag. The first test types a keyword,
 * checks the queryGoods request and the history, then switches the results to the grid. The second
 * test recreates the activity and checks which fragment is shown.
 */
package com.velnenia.shop.module.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Map;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search goods: a searched keyword goes into the history, and the results come from
 * queryGoods with the keyword; in the grid the list's footer takes the whole row.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchJobTest extends ShopBuyJobTestBase {

    @Test
    public void keywordGoesToHistoryAndResultsComeFromQueryGoods() throws Exception {
        server.answer("GET", "/rest/view/goods/queryGoods", "{\"results\":["
                + "{\"goodsId\":\"g1\",\"goodsName\":\"婴儿推车轻便款\",\"activityPrice\":\"399.00\",\"tagPrice\":\"499.00\",\"cover\":\"a.png\"}]}");
        final SearchGoodsActivity search = open("search/goods", SearchGoodsActivity.class);
        // The input lives in PrepareSearchFragment's view, and `find` pulls the EditText out of
        // the searchEditTextView container.
        final View prepare = search.getSupportFragmentManager().findFragmentByTag(PrepareSearchFragment.class.getName()).getView();
        EditText input = find(prepare.findViewById(R.id.searchEditTextView), EditText.class);
        input.setText("推车");
        // Sending IME_ACTION_SEARCH submits the keyword the way the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        final View results = search.getSupportFragmentManager().findFragmentByTag(SearchGoodsFragment.class.getName()).getView();
        waitUntil(() -> texts(results).contains("婴儿推车轻便款"));
        // The first results page is requested with page "1" and the keyword passed as content.
        Map<String, String> sent = server.lastRequest("GET", "/rest/view/goods/queryGoods").queryParameters();
        assertEquals("推车", sent.get("content"));
        assertEquals("1", sent.get("page"));
        assertTrue(texts(prepare.findViewById(R.id.historyRecordContainer)), texts(prepare.findViewById(R.id.historyRecordContainer)).contains("推车"));

        // in the grid (切换视图) the list's footer takes the whole row
        results.findViewById(R.id.viewManagerModeButton).performClick();
        final View list = results.findViewById(R.id.universe_refresh_list);
        // A footer held in one cell of a grid with two or more columns would be at most half the
        // list's width, so a width over half shows it spans the row. The footer appears only after
        // layout, which is why the test waits for it.
        waitUntil(() -> list.findViewById(R.id.load_more_footer) != null && list.findViewById(R.id.load_more_footer).getWidth() > list.getWidth() / 2);
        assertEquals("没有更多了", ((android.widget.TextView) list.findViewById(R.id.load_more_footer)).getText().toString());
    }

    @Test
    public void theSearchScreenIsRecreatedAfterARotation() throws Exception {
        Flight.from(app).to("search/goods").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // `setup` takes the activity through create, start and resume with the routed Intent, so
        // `recreate` has a running screen to rebuild.
        ActivityController<SearchGoodsActivity> controller = Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup();
        controller.recreate();
        SearchGoodsActivity search = controller.get();
        // the restored fragments are kept: the search page shows, the results stay hidden
        assertTrue(search.getSupportFragmentManager().findFragmentByTag(PrepareSearchFragment.class.getName()).isVisible());
        // After recreation the prepare page is visible and the results fragment is hidden, so the
        // restore did not leave both shown.
        assertTrue(search.getSupportFragmentManager().findFragmentByTag(SearchGoodsFragment.class.getName()).isHidden());
    }
}
