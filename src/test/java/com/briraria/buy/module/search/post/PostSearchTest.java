/*
 * Searches community posts from CommunitySearchActivity twice, with two keywords, and then opens
 * one result. Each search is checked by its keyword query parameter and by the number of GET
 * /community/posts-list requests. A second request for the same keyword, or a request resent when
 * the search box reopens, would break the counts. The answers come from the posts helper. The test
 * finds texts such as 头盔1 on screen and expects the same text as the opened post's id.
 */
package com.briraria.buy.module.search.post;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static com.briraria.buy.module.community.CommunityScreens.posts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.community.post.PostDetailV3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Searching posts by keyword and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class PostSearchTest extends BuyAppTest {

    @Test
    public void eachKeywordListsItsPostsAndAResultOpensThePost() throws Exception {
        server.answer("GET", "/community/posts-list", posts("滑板车", 2));
        Intent intent = route("/search/post");
        // Checks the route resolves to CommunitySearchActivity before the screen is built from
        // that intent.
        assertTarget(CommunitySearchActivity.class, intent);
        final CommunitySearchActivity activity = Robolectric.buildActivity(CommunitySearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("滑板车");
        activity.findViewById(R.id.toolbar_action_search).performClick();
        final View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(root, "滑板车2") != null;
            }
        }));
        assertEquals("滑板车", server.lastRequest("GET", "/community/posts-list").queryParameters().get("keyword"));
        // Exactly one request: a single search sends one list request.
        assertEquals(1, server.requests("GET", "/community/posts-list").size());

        // A second word, typed after tapping the results page's search box, sends its own request.
        server.answer("GET", "/community/posts-list", posts("头盔", 1));
        // The results page shows a search box that must be tapped before the keyword can be edited
        // again.
        activity.findViewById(R.id.tv_search).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("头盔");
        activity.findViewById(R.id.toolbar_action_search).performClick();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The old keyword's posts must be gone, so the list was replaced rather than added
                // to.
                return findText(root, "头盔1") != null && findText(root, "滑板车2") == null;
            }
        }));
        // Reopening the search box sent nothing; the only new request is the second search.
        assertEquals(2, server.requests("GET", "/community/posts-list").size());
        assertEquals("头盔", server.lastRequest("GET", "/community/posts-list").queryParameters().get("keyword"));

        ((View) findText(root, "头盔1").getParent().getParent()).performClick();
        Intent post = nextStarted(app, 3000);
        assertTarget(PostDetailV3Activity.class, post);
        // The post id passed on is the same as the text that was clicked.
        assertEquals("头盔1", post.getStringExtra("id"));
    }
}
