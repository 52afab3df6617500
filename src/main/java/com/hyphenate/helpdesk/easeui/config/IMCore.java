/*
 * Sets up the helpdesk chat client once and listens to all incoming messages. initialize builds
 * the client options, including the app key, tenantId and the agent-typing, wait-count and
 * message-predict display flags. It starts ChatClient only while the static isInitialized flag is
 * false. On success it sets the flag, starts UIProvider and registers the message listener. For
 * notification messages, the listener reads an event name through getEventNameByNotification,
 * which walks the weichat → event → eventName attribute path.
 */
package com.hyphenate.helpdesk.easeui.config;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.model.MessageHelper;

import java.util.List;

import org.json.JSONObject;

public class IMCore {

    private static final String TAG = IMCore.class.getSimpleName();

    // 请替换成你申请的有效有效密钥
    public static final String tenantId = "YOUR_TENANT_ID";

    // 初始化参数
    private static boolean isInitialized;

    /**
     * 是否完成初始化
     */
    public static boolean isInitialized() {
        return isInitialized;
    }

    public static void initialize(Context context) {
        // Options are rebuilt on every call, but they are used only when the client is not yet
        // initialized.
        ChatClient.Options options = new ChatClient.Options();
        // 注册申请的 tenantId
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId(tenantId);
        options.showAgentInputState()
                .showVisitorWaitCount()
                .showMessagePredict();

        options.setConsoleLog(false);

        // The flag is set only when init returns true, so a failed or throwing init leaves it
        // false and a later call tries again.
        if (!isInitialized) {
            try {
                if (ChatClient.getInstance().init(context, options)) {
                    isInitialized = true;
                    UIProvider.getInstance().init(context);
                    // Registration sits inside the guarded success branch, so repeated initialize
                    // calls do not add more listeners.
                    registerEventListener();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 全局事件监听
     * 可以包括会话和消息的变化等
     */
    private static void registerEventListener() {
        ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {

            @Override
            public void onMessage(List<Message> messages) {
                for (Message msg : messages) {
                    // 判断消息如果是事件消息
                    if (MessageHelper.isNotificationMessage(msg)) {
                        String eventName = getEventNameByNotification(msg);
                        // Notifications without an event name (null or empty) are skipped.
                        if (TextUtils.isEmpty(eventName)) {
                            continue;
                        }

                        // For ticket status changes and new comments, the nested
                        // weichat.event.ticket object is looked up; any missing level throws, and
                        // the exception is ignored.
                        if (eventName.equals("TicketStatusChangedEvent") || eventName.equals("CommentCreatedEvent")) {
                            try {
                                msg.getJSONObjectAttribute("weichat").getJSONObject("event").getJSONObject("ticket");
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
                for (Message msg : messages) {
                    // Every command message is cast to EMCmdMessageBody; a message with another
                    // body type would throw ClassCastException here.
                    EMCmdMessageBody cmdBody = (EMCmdMessageBody) msg.body();
                    cmdBody.action();
                }

            }

            @Override
            public void onMessageStatusUpdate() {
            }

            @Override
            public void onMessageSent() {
            }
        });
    }

    /**
     * Returns null when the weichat attribute, its event object or the eventName key is missing,
     * or when reading throws.
     */
    private static String getEventNameByNotification(Message message) {
        try {
            JSONObject weichatObj = message.getJSONObjectAttribute("weichat");
            // The has() checks come before getJSONObject and getString, which would otherwise
            // throw on a missing key.
            if (weichatObj == null || !weichatObj.has("event")) {
                return null;
            }

            JSONObject eventObj = weichatObj.getJSONObject("event");
            if (eventObj == null || !eventObj.has("eventName")) {
                return null;
            }

            return eventObj.getString("eventName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
