/*
 * Checks the local message store end to end: a push intent goes through MessageReceiver into the
 * DAO, and the DAO's queries then filter by main type, sub type, read flag and date. setUp clears
 * every stored message before each test, so the counts and the hasNewMessage checks see only the
 * rows that test adds itself. The first test follows one message from receipt through read and
 * delete. The second inserts rows directly and checks that each query keeps to its type.
 */
package com.obbemex.shop.repository.impl.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.briraria.buy.receiver.MessageReceiver;

import com.obbemex.shop.repository.data.Message;
import com.obbemex.shop.repository.local.AppMessageDao;
import com.obbemex.shop.repository.local.MessageHelper;
import com.obbemex.shop.repository.local.MessageType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushed messages kept in the local database through the message DAO, with app A's own
 * Application and its push message receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessageDaoImplTest {
    private Application app;
    private AppMessageDao dao;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = MessageHelper.getMessageDao(app);
        // Without this wipe, rows from an earlier test in the same database would change every
        // size asserted below.
        dao.deleteMessageAll();
    }

    /**
     * Builds an unread message whose main type is derived from the sub type by
     * MessageType.covertMessageType, so 101 and 102 end up under COMMUNITY and 201 under SYSTEM in
     * the second test.
     */
    private static Message pushed(String msgId, int subType, long date, String title) {
        return new Message(null, "", title, "内容", msgId, 1,
                MessageType.covertMessageType(subType), subType, date, false, "{}");
    }

    @Test
    public void pushedMessageIsStoredListedMarkedReadAndDeleted() {
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        // The "extra" field is itself a JSON string, so it is escaped twice: once for Java and
        // once inside the outer JSON. The getContent check below shows that its text_content
        // becomes the message content.
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"msg_id\":\"m1\",\"title\":\"系统通知\",\"type\":201,"
                + "\"date\":1000,\"deletable\":1,\"extra\":\"{\\\"text_content\\\":\\\"订单已发货\\\"}\"}");
        new MessageReceiver().onReceive(app, push);

        assertTrue(dao.hasNewMessage());
        List<Message> unread = dao.loadUnreadMessagesOfMainType(MessageType.SYSTEM);
        assertEquals(1, unread.size());
        assertEquals("系统通知", unread.get(0).getTitle());
        assertEquals("订单已发货", unread.get(0).getContent());

        // Marking the list read is what turns hasNewMessage false; the row itself stays and still
        // comes back from the main-type query with isRead true.
        dao.updataIsRead(unread);
        assertFalse(dao.hasNewMessage());
        List<Message> system = dao.loadMessageOfMainType(MessageType.SYSTEM);
        assertEquals(1, system.size());
        assertTrue(system.get(0).getIsRead());

        dao.deleteMessage(system.get(0));
        assertTrue(dao.loadMessageAll().isEmpty());
    }

    @Test
    public void queriesKeepToTheirTypesAndNewestComesByDate() {
        // The dates are inserted out of order (3000, 1000, 2000), so loadNewestMessage has to
        // choose by date and not by insertion order. m1 at 3000 beats m2 at 1000 among the two
        // COMMUNITY rows. The quote in its title also has to survive storage.
        dao.insertNewMessage(pushed("m1", 101, 3000L, "评论'了你"));
        dao.insertNewMessage(pushed("m2", 102, 1000L, "点赞"));
        dao.insertNewMessage(pushed("m3", 201, 2000L, "系统"));

        assertEquals(2, dao.loadMessageOfMainType(MessageType.COMMUNITY).size());
        assertEquals(1, dao.loadMessageOfSubType(MessageType.COMMUNITY, 102).size());
        // Sub type 102 under SYSTEM finds nothing, so the sub-type query also filters on the main
        // type and does not match the sub type alone.
        assertEquals(0, dao.loadMessageOfSubType(MessageType.SYSTEM, 102).size());
        List<Message> newest = dao.loadNewestMessage(MessageType.COMMUNITY);
        assertEquals(1, newest.size());
        assertEquals("评论'了你", newest.get(0).getTitle());
        // All three rows count as unread because pushed always passes false for the read flag.
        assertEquals(3, dao.loadUnreadMessages().size());
    }
}
