/*
 * Covers a user's page, that user's following and fans lists, and following from those screens.
 * open navigates with Flight using a referUserId extra and builds the started UserPageActivity;
 * waitForText polls a screen's decor view for up to 5000 ms and fails with the awaited text as
 * message. The first test checks the header counts, a follow and then an unfollow on the same
 * button, and the parameters each list requests. The second follows back from a fans row through a
 * confirm dialog, then checks that a follow while logged out starts nothing and sends nothing.
 */
package com.briraria.buy.module.community.userpage;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static com.briraria.buy.module.community.CommunityScreens.posts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.community.userpage.fans.UserFansListActivity;
import com.briraria.buy.module.community.userpage.follow.UserFollowListActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A user's page with their posts, their followers and following, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends BuyAppTest {

    /**
     * Returns the page for userId without waiting; callers wait for its content.
     */
    private UserPageActivity open(String userId) throws Exception {
        Flight.with(host()).path("/community/userpage").withString("referUserId", userId).out();
        Intent intent = nextStarted(app, 3000);
        assertTarget(UserPageActivity.class, intent);
        return Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
    }

    private static void waitForText(final android.app.Activity activity, final String text) throws Exception {
        assertTrue(text, waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        }));
    }

    @Test
    public void userPageShowsPostsFollowersAndFollowingAndFollows() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // concerns fills the fans count and user_concerns the follow count; topic_concerns is
        // supplied but not checked here.
        server.answer("GET", "/community/home", "{\"user_id\":\"u2\",\"nick_name\":\"乐乐妈\",\"is_concern\":0,"
                + "\"concerns\":5,\"user_concerns\":3,\"topic_concerns\":2}");
        server.answer("GET", "/community/posts-list", posts("乐乐妈的帖", 2));
        server.answer("POST", "/community/concern", "{}");
        server.answer("GET", "/concern/user-list", "{\"items\":[{\"user_id\":\"u5\",\"nick_name\":\"豆豆爸\",\"is_concern\":1}]}");

        final UserPageActivity activity = open("u2");
        // "内容1" comes from the rows built by the posts helper and shows that the list has loaded.
        waitForText(activity, "内容1");
        assertEquals("乐乐妈", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_fans_quantity)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_follow_quantity)).getText().toString());
        // The posts list is filtered by referUserId, the id passed to open.
        assertEquals("u2", server.lastRequest("GET", "/community/posts-list").queryParameters().get("referUserId"));

        final View follow = activity.findViewById(R.id.action_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.isSelected();
            }
        }));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // For a user the concern form sends type 1 and referId set to the user id; a circle uses
        // type 0.
        assertEquals("1", server.lastRequest("POST", "/community/concern").formParameters().get("type"));
        assertEquals("u2", server.lastRequest("POST", "/community/concern").formParameters().get("referId"));
        // The toast count taken before unfollowing lets the check below see exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        follow.performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !follow.isSelected();
            }
        }));
        // Unfollowing adds exactly one toast, and its text is again "关注成功".
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Both lists request /concern/user-list; the following list sends userId u2.
        activity.findViewById(R.id.action_follow_list).performClick();
        Intent following = nextStarted(app, 3000);
        assertTarget(UserFollowListActivity.class, following);
        waitForText(Robolectric.buildActivity(UserFollowListActivity.class, following).setup().get(), "豆豆爸");
        assertEquals("u2", server.lastRequest("GET", "/concern/user-list").queryParameters().get("userId"));

        activity.findViewById(R.id.action_fans_list).performClick();
        Intent fans = nextStarted(app, 3000);
        assertTarget(UserFansListActivity.class, fans);
        waitForText(Robolectric.buildActivity(UserFansListActivity.class, fans).setup().get(), "豆豆爸");
        // The fans list sends type 1 on the same path.
        assertEquals("1", server.lastRequest("GET", "/concern/user-list").queryParameters().get("type"));
    }

    @Test
    public void followingBackFromOwnFansListUpdatesTheRowAndLoggedOutFollowDoesNothing() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // is_concern 0 leaves the row's follow button unselected.
        server.answer("GET", "/concern/user-list", "{\"items\":[{\"user_id\":\"u5\",\"nick_name\":\"豆豆爸\",\"is_concern\":0}]}");
        server.answer("POST", "/community/concern", "{}");
        // Opens the fans list of user 7, the logged-in user.
        Flight.with(host()).path("/community/userpage/fans").withString("userId", "7").out();
        Intent intent = nextStarted(app, 3000);
        final UserFansListActivity fans = Robolectric.buildActivity(UserFansListActivity.class, intent).setup().get();
        waitForText(fans, "豆豆爸");
        // The follow button is looked up in the row that holds the nick name text.
        View row = (View) findText(fans.getWindow().getDecorView(), "豆豆爸").getParent();
        final View followButton = row.findViewById(R.id.action_follow);
        assertTrue(!followButton.isSelected());
        // Following from this row first asks for confirmation; the positive button of the
        // AlertDialog fragment sends the request.
        followButton.performClick();
        com.briraria.buy.BuyTestSupport.idle();
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                fans.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        ((android.support.v7.app.AlertDialog) confirm.getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll looks up the row again instead of reusing the earlier reference.
                return ((View) findText(fans.getWindow().getDecorView(), "豆豆爸").getParent())
                        .findViewById(R.id.action_follow).isSelected();
            }
        }));
        assertEquals("u5", server.lastRequest("POST", "/community/concern").formParameters().get("referId"));

        // Logging out comes before opening the page, so the page starts without a user.
        com.briraria.buy.UserCenter.loginOut(app);
        server.answer("GET", "/community/home", "{\"user_id\":\"u2\",\"nick_name\":\"乐乐妈\",\"is_concern\":0}");
        server.answer("GET", "/community/posts-list", posts("乐乐妈的帖", 1));
        UserPageActivity page = open("u2");
        waitForText(page, "内容1");
        // Counting concern posts before the click lets the last check show that none was sent.
        int concerns = server.requests("POST", "/community/concern").size();
        page.findViewById(R.id.action_follow).performClick();
        // With no user, the click starts no screen within 500 ms and sends no concern post.
        assertNull(nextStarted(app, 500));
        assertEquals(concerns, server.requests("POST", "/community/concern").size());
    }
}
