/*
 * Drives the home screen's community tab against scripted server answers. After login, the test
 * opens HomeActivity through the "/home" route and clicks the community tab. It polls the view
 * tree until a circle and the first recommended post are both shown. It then finds
 * CommunityFragment and forces a real size onto its recommended list so that scrolling to the end
 * can ask for page 2. Last, it switches the fragment's inner pager to the followed page and checks
 * the posts shown there and the type parameter sent.
 */
package com.briraria.buy.module.home.community;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static com.briraria.buy.module.community.CommunityScreens.posts;
import static com.briraria.buy.module.community.CommunityScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** The community tab of the home screen, recommended posts paged with the circles on top, then followed posts. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest extends BuyAppTest {

    /**
     * Scans every recorded GET to the path, not only the last one, so the result does not depend
     * on which request came last. Calling equals on the expected value means a request without the
     * parameter (a null lookup) simply does not match.
     */
    private static boolean asked(String path, String parameter, String value) {
        for (ShopApiServer.RecordedRequest request : server.requests("GET", path)) {
            if (value.equals(request.queryParameters().get(parameter))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recommendedFeedShowsCirclesAndPagesThenFollowedPostsLoad() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // A banner heads the feed; the posts show below it.
        server.answer("GET", "/index/banner-list", "{\"carousels\":[{\"pic\":\"\",\"link\":\"/goods/home\"}],\"ads\":[]}");
        // The circle list returns one item, and its name is what the first wait looks for.
        server.answer("GET", "/community/page-topic", "{\"items\":[{\"id\":\"c1\",\"name\":\"育儿圈\",\"pic\":\"\"}]}");
        server.answer("GET", "/community/rcmd-posts", posts("推荐帖", 10));
        server.answer("GET", "/community/posts-list", posts("关注帖", 3));

        Intent home = route("/home");
        assertTarget(HomeActivity.class, home);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.tab_community).performClick();
        final View root = activity.findViewById(R.id.mViewPager);
        // Circles and recommended posts come from separate requests, so the wait passes only once
        // both texts are on screen, and it gives up after 5000 ms.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, "育儿圈") != null && findText(root, "推荐帖1") != null;
            }
        }));
        // The first load of the recommended feed must ask for pageNo 1.
        assertEquals("1", server.lastRequest("GET", "/community/rcmd-posts").queryParameters().get("pageNo"));

        // A full first page of 10 leaves more to load: reaching the end asks for page 2.
        CommunityFragment community = null;
        // The fragments are searched by type rather than by tag. If none is a CommunityFragment,
        // community stays null and the next lookup throws a NullPointerException.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityFragment) {
                community = (CommunityFragment) fragment;
            }
        }
        // This is the fragment's own pager, not the activity-level mViewPager used as root above;
        // its child 0 is taken to hold the recommended list.
        final ViewPager pager = community.getView().findViewById(R.id.mViewPager);
        RecyclerView recommended = pager.getChildAt(0).findViewById(R.id.mRecyclerView);
        // a phone's height, which the 10 posts overfill
        recommended.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        // Under Robolectric the list has no size until it is measured and laid out. Without this
        // step scrollToEnd would have nothing to scroll, and no page-2 request would follow.
        recommended.layout(0, 0, 1080, 640);
        scrollToEnd(recommended);
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return asked("/community/rcmd-posts", "pageNo", "2");
            }
        }));

        // Index 1 of the inner pager is the followed feed; the wait below passes only once its
        // first post is rendered.
        pager.setCurrentItem(1);
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, "关注帖1") != null;
            }
        }));
        // The followed feed is fetched from posts-list with type "2".
        assertEquals("2", server.lastRequest("GET", "/community/posts-list").queryParameters().get("type"));
    }
}
