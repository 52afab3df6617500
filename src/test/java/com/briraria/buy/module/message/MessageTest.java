/*
 * Sends JPush message broadcasts into the app and checks what the local message store and the
 * screens make of them. push wraps a JSON payload in the MESSAGE_RECEIVED broadcast and then idles
 * the main looper, so the message is stored before any assertion. One test covers a message
 * appearing unread in the message center and being marked read when its list opens. Another
 * deletes a long-pressed message while a new one arrives, and the last shows that malformed
 * payloads add nothing.
 */
package com.briraria.buy.module.message;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.R;
import com.briraria.buy.module.message.center.MessageCenterActivity;
import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.MessageHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

/** A push to receiver.MessageReceiver is stored, listed, and read when opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends BuyAppTest {

    private void push(String json) {
        // The category and package both name the app, so only the app's own receivers get the
        // broadcast.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // Drains the queued work so that receiving and storing are finished when push returns.
        idle();
    }

    @Test
    public void pushedMessageIsListedAndReadWhenOpened() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        // extra is itself a JSON string nested in the payload, hence the doubly escaped quotes.
        push("{\"msg_id\":\"m1\",\"title\":\"系统通知\",\"type\":201,\"date\":1700000000000,"
                + "\"extra\":\"{\\\"text_content\\\":\\\"您的订单已发货\\\"}\"}");
        // The stored message is unread, so the store reports new messages.
        assertTrue(MessageHelper.getMessageDao(app).hasNewMessage());

        Intent center = route("/mine/message");
        assertTarget(MessageCenterActivity.class, center);
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, center).setup().get();
        ViewGroup list = activity.findViewById(R.id.mListView);
        // Row 0 is the category row. It shows the category name, the latest title as its content,
        // and a visible dot while something is unread.
        View systemRow = list.getChildAt(0);
        assertEquals("系统消息", ((TextView) systemRow.findViewById(R.id.tv_message_category_name)).getText().toString());
        assertEquals("系统通知", ((TextView) systemRow.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals(View.VISIBLE, systemRow.findViewById(R.id.iv_point).getVisibility());

        systemRow.performClick();
        Intent listIntent = nextStarted(app, 2000);
        assertTarget(MessageListActivity.class, listIntent);
        // The list is opened by main type 200. As the delete test's loadMessageOfMainType(200)
        // shows, that covers messages pushed with type 201.
        assertEquals(200, listIntent.getIntExtra("type", -1));
        Robolectric.buildActivity(MessageListActivity.class, listIntent).setup();
        idle();
        // Opening the list marks the message read. The center's dot becomes INVISIBLE without the
        // center being rebuilt.
        assertFalse(MessageHelper.getMessageDao(app).hasNewMessage());
        assertEquals(View.INVISIBLE, ((ViewGroup) activity.findViewById(R.id.mListView)).getChildAt(0)
                .findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void deleteRemovesTheLongPressedMessageWhenANewOneArrivesMeanwhile() throws Exception {
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        push("{\"msg_id\":\"m1\",\"title\":\"旧通知\",\"type\":201,\"date\":1700000000000}");
        ActivityController<MessageListActivity> screen = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class).putExtra("type", 200)).setup();
        MessageListActivity activity = screen.get();
        idle();
        ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(0).performLongClick();
        idle();
        // m2 arrives while the confirmation is open, so the list changes under the dialog. The
        // confirmed delete must still remove m1, not the newcomer.
        push("{\"msg_id\":\"m2\",\"title\":\"新通知\",\"type\":201,\"date\":1700000001000}");
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        screen.pause().stop().destroy();
        // Only m2 may remain under main type 200.
        List<Message> left = MessageHelper.getMessageDao(app).loadMessageOfMainType(200);
        assertEquals(1, left.size());
        assertEquals("新通知", left.get(0).getTitle());
    }

    @Test
    public void malformedPushIsDropped() {
        // Neither a non-JSON payload nor an empty one may be stored, and neither may crash the
        // receiver.
        push("not json");
        push("");
        assertFalse(MessageHelper.getMessageDao(app).hasNewMessage());
    }
}
