package com.velnenia.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.velnenia.shop.im.ChatActivity;
import com.velnenia.shop.im.NewChatFragment;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11, customer-service chat over the Hyphenate stand-in: the logged-in user is registered and
 * logged in to the chat service, and a message sent from the chat screen shows in the conversation.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatJobTest extends ShopJobTestBase {

    @Test
    public void aSentMessageShowsInTheConversation() throws Exception {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("customerService").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ShopTestSupport.waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("chatFragment") != null
                && chat.getSupportFragmentManager().findFragmentByTag("chatFragment").getView() != null);
        Fragment fragment = chat.getSupportFragmentManager().findFragmentByTag("chatFragment");
        assertEquals(NewChatFragment.class, fragment.getClass());

        EditText input = find(fragment.getView(), EditText.class);
        input.setText("你好，我想咨询一下订单");
        find(fragment.getView(), Button.class).performClick();
        ShopTestSupport.advance(0);

        List<Message> messages = ChatClient.getInstance().chatManager().getConversation("IM_SERVICE_NUMBER").getAllMessages();
        Message last = messages.get(messages.size() - 1);
        assertEquals("你好，我想咨询一下订单", ((EMTextMessageBody) last.body()).getMessage());
        final ListView list = find(fragment.getView(), ListView.class);
        ShopTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == messages.size());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
