/*
 * Opens community screens through their static start methods and builds each activity from the
 * captured intent. The first test stubs the server's profile, comment and post-detail endpoints,
 * waits for the post title to appear, then checks the post id sent. The others open the topic list
 * without a topic, once directly and once across a recreation.
 */
package com.briraria.buy.community;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.briraria.android.baseuicomponent.TestNetwork;
import com.briraria.buy.BuyAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** A v1 thread (from a list or a community message) opens the live post detail for its id. */
@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest extends BuyAppTest {

    @Test
    public void messageOpensThePostDetailOfItsPost() throws Exception {
        // User id "7" is the same value passed to start below.
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        server.answer("GET", "/community/home", "{\"user_id\":\"u2\",\"nick_name\":\"作者\"}");
        server.answer("GET", "/community/comment-list", "{\"items\":[{\"id\":\"cm1\",\"user_id\":\"u3\","
                + "\"user_name\":\"小红\",\"content\":\"我也去\",\"floor\":1,\"reply_num\":0,\"reply_list\":[]}]}");
        server.answer("GET", "/community/posts-detail", "{\"id\":\"42\",\"user_id\":\"u2\",\"user_name\":\"作者\","
                + "\"title\":\"周末亲子活动\",\"content\":\"一起去公园\",\"is_praise\":0,\"is_collect\":0,"
                + "\"is_hide\":0,\"pic_list\":[],\"goods_list\":[]}");

        ThreadDetailActivity.start(host(), 42, "7");
        // Waits up to 3000 ms for the started intent; the post id 42 travels in it.
        Intent intent = nextStarted(app, 3000);
        assertTarget(ThreadDetailActivity.class, intent);
        final ThreadDetailActivity activity = Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the decor view is polled for up to 5000 ms until the
        // post title appears.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), "周末亲子活动") != null;
            }
        }));
        // The int id reaches the request as the postsId query value "42".
        assertEquals("42", server.lastRequest("GET", "/community/posts-detail").queryParameters().get("postsId"));
    }

    @Test
    public void topicListOpenedWithoutATopicShowsTheThreadsOfEveryTopic() throws Exception {
        TestNetwork.wifi(app);
        CommunityTopicListActivity.start(host());
        Intent intent = nextStarted(app, 3000);
        assertTarget(CommunityTopicListActivity.class, intent);
        CommunityTopicListActivity activity = Robolectric.buildActivity(CommunityTopicListActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        // With no topic given, the list fragment gets topicId 0; the default -1 tells a missing
        // argument apart.
        assertEquals(0, activity.getSupportFragmentManager().findFragmentById(com.briraria.buy.R.id.main)
                .getArguments().getInt("topicId", -1));
    }

    @Test
    public void topicListKeepsOneThreadListOverARecreation() throws Exception {
        TestNetwork.wifi(app);
        CommunityTopicListActivity.start(host());
        ActivityController<CommunityTopicListActivity> controller =
                Robolectric.buildActivity(CommunityTopicListActivity.class, nextStarted(app, 3000)).setup();
        // recreate() restores fragments from saved state, so the activity must not add a second
        // list fragment to the main container on top of the restored one.
        controller.recreate();
        // Counts the fragments placed in the main container.
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == com.briraria.buy.R.id.main) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }
}
