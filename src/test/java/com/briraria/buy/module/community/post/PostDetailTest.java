/*
 * Drives the community post detail screens under Robolectric against the test server's canned
 * answers, checking both what is drawn and which requests each action sends. The @Before method
 * registers the answers shared by every test: comments, the author's home, comment replies, and
 * the praise, collect and report posts. A test may answer a path again before opening a screen to
 * change its body. open() routes to the detail screen by id, builds the started activity from the
 * captured intent and waits until the first comment is drawn, so each test starts from a loaded
 * post. clickText lets taps land on rows whose listener sits above the matched text.
 */
package com.briraria.buy.module.community.post;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.community.post.detail.CommentDetailActivity;

import org.dalmemex.flight.Flight;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A post's detail with its comments, the replies of one comment, like, collect, share and report. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest extends BuyAppTest {

    /**
     * One comment cm1 with reply_num 1 and exactly one embedded reply r1 from the author. Its
     * content "骑得真好" is the text open() waits for and the text the comment-detail tests click.
     */
    private static final String COMMENTS = "{\"items\":[{\"id\":\"cm1\",\"user_id\":\"u3\",\"user_name\":\"小红\","
            + "\"content\":\"骑得真好\",\"create_time\":\"2026-12-01\",\"floor\":1,\"reply_num\":1,"
            + "\"reply_list\":[{\"id\":\"r1\",\"user_id\":\"u2\",\"user_name\":\"作者\",\"content\":\"谢谢\"}]}]}";

    /**
     * Runs before each test, so these answers exist before any screen is built. The third test
     * answers comment-list again afterwards, and its assertions depend on that later body being
     * served.
     */
    @Before
    public void serve() {
        server.answer("GET", "/community/comment-list", COMMENTS);
        server.answer("GET", "/community/home", "{\"user_id\":\"u2\",\"nick_name\":\"作者\"}");
        // The comment detail serves two replies. Only r2 carries reply_name, and the assertions
        // expect it drawn as "小刚 回复 作者:学到了", while r1 is drawn as name:content.
        server.answer("GET", "/community/comment-detail", "{\"items\":[{\"id\":\"r1\",\"user_id\":\"u2\","
                + "\"user_name\":\"作者\",\"content\":\"谢谢\"},{\"id\":\"r2\",\"user_id\":\"u4\","
                + "\"user_name\":\"小刚\",\"reply_name\":\"作者\",\"content\":\"学到了\"}]}");
        server.answer("POST", "/community/praise", "{}");
        server.answer("POST", "/community/collect", "{}");
        server.answer("POST", "/community/report", "{}");
    }

    /**
     * Only the post body differs between tests, so it is answered here on each call. The route
     * carries id p1, which later assertions expect back as postsId.
     */
    private PostDetailV3Activity open(String detailJson) throws Exception {
        server.answer("GET", "/community/posts-detail", detailJson);
        // Routing through Flight from host() rather than starting the class directly also checks
        // that the path resolves to PostDetailV3Activity. nextStarted then captures the resulting
        // intent.
        Flight.with(host()).path("/community/post/detail").withString("id", "p1").out();
        Intent intent = nextStarted(app, 3000);
        assertTarget(PostDetailV3Activity.class, intent);
        // setup() takes the activity through create, start and resume, so it issues its requests.
        // Their answers arrive asynchronously, which is why the next step polls.
        final PostDetailV3Activity activity = Robolectric.buildActivity(PostDetailV3Activity.class, intent).setup().get();
        // Polls for up to 5000 ms until the first comment's text appears, meaning the comment list
        // has been loaded and bound.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), "骑得真好") != null;
            }
        }));
        return activity;
    }

    /**
     * findText can return an inner TextView whose row holds the listener. The loop climbs parents
     * until one has a click listener or the parent is no longer a View; if none has one, the
     * topmost View is clicked anyway.
     */
    private static void clickText(View root, String text) {
        View view = findText(root, text);
        // The searched text doubles as the failure message, so a missing label names itself in the
        // report.
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
    }

    @Test
    public void detailShowsCommentsAndRepliesAndLikeCollectShareReportReachTheServer() throws Exception {
        // Logged in as user 7 while the post belongs to u2, so this is someone else's post.
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        final PostDetailV3Activity activity = open("{\"id\":\"p1\",\"user_id\":\"u2\",\"user_name\":\"作者\","
                + "\"title\":\"宝宝第一次骑车\",\"content\":\"很开心\",\"topic_name\":\"育儿圈\","
                + "\"is_praise\":0,\"is_collect\":0,\"is_hide\":0,\"pic_list\":[],\"goods_list\":[]}");
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "宝宝第一次骑车"));
        // An embedded reply is drawn as name:content, here from reply r1 of the shared comment
        // list.
        assertNotNull(findText(root, "作者:谢谢"));
        // The comment list is requested with the post id in the postsId query parameter.
        assertEquals("p1", server.lastRequest("GET", "/community/comment-list").queryParameters().get("postsId"));

        // The selected state is polled rather than read at once because it changes only after the
        // praise request completes.
        activity.findViewById(R.id.action_good).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.action_good).isSelected();
            }
        }));
        // The praise form carries state "0", matching the post's is_praise of 0 at the time of the
        // click.
        assertEquals("0", server.lastRequest("POST", "/community/praise").formParameters().get("state"));
        activity.findViewById(R.id.action_favourite_post).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.action_favourite_post).isSelected();
            }
        }));
        // Collect is keyed by the post id in the form's postsId field.
        assertEquals("p1", server.lastRequest("POST", "/community/collect").formParameters().get("postsId"));

        // Someone else's post: the sheet offers share and report.
        activity.findViewById(R.id.toolbar_action_more).performClick();
        // idle() lets the sheet's fragment transaction run, so the sheet can be found by its
        // "SheetDialog" tag.
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SheetDialog");
        // Pressing the report row must post to /community/report. Only the arrival of that request
        // is checked here.
        clickText(sheet.getDialog().getWindow().getDecorView(), "举报");
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("POST", "/community/report") != null;
            }
        }));
        // The sheet is opened again and looked up anew rather than reusing the earlier reference
        // before share is chosen.
        activity.findViewById(R.id.toolbar_action_more).performClick();
        idle();
        sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SheetDialog");
        clickText(sheet.getDialog().getWindow().getDecorView(), "分享");
        idle();
        // Choosing share must add the share dialog to the same fragment manager under
        // ShareDialog.TAG.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(com.briraria.buy.view.dialog.ShareDialog.TAG));

        // A comment opens its replies on the comment detail screen.
        clickText(root, "骑得真好");
        // Clicking the comment must start CommentDetailActivity. The intent is then built into an
        // activity the same way open() does.
        Intent detail = nextStarted(app, 3000);
        assertTarget(CommentDetailActivity.class, detail);
        final CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, detail).setup().get();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This text can only come from r2 of the comment-detail answer, because r2 is the
                // only reply carrying reply_name.
                return findText(comment.getWindow().getDecorView(), "小刚 回复 作者:学到了") != null;
            }
        }));
        // The replies are requested with the clicked comment's id cm1 as commentId.
        assertEquals("cm1", server.lastRequest("GET", "/community/comment-detail").queryParameters().get("commentId"));
    }

    @Test
    public void anOwnPostOffersDeleteAndAHiddenAuthorOpensNoUserPage() throws Exception {
        // Logged in as u2, the post's own author.
        loginUser("{\"user_id\":\"u2\",\"nick_name\":\"作者\"}");
        // is_hide 1 with no user_name marks the author as hidden.
        PostDetailV3Activity activity = open("{\"id\":\"p1\",\"user_id\":\"u2\",\"title\":\"匿名的帖子\","
                + "\"content\":\"内容\",\"is_hide\":1,\"pic_list\":[],\"goods_list\":[]}");
        activity.findViewById(R.id.toolbar_action_more).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SheetDialog");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        assertNotNull(findText(sheetView, "删除"));
        assertNull(findText(sheetView, "举报"));
        // The sheet is dismissed and the queue idled so it is gone before the avatar is tested.
        sheet.dismiss();
        idle();

        // onAvatarClick is called directly. With the author hidden, no activity may be started, so
        // the next started one must be null.
        activity.onAvatarClick();
        idle();
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void repliesSeenOnTheCommentDetailComeBackToThePostAndLongThreadsShowAMoreRow() throws Exception {
        // Answers comment-list again after @Before: reply_num 7 with two embedded replies, so 7 −
        // 2 = 5 remain and the more row reads "查看更多5条回复". No user is logged in for this test.
        server.answer("GET", "/community/comment-list", "{\"items\":[{\"id\":\"cm1\",\"user_id\":\"u3\","
                + "\"user_name\":\"小红\",\"content\":\"骑得真好\",\"floor\":1,\"reply_num\":7,\"reply_list\":["
                + "{\"id\":\"r1\",\"user_name\":\"作者\",\"content\":\"谢谢\"},"
                + "{\"id\":\"r2\",\"user_name\":\"小刚\",\"content\":\"学到了\"}]}]}");
        final PostDetailV3Activity activity = open("{\"id\":\"p1\",\"user_id\":\"u2\",\"title\":\"宝宝第一次骑车\","
                + "\"content\":\"很开心\",\"pic_list\":[],\"goods_list\":[]}");
        final View root = activity.getWindow().getDecorView();
        // Two replies are shown, then a row for the 5 others.
        assertNotNull(findText(root, "查看更多5条回复"));

        clickText(root, "骑得真好");
        Intent detail = nextStarted(app, 3000);
        final CommentDetailActivity comment = Robolectric.buildActivity(CommentDetailActivity.class, detail).setup().get();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(comment.getWindow().getDecorView(), "小刚 回复 作者:学到了") != null;
            }
        }));
        // Going back from the comment detail must set result code 200 and a result intent.
        comment.onBackPressed();
        assertEquals(200, org.robolectric.Shadows.shadowOf(comment).getResultCode());
        // The detail's result is handed to the post screen explicitly through receiveResult,
        // paired with the intent that started the detail.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(detail, 200, org.robolectric.Shadows.shadowOf(comment).getResultIntent());
        idle();
        // The comment now shows the replies as loaded on the detail screen.
        assertNotNull(findText(root, "作者:谢谢"));
        // Only the detail's r2 carried reply_name, so finding this text proves the post's comment
        // now holds the replies loaded on the detail screen.
        assertNotNull(findText(root, "小刚 回复 作者:学到了"));
    }

    @Test
    public void aNewCommentIsSentAndAnEmptyOneIsRefused() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // The new-comment endpoint is answered only in this test.
        server.answer("POST", "/community/new-comment", "{}");
        final PostDetailV3Activity activity = open("{\"id\":\"p1\",\"user_id\":\"u2\",\"title\":\"宝宝第一次骑车\","
                + "\"content\":\"很开心\",\"pic_list\":[],\"goods_list\":[]}");
        // Counts comment-list loads so far, so a later reload can be detected by the count
        // growing.
        int lists = server.requests("GET", "/community/comment-list").size();
        activity.findViewById(R.id.action_new_comment).performClick();
        idle();
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(EditCommentDialog.class.getName());
        View editorView = editor.getView();
        // An empty field is refused at once by a toast, checked without waiting.
        editorView.findViewById(R.id.action_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) editorView.findViewById(R.id.et_content)).setText("我也想买一辆");
        editorView.findViewById(R.id.action_commit).performClick();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "评论成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The new comment travels as query parameters: postsId p1, type "0" and the typed text.
        java.util.Map<String, String> sent = server.lastRequest("POST", "/community/new-comment").queryParameters();
        assertEquals("p1", sent.get("postsId"));
        assertEquals("0", sent.get("type"));
        assertEquals("我也想买一辆", sent.get("content"));
        // All comments were on one page, so that page is loaded again to show the new comment.
        final int before = lists;
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("GET", "/community/comment-list").size() > before;
            }
        }));
    }

    @Test
    public void theOlderPostScreenSendsAReportToTheReportEndpoint() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        server.answer("GET", "/community/posts-detail", "{\"id\":\"p1\",\"user_id\":\"u2\",\"title\":\"宝宝第一次骑车\","
                + "\"content\":\"很开心\",\"pic_list\":[],\"goods_list\":[]}");
        // The older v2 screen is started with an explicit intent carrying id p1, not through a
        // route.
        Intent intent = new Intent(app, com.briraria.buy.v2.module.community.post.PostDetailActivity.class).putExtra("id", "p1");
        final android.app.Activity activity = Robolectric.buildActivity(
                com.briraria.buy.v2.module.community.post.PostDetailActivity.class, intent).setup().get();
        // Waits until the more button is visible before pressing it.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.toolbar_action_more).getVisibility() == View.VISIBLE;
            }
        }));
        activity.findViewById(R.id.toolbar_action_more).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("SheetDialog");
        clickText(sheet.getDialog().getWindow().getDecorView(), "举报");
        // On failure the message lists every request the server received.
        assertTrue(server.requests() + "", waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("POST", "/community/report") != null;
            }
        }));
        // The report must carry postsId p1.
        assertEquals("p1", server.lastRequest("POST", "/community/report").formParameters().get("postsId"));
        // For a post by u2 viewed as user 7, nothing may reach the delete endpoint.
        assertNull(server.lastRequest("POST", "/community/del-posts"));
    }
}
