/*
 * Builds the chat SDK's identity objects and signs in or out of the chat client for the current
 * shop user. Visitor info and chat credentials come from the domain user service's local user
 * info, and the mobile phone is used as the chat user name. If the user is not logged in to the
 * shop, or no user info is stored, login and register do nothing and their callback never fires.
 */
package com.velnenia.shop.im;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.repository.local2.entity.LocalUserInfoEntity;

/**
 * <p>Description : 聊天辅助类</p>
 */
public class ChatHelper {
    /**
     * 创建队列信息
     */
    public static QueueIdentityInfo createQueueInfo(String agentName) {


        //队列信息，分配坐席队列时使用
        if (TextUtils.isEmpty(agentName)) {
            // Empty or null names return null. ChatActivity passes "", so it always puts a null
            // queue into the arguments.
            return null;
        }

        // The same name is used both to create the queue identity and as its queue name.
        QueueIdentityInfo queueIdentity = ContentFactory
                .createQueueIdentityInfo(agentName).queueName(agentName);

        return queueIdentity;
    }

    /**
     * 创建代理信息
     */
    public static AgentIdentityInfo createAgentInfo(String agentName) {

        /**
         * 客服信息
         */
        if (TextUtils.isEmpty(agentName)) {
            // Also returns null for an empty name, which means no agent is requested.
            return null;
        }
        AgentIdentityInfo agentIdentity = ContentFactory
                .createAgentIdentityInfo(null);
        // The identity is created with null, and only the name is then set on it.
        agentIdentity.agentName(agentName);

        return agentIdentity;
    }

    /**
     * 创建访客信息
     */
    public static VisitorInfo createVisitorInfo(Context context) {
        if (DomainProvider.isLoggedIn(context)) {
            com.velnenia.domain.base.ServiceFactory provider = DomainProvider.getInstance(context);
            LocalUserInfoEntity userInfo = provider.getUserService().getUserInfo();
            if (userInfo != null) {
                // The visitor carries only the nickname and phone. Null is returned when the user
                // is logged out or has no stored info.
                return ContentFactory
                        .createVisitorInfo(null)
                        .nickName(userInfo.getNickname())
                        .phone(userInfo.getMobilePhone());
            }
        }
        return null;
    }

    public static void loginChat(Context context, Callback callback) {
        if (DomainProvider.isLoggedIn(context)) {
            com.velnenia.domain.base.ServiceFactory provider = DomainProvider.getInstance(context);
            LocalUserInfoEntity userInfo = provider.getUserService().getUserInfo();
            if (userInfo != null) {
                // Logs in with the phone number and the fixed string "CHAT_PASSWORD". registerChat
                // uses the same pair, so an account it creates can be logged into here.
                ChatClient.getInstance().login(userInfo.getMobilePhone(), "CHAT_PASSWORD", callback);
            }
        }
    }

    public static void registerChat(Context context, Callback callback) {
        if (DomainProvider.isLoggedIn(context)) {
            com.velnenia.domain.base.ServiceFactory provider = DomainProvider.getInstance(context);
            LocalUserInfoEntity userInfo = provider.getUserService().getUserInfo();
            if (userInfo != null) {
                ChatClient.getInstance().register(userInfo.getMobilePhone(), "CHAT_PASSWORD", callback);
            }
        }
    }

    public static void logoutChat(Context context) {
        ChatClient chatClient = ChatClient.getInstance();
        // Does nothing unless the client and its chat manager exist. The result of logout is
        // ignored.
        if (chatClient != null && chatClient.chatManager() != null) {
            ChatClient.getInstance().logout(true, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String error) {

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }

    }
}
