/*
 * Tests the home screen opened by its "supportHome" route and the tabs it holds. Each test builds
 * HomeActivity from the started intent, switches tabs by clicking their views, and finds each
 * tab's fragment by its class-name tag. texts() gathers the visible, non-blank strings under a
 * view, forcing RecyclerViews to lay out so their rows exist. Tests poll on those strings until
 * server data has arrived, then assert on texts, spans, visibility and the intents started by
 * clicks. Server answers are overridden per test before the activity opens, since loading starts
 * at setup.
 */
package com.velnenia.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.shop.module.home.HomeActivity;
import com.velnenia.shop.module.home.banana.BananaFragmentV3;
import com.velnenia.shop.module.home.category.SearchFragment;
import com.velnenia.shop.module.home.index.IndexFragment;
import com.velnenia.shop.module.home.mine.MineFragment;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, the index, the category tab, the banana tab and the app update:
 * HomeActivity opened by its route "supportHome", with the stand-in serving stubs/data/shop.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobTest extends ShopJobTestBase {

    /**
     * Starts the route and builds HomeActivity from the intent it produced, so the activity gets
     * the same extras a real navigation would give it.
     */
    private HomeActivity openHome() {
        Flight.from(app).to("supportHome").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Returns the trimmed, non-blank texts of every visible TextView under the view, in pre-order.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Returning early skips the whole subtree of any view that is INVISIBLE or GONE, so text
        // in hidden views never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            // A RecyclerView creates its child views only during layout. Forcing an exact
            // 1080x6000 pass turns the adapter items that fit into that height into children this
            // walk can read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 6000);
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Collects the TextViews containing "个香蕉", visible or not. It does not lay out RecyclerViews
     * itself; here it runs after texts() has already done so on the same tree.
     */
    private static List<TextView> giftLines(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().toString().contains("个香蕉")) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(giftLines(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void homeHasFiveTabsAndTheIndexShowsTheServersData() throws Exception {
        SettingsJobTest.logIn(app);
        final HomeActivity home = openHome();
        // The labels are matched by position to the ids, in tab order.
        String[] labels = {"首页", "分类", "香蕉", "购物车", "我的"};
        int[] labelIds = {R.id.homeTextView, R.id.categoryTextView, R.id.discoverTextView, R.id.shopCartTextView, R.id.mineTextView};
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], ((TextView) home.findViewById(labelIds[i])).getText().toString());
        }
        assertTrue(home.findViewById(R.id.indexTabView).isSelected());
        final Fragment index = home.getSupportFragmentManager().findFragmentByTag(IndexFragment.class.getName());
        // Polls until a product from the server shows, which means the index data has been bound.
        ShopTestSupport.waitUntil(() -> texts(index.getView()).contains("轻便婴儿推车"));
        List<String> shown = texts(index.getView());
        // the notice, the icon menu and the guess-you-like goods from the server
        assertTrue(shown.toString(), shown.contains("春季上新：婴儿推车限时八折"));
        assertTrue(shown.toString(), shown.contains("新人专区") && shown.contains("邀请新人"));
        assertTrue(shown.toString(), shown.contains("猜你喜欢") && shown.contains("宝宝学步车"));
        // the header's icon buttons with their words
        assertTrue(shown.toString(), shown.contains("扫一扫") && shown.contains("消息"));
        // the goods' banana-gift lines carry an icon no taller than their text
        List<TextView> gifts = giftLines(index.getView());
        assertTrue(gifts.size() >= 3);
        for (TextView gift : gifts) {
            // Takes the first ImageSpan covering the first character; indexing [0] throws if a
            // gift line has no icon there.
            ImageSpan icon = ((Spanned) gift.getText()).getSpans(0, 1, ImageSpan.class)[0];
            // Compares the drawable's bounds height with the text size, both in pixels.
            assertTrue(gift.getText().toString(), icon.getDrawable().getBounds().height() <= gift.getTextSize());
        }

        // Each click is followed by getNextStartedActivity, which consumes the intent, so the
        // second assertion sees only the search screen.
        index.getView().findViewById(R.id.messageButtonContainer).performClick();
        assertEquals("com.velnenia.shop.module.message.MessageCenter", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        index.getView().findViewById(R.id.searchView).performClick();
        assertEquals("com.velnenia.shop.module.search.SearchGoodsActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstNoticeOpensItsArticleBeforeTheFirstSwitch() throws Exception {
        // No login here: the notice is expected to open its article for a guest as well.
        final HomeActivity home = openHome();
        final Fragment index = home.getSupportFragmentManager().findFragmentByTag(IndexFragment.class.getName());
        ShopTestSupport.waitUntil(() -> texts(index.getView()).contains("春季上新：婴儿推车限时八折"));
        FeedbackJobTest.findText(index.getView(), "春季上新：婴儿推车限时八折").performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        // The null check sits inside the condition so that a missing intent fails with its string
        // value as the message instead of a NullPointerException.
        assertTrue(String.valueOf(article), article != null && article.getStringExtra("url").endsWith("#/article/detail?id=n1"));
    }

    @Test
    public void categoryTabShowsCategoryOneThenTwoThenTheGoodsList() throws Exception {
        final HomeActivity home = openHome();
        home.findViewById(R.id.categoryTabView).performClick();
        // The category fragment is added only after the tab click is handled, so it is polled for
        // before it is used.
        ShopTestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName()) != null);
        final Fragment category = home.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        ShopTestSupport.waitUntil(() -> texts(category.getView()).contains("轻便推车"));
        List<String> shown = texts(category.getView());
        assertTrue(shown.toString(), shown.contains("宝宝出行") && shown.contains("宝宝喂养") && shown.contains("好孩子"));

        // the second category one loads its own category two
        clickable(FeedbackJobTest.findText(category.getView(), "宝宝喂养")).performClick();
        ShopTestSupport.waitUntil(() -> texts(category.getView()).contains("玻璃奶瓶"));
        // parentId "c2" shows that the second category one's own id was sent when loading its
        // category two list.
        assertEquals("c2", server.lastRequest("GET", "/rest/view/category/V2/getCategoryTwoList").queryParameters().get("parentId"));

        clickable(FeedbackJobTest.findText(category.getView(), "玻璃奶瓶")).performClick();
        Intent byCategory = shadowOf(home).getNextStartedActivity();
        // A category two item opens the goods list with categoryId, while a brand below opens it
        // with brandId.
        assertEquals("c211", byCategory.getStringExtra("categoryId"));
        clickable(FeedbackJobTest.findText(category.getView(), "贝亲")).performClick();
        Intent byBrand = shadowOf(home).getNextStartedActivity();
        assertEquals("br2", byBrand.getStringExtra("brandId"));
    }

    /**
     * Returns the nearest view, itself or an ancestor, that has a click listener; if none has one
     * it returns the root.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void bananaTabShowsThePointsHome() throws Exception {
        SettingsJobTest.logIn(app);
        final HomeActivity home = openHome();
        home.findViewById(R.id.discoverTabView).performClick();
        ShopTestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(BananaFragmentV3.class.getName()) != null);
        final Fragment banana = home.getSupportFragmentManager().findFragmentByTag(BananaFragmentV3.class.getName());
        assertTrue(home.findViewById(R.id.discoverTabView).isSelected());
        // the member's bananas from the server and the ways to earn more
        ShopTestSupport.waitUntil(() -> texts(banana.getView()).contains("50"));
        List<String> shown = texts(banana.getView());
        assertTrue(shown.toString(), shown.contains("下单送香蕉") && shown.contains("邀请新人下单"));
    }

    @Test
    public void mineTabShowsAMemberWithoutVipTheOfferNotTheVipHeader() throws Exception {
        SettingsJobTest.logIn(app);
        // vipState 0 with cost "99" describes a member without VIP and the price of the offer.
        server.answer("GET", "/rest/view/member/V2/memberRule", "{\"cost\":\"99\",\"vipState\":0}");
        // the member data fails, so the header follows the stored member and the VIP price alone
        server.fail("GET", "/rest/member/getMemberInfo", 200, "1001", "服务繁忙");
        final HomeActivity home = openHome();
        home.findViewById(R.id.mineTabView).performClick();
        ShopTestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) != null);
        final View mine = home.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        // The price text is polled because it fills in only after the member rule answer arrives.
        ShopTestSupport.waitUntil(() -> ((TextView) mine.findViewById(R.id.superMemberTextView)).getText().toString().contains("99"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mLoginNoVipLl).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mLoginVipCl).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.superMemberContainer).getVisibility());
    }

    @Test
    public void aNewerVersionFromTheServerShowsTheUpdateDialog() throws Exception {
        server.answer("GET", "/rest/view/appupdate/checkAndroidVersion",
                "{\"version\":\"9.9.0\",\"ifUpdate\":\"0\",\"title\":\"新版本\",\"comment\":\"修复已知问题\",\"apkUrl\":\"http://127.0.0.1:9/app-9.9.0.apk\"}");
        final HomeActivity home = openHome();
        // The test passes once a fragment tagged "AppUpdate" has been added in answer to the newer
        // version.
        ShopTestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("AppUpdate") != null);
    }
}
