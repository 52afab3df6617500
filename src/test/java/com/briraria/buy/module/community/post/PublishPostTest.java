/*
 * Tests the post publishing screen: checks on title, content and circle, picking a circle through
 * the circle list, and uploading a picture through Qiniu before the post is sent. The @Before
 * method points the upload client at the test server through a system property and clears the
 * cached upload manager; @After undoes both, so no other test sees them. Each test fills fields
 * directly, passes picker results through onActivityResult, presses the toolbar action through
 * publish, and then checks the recorded requests and the screen's state.
 */
package com.briraria.buy.module.community.post;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static com.briraria.buy.module.community.CommunityScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.BuyTestSupport;
import com.briraria.buy.R;
import com.briraria.buy.module.community.circle.list.CircleListActivity;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbemex.shop.repository.remote.upload.QiNiuManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Publishing a post with title, text, a picture uploaded through Qiniu and a picked circle. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest extends BuyAppTest {

    @Before
    public void serve() throws Exception {
        loginUser("{\"user_id\":\"7\",\"nick_name\":\"小明\"}");
        // The Qiniu upload goes to the stand-in on loopback, with a token shaped like Qiniu's.
        System.setProperty("buy.qiniu.upload", server.baseUrl());
        // The upload manager is cached in a static field; resetting it after setProperty makes the
        // next upload build a manager that reads the new address.
        BuyTestSupport.resetSingleton(QiNiuManager.class, "sUploadManager");
        // The third colon-separated part of the token is a policy encoded as URL-safe Base64 with
        // no line breaks, hence these flags.
        String policy = Base64.encodeToString("{\"scope\":\"buy\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        // The token reply, the upload reply with key and hash, the post endpoint and a one-circle
        // list are all needed on the full publish path.
        server.answer("GET", "/qiniu/uptoken", "{\"value\":\"ak:sign:" + policy + "\"}");
        // Uploads are posted to the root path of the base URL.
        server.answer("POST", "/", "{\"key\":\"k1\",\"hash\":\"h1\"}");
        server.answer("POST", "/community/new-posts/v2", "{}");
        server.answer("GET", "/community/page-topic", "{\"items\":[{\"id\":\"c1\",\"name\":\"育儿圈\",\"pic\":\"\"}]}");
    }

    @After
    public void restore() throws Exception {
        // Both are undone, so no later test reuses a manager bound to this server's address.
        System.clearProperty("buy.qiniu.upload");
        BuyTestSupport.resetSingleton(QiNiuManager.class, "sUploadManager");
    }

    /**
     * Routes the publish path and builds the screen; the screen has no load to wait for.
     */
    private PublishPostActivity open() throws Exception {
        Intent intent = route("/community/post/publish");
        assertTarget(PublishPostActivity.class, intent);
        return Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
    }

    /**
     * The toolbar text action is the publish button; idle runs after the click so the caller can
     * read its toast or follow-up work.
     */
    private static void publish(PublishPostActivity activity) {
        activity.findViewById(R.id.toolbar_action_text).performClick();
        idle();
    }

    @Test
    public void titleTextPictureAndCircleArePublishedWithTheUploadedPicture() throws Exception {
        final PublishPostActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_title)).setText("周末去公园");
        ((EditText) activity.findViewById(R.id.et_content)).setText("天气很好");

        // action_circle starts CircleListActivity for a result.
        activity.findViewById(R.id.action_circle).performClick();
        Intent pick = nextStarted(app, 3000);
        assertTarget(CircleListActivity.class, pick);
        final CircleListActivity circles = Robolectric.buildActivity(CircleListActivity.class, pick).setup().get();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(circles.getWindow().getDecorView(), "育儿圈") != null;
            }
        }));
        ((android.view.View) findText(circles.getWindow().getDecorView(), "育儿圈").getParent()).performClick();
        // Picking a row finishes the list with result code 200; its result intent carries the
        // circle, whose id c1 shows up later as topic_id.
        assertEquals(200, shadowOf(circles).getResultCode());
        // The result is delivered by hand together with the intent that started the list.
        shadowOf(activity).receiveResult(pick, 200, shadowOf(circles).getResultIntent());
        assertEquals("育儿圈", ((TextView) activity.findViewById(R.id.tv_circle_name)).getText().toString());

        // What the album picker hands back (request 2, result 200).
        File picture = File.createTempFile("park", ".jpg");
        // The file only has to exist with some content for the upload to read it.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath()));
        // Request code 2 and result 200 are what the screen takes as the album picker's answer,
        // with the files under imagePathList.
        activity.onActivityResult(2, 200, new Intent().putExtra("imagePathList", picked));

        publish(activity);
        // The token fetch, the upload and the post happen one after another off the main thread,
        // so the wait allows 8000 ms.
        assertTrue(waitFor(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastRequest("POST", "/community/new-posts/v2") != null;
            }
        }));
        // The upload body carries the token that uptoken returned.
        assertTrue(server.lastRequest("POST", "/").body.contains("ak:sign:"));
        JsonObject sent = new JsonParser().parse(server.lastRequest("POST", "/community/new-posts/v2").body).getAsJsonObject();
        assertEquals("周末去公园", sent.get("title").getAsString());
        assertEquals("天气很好", sent.get("content").getAsString());
        assertEquals("c1", sent.get("topic_id").getAsString());
        // The picture's link is the app's outer link plus the key it uploaded under.
        String pics = sent.get("pics").getAsString();
        // For one picture, pics is a single link; the pattern requires digits after the prefix, so
        // the key comes from the app and not from the k1 in the upload reply.
        assertTrue(pics, pics.matches("http://uploads\\.example/\\d+"));
        // The key after the prefix must appear in the upload body, which ties the link to the file
        // sent.
        assertTrue(server.lastRequest("POST", "/").body.contains(pics.substring("http://uploads.example/".length())));
        // After a successful post the screen finishes itself.
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
    }

    @Test
    public void emptyTitleOrTextOrNoCircleIsRefusedWithTheScreensMessage() throws Exception {
        int sent = server.requests("POST", "/community/new-posts/v2").size();
        PublishPostActivity activity = open();
        // The checks go title, content, circle, and each attempt stops at the first failing one,
        // so fields are filled one at a time to reach each message in turn.
        publish(activity);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_title)).setText("周末去公园");
        publish(activity);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_content)).setText("天气很好");
        publish(activity);
        assertEquals("请选择圈子", ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts sent a post request.
        assertEquals(sent, server.requests("POST", "/community/new-posts/v2").size());
    }

    @Test
    public void aFailedPictureUploadSendsNoPostAndKeepsTheScreen() throws Exception {
        // answerRaw makes the upload return HTTP 500 with a raw error body.
        server.answerRaw("POST", "/", 500, "{\"error\":\"upload failed\"}");
        int sent = server.requests("POST", "/community/new-posts/v2").size();
        int uploads = server.requests("POST", "/").size();
        final PublishPostActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_title)).setText("周末去公园");
        ((EditText) activity.findViewById(R.id.et_content)).setText("天气很好");
        // Request code 4 sets the circle directly through the circleId and circleName extras,
        // without opening the list.
        activity.onActivityResult(4, 200, new Intent().putExtra("circleId", "c1").putExtra("circleName", "育儿圈"));
        File picture = File.createTempFile("park", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(picture.getPath()));
        activity.onActivityResult(2, 200, new Intent().putExtra("imagePathList", picked));

        publish(activity);
        // The failure toast comes after the upload reply, so it is polled.
        assertTrue(waitFor(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发布失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // An upload was tried, yet no post was sent and the screen stays open.
        assertTrue(server.requests("POST", "/").size() > uploads);
        assertEquals(sent, server.requests("POST", "/community/new-posts/v2").size());
        assertTrue(!activity.isFinishing());
    }
}
