package com.briraria.buy.module.im;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.briraria.buy.BuyAppTest;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.message.GoodsMessageInfo;
import com.hyphenate.helpdesk.easeui.message.MessageFactory;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Job 9: customer-service chat over the Hyphenate stand-in, opened as a goods page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends BuyAppTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Message message : ChatClient.getInstance().chatManager()
                .getConversation(IMService.DEFAULT_IM_NUMBER).getAllMessages()) {
            if (message.body() instanceof EMTextMessageBody) {
                texts.add(((EMTextMessageBody) message.body()).getMessage());
            }
        }
        return texts;
    }

    @Test
    public void goodsCardAndSentTextAppearInTheConversation() throws Exception {
        assertTarget(com.briraria.buy.module.passport.LoginActivity.class, route("/im/chat"));
        loginUser("{\"phone\":\"13800138000\",\"user_id\":\"7\"}");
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
                return texts().contains("儿童自行车");
            }
        }));
        List<Message> all = ChatClient.getInstance().chatManager()
                .getConversation(IMService.DEFAULT_IM_NUMBER).getAllMessages();
        assertEquals(0, MessageFactory.getMessageExtraType(all.get(0)));

        View root = activity.findViewById(android.R.id.content);
        find(root, EditText.class).setText("这辆车有现货吗");
        find(root, Button.class).performClick();
        idle();
        assertTrue(texts().toString(), texts().contains("这辆车有现货吗"));
    }
}
