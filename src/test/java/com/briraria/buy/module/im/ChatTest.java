/*
 * Checks that opening customer-service chat with a goods card ends with that card as the last
 * message row. Before login, the chat route leads to LoginActivity. After login, a Flight call
 * like the goods page's sends the agent, visitor and goods extras to "/im/chat". The started
 * intent is then built into ChatActivity. The test polls until the ListView of the "chatFragment"
 * fragment has items, then reads the last item back as a goods message and renders it.
 */
package com.briraria.buy.module.im;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briraria.buy.BuyAppTest;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.hyphenate.helpdesk.easeui.message.IMMessage;
import com.hyphenate.helpdesk.easeui.message.MessageFactory;
import com.hyphenate.helpdesk.easeui.ui.NewChatFragment;
import com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowOrder;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Customer-service chat over the Hyphenate stand-in, opened as a goods page opens it: the
 * route leads to ChatActivity, whose chat fragment lists the goods card that the app builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends BuyAppTest {

    /**
     * Returns null until the tagged fragment exists and has a view, so the polling loop can call
     * it safely before the chat is built.
     */
    private static ListView list(ChatActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("chatFragment");
        return fragment == null || fragment.getView() == null ? null : find(fragment.getView());
    }

    /**
     * Depth-first walk in child order that returns the first ListView it meets, or null if the
     * tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void goodsPageChatListsTheGoodsCard() throws Exception {
        // With no user logged in, the chat route is sent to login instead.
        assertTarget(com.briraria.buy.module.passport.LoginActivity.class, route("/im/chat"));
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
        // out() starts the activity for the built route; nextStarted below picks up the resulting
        // intent within 3000 ms.
        Flight.with(host()).path("/im/chat")
                .withParcelable("extra_agent_info", IMService.createAgentIdentity(""))
                .withParcelable("extra_visitor_info", IMService.createVisitorInfo())
                .withBoolean("extra_show_nick", true)
                .withParcelable("extra_local_message", new GoodsMessageInfo()
                        .goodsId("g1").goodsName("儿童自行车").goodsCover("http://127.0.0.1/c.png").goodsPrice("199"))
                .out();
        Intent intent = nextStarted(app, 3000);
        assertTarget(ChatActivity.class, intent);
        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertTrue(waitFor(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = list(activity);
                // Passes only once the list exists, has an adapter and holds at least one message.
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }));
        // The fragment under the "chatFragment" tag must be a NewChatFragment.
        assertEquals(NewChatFragment.class,
                activity.getSupportFragmentManager().findFragmentByTag("chatFragment").getClass());

        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        // The goods card is expected to be the newest entry; with a single message, last is 0.
        int last = adapter.getCount() - 1;
        Message card = (Message) adapter.getItem(last);
        // The message's extra type must mark it as a goods order message, not plain text.
        assertEquals(IMMessage.MSG_ORDER_GOODS, MessageFactory.getMessageExtraType(card));
        // Reads the goods fields back out of the message, so a round trip through the message is
        // checked, not the GoodsMessageInfo built above.
        GoodsMessageInfo goods = new GoodsMessageInfo(card);
        assertEquals("g1", goods.getGoodsId());
        assertEquals("儿童自行车", goods.getGoodsName());
        assertEquals("199", goods.getGoodsPrice());
        // Passing a null convertView makes the adapter build a fresh row, and that row must be the
        // order-style row.
        assertTrue(adapter.getView(last, null, list) instanceof ChatRowOrder);
    }
}
