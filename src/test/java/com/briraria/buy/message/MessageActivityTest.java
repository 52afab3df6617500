/*
 * Stores one unread message with a title in the local message table, then opens the message screen
 * through its start method. It looks for the two category headings and the stored title on the
 * laid-out window. No server answer is set here.
 */
package com.briraria.buy.message;

import static com.briraria.buy.module.community.CommunityScreens.findText;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.BuyTestSupport;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The v1 message screen opens the live message center, which lists the newest stored message of each kind. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends BuyAppTest {

    @Test
    public void startShowsMessageCategoriesWithNewestMessage() throws Exception {
        Message message = new Message();
        message.setMain_type(200);
        message.setSub_type(201);
        message.setTitle("新版本上线");
        // The current time makes this the newest stored message of its kind, which the screen is
        // expected to show.
        message.setDate(System.currentTimeMillis());
        message.setIsRead(false);
        MessageHelper.getMessageDao(app).insertNewMessage(message);

        MessageActivity.start(host());
        Intent intent = BuyTestSupport.nextStarted(app, 3000);
        assertTarget(MessageActivity.class, intent);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        // The assertions run right after setup with no wait, so the categories and title must
        // already be bound once setup returns.
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "系统消息"));
        assertNotNull(findText(root, "新版本上线"));
        assertNotNull(findText(root, "社区消息"));
    }
}
