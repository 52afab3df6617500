/*
 * Drives the community circle screens under Robolectric. Each test registers server replies first,
 * then opens the circle list by route, or opens the circle page through a Flight navigation whose
 * started intent is captured and built into an activity. Server calls finish off the main thread,
 * so each check polls with waitFor until the view shows the reply, and only then reads the last
 * recorded request to see what the screen sent. The second test replays the page's lifecycle after
 * a failed header load, to show that follow then uses the header fetched on return.
 */
package com.briraria.buy.module.community.circle;

import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static com.briraria.buy.module.community.CommunityScreens.posts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.community.circle.list.CircleListActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import com.briraria.buy.BuyTestSupport;

/** The circle list, a circle's page with its top and latest posts, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest extends BuyAppTest {

    @Test
    public void circleListAndCirclePageWithFollowAndUnfollow() throws Exception {
        // Follow needs a logged-in user, so the session is set before any screen is built.
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // Both circles are registered before the list activity starts, because it requests them
        // during setup; this reply gives the list two rows.
        server.answer("GET", "/community/page-topic", "{\"items\":[{\"id\":\"c1\",\"name\":\"育儿圈\",\"pic\":\"\"},"
                + "{\"id\":\"c2\",\"name\":\"亲子游\",\"pic\":\"\"}]}");
        // is_concern 0 opens the page unfollowed, so the first click below is a follow; top_posts
        // supplies the pinned entry checked after the page loads.
        server.answer("GET", "/community/topic/{id}", "{\"id\":\"c1\",\"name\":\"育儿圈\",\"summary\":\"聊聊带娃的事\","
                + "\"is_concern\":0,\"top_posts\":[{\"id\":\"t1\",\"title\":\"圈规必读\"}]}");
        // The posts helper yields rows whose text includes "圈内帖1", which the page wait looks for.
        server.answer("GET", "/community/posts-list", posts("圈内帖", 2));
        server.answer("POST", "/community/concern", "{}");

        // route resolves the path to an intent, and assertTarget checks that it maps to the list
        // before the list is built.
        Intent list = route("/community/circle/select");
        assertTarget(CircleListActivity.class, list);
        final CircleListActivity circles = Robolectric.buildActivity(CircleListActivity.class, list).setup().get();
        // The list fills in asynchronously, so the row is polled for up to 5000 ms instead of
        // being read right after setup.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(circles.getWindow().getDecorView(), "亲子游") != null;
            }
        }));
        // picking a circle offers no follow button
        View circleRow = (View) findText(circles.getWindow().getDecorView(), "亲子游").getParent();
        // The follow button sits in the parent of the name text; GONE means the picker row neither
        // shows it nor reserves space for it.
        assertEquals(View.GONE, circleRow.findViewById(R.id.action_follow).getVisibility());

        // Flight starts the page on app; nextStarted waits up to 3000 ms for that intent so it can
        // be built here with its id extra.
        Flight.with(host()).path("/community/circlepage").withString("id", "c1").out();
        Intent page = BuyTestSupport.nextStarted(app, 3000);
        assertTarget(CirclePageActivity.class, page);
        final CirclePageActivity activity = Robolectric.buildActivity(CirclePageActivity.class, page).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The summary comes from the topic reply and the first post from the posts reply, two
        // separate requests, so both are awaited.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, "聊聊带娃的事") != null && findText(root, "圈内帖1") != null;
            }
        }));
        assertTrue(findText(root, "圈规必读") != null);
        // The posts request is scoped to the circle by topicId, which takes the id extra c1.
        assertEquals("c1", server.lastRequest("GET", "/community/posts-list").queryParameters().get("topicId"));

        // One view holds both states: selected means followed.
        final View follow = activity.findViewById(R.id.action_follow);
        follow.performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.isSelected();
            }
        }));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // For a circle the concern form carries type 0 and referId set to the circle id; state 0
        // is sent when following from the unfollowed state.
        assertEquals("0", server.lastRequest("POST", "/community/concern").formParameters().get("type"));
        assertEquals("c1", server.lastRequest("POST", "/community/concern").formParameters().get("referId"));
        assertEquals("0", server.lastRequest("POST", "/community/concern").formParameters().get("state"));

        // A second click on the selected button sends state 1 and clears the selection after the
        // reply.
        follow.performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !follow.isSelected();
            }
        }));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.lastRequest("POST", "/community/concern").formParameters().get("state"));
    }

    @Test
    public void followAfterAFailedFirstLoadUsesTheHeaderReloadedOnReturn() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // The header request fails with HTTP 500 and a message that the page shows as a toast, so
        // the page first opens without circle data.
        server.fail("GET", "/community/topic/{id}", 500, "500", "圈子加载失败");
        server.answer("GET", "/community/posts-list", posts("圈内帖", 2));
        server.answer("POST", "/community/concern", "{}");
        Flight.with(host()).path("/community/circlepage").withString("id", "c1").out();
        Intent page = BuyTestSupport.nextStarted(app, 3000);
        // The controller is kept so that the lifecycle can be driven again after the failure.
        ActivityController<CirclePageActivity> controller = Robolectric.buildActivity(CirclePageActivity.class, page).setup();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "圈子加载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        // This answer replaces the failing one; the page fetches it only when it comes back to the
        // front.
        server.answer("GET", "/community/topic/{id}", "{\"id\":\"c1\",\"name\":\"育儿圈\",\"summary\":\"聊聊带娃的事\","
                + "\"is_concern\":0}");
        // Pause, stop, restart, start and resume imitate leaving the page and returning to it,
        // which triggers the header reload.
        controller.pause().stop().restart().start().resume();
        final View follow = controller.get().findViewById(R.id.action_follow);
        // Waiting until follow is visible gives the reloaded header time to arrive before the
        // click.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.getVisibility() == View.VISIBLE;
            }
        }));
        // Counting the concern posts before the click lets the wait see a new one, even if earlier
        // posts were recorded.
        final int sent = server.requests("POST", "/community/concern").size();
        follow.performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("POST", "/community/concern").size() > sent;
            }
        }));
        // referId c1 with state 0 shows that the click used the reloaded header, whose is_concern
        // is 0.
        assertEquals("c1", server.lastRequest("POST", "/community/concern").formParameters().get("referId"));
        assertEquals("0", server.lastRequest("POST", "/community/concern").formParameters().get("state"));
    }
}
