/*
 * Collects what is needed to start the helpdesk chat: extra names for the chat intent, builders
 * for queue, agent and visitor details, and wrappers that register, log in and log out the current
 * app user with ChatClient. Register and login use the signed-in user's phone number as the
 * account name, so both do nothing when no user is signed in.
 */
package com.briraria.buy.module.im;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.obbemex.shop.repository.data.PersonalProfileBean;
import com.briraria.buy.UserCenter;
import com.briraria.buy.view.GlobalToast;

public class IMService {

    public static final String EXTRA_QUEUE_INFO = "extra_queue_info";
    public static final String EXTRA_AGENT_INFO = "extra_agent_info";
    public static final String EXTRA_VISITOR_INFO = "extra_visitor_info";
    public static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";
    public static final String EXTRA_SHOW_NICK = "extra_show_nick";
    public static final String EXTRA_LOCAL_MESSAGE = "extra_local_message";
    // the same service number the goods and track cards (GoodsMessageInfo) are sent to
    public static final String DEFAULT_IM_NUMBER = "YOUR_IM_SERVICE_ID";

    public static QueueIdentityInfo createQueueIdentityInfo(String serviceQueue) {
        // Null or empty gives null; otherwise the name is used both to create the info and as its
        // queue name.
        if (TextUtils.isEmpty(serviceQueue)) {
            return null;
        }
        return ContentFactory.createQueueIdentityInfo(serviceQueue).queueName(serviceQueue);
    }

    public static AgentIdentityInfo createAgentIdentity(String agent) {
        // Null or empty gives null; the agent name is set after creating the info with a null
        // argument.
        if (TextUtils.isEmpty(agent)) {
            return null;
        }
        AgentIdentityInfo identityInfo = ContentFactory.createAgentIdentityInfo(null);
        identityInfo.agentName(agent);
        return identityInfo;
    }

    public static VisitorInfo createVisitorInfo() {
        // Null unless a user is signed in with a loaded profile; nick name and phone come from
        // that profile.
        if (UserCenter.isLogin()) {
            PersonalProfileBean personalProfileBean = UserCenter.profile();
            if (null != personalProfileBean) {
                return ContentFactory.createVisitorInfo(null)
                        .nickName(personalProfileBean.getNick_name())
                        .phone(personalProfileBean.getPhone());
            }
        }
        return null;
    }

    public static void toastError(int error) {
        // The same toast is shown whatever the error code is.
        GlobalToast.show("初始化失败");
    }

    public static void login(Callback callback) {
        // With no signed-in user or a null profile, no request is made and the callback is never
        // called.
        if (UserCenter.isLogin()) {
            PersonalProfileBean personalProfileBean = UserCenter.profile();
            if (null != personalProfileBean) {
                ChatClient.getInstance().login(personalProfileBean.getPhone(), "IM_PASSWORD_PLACEHOLDER", callback);
            }
        }
    }

    public static void register(Callback callback) {
        // Uses the same phone and password as login, so a freshly registered account can then log
        // in.
        if (UserCenter.isLogin()) {
            PersonalProfileBean personalProfileBean = UserCenter.profile();
            if (null != personalProfileBean) {
                ChatClient.getInstance().register(personalProfileBean.getPhone(), "IM_PASSWORD_PLACEHOLDER", callback);
            }
        }
    }

    public static void logout(Context context) {
        ChatClient client = ChatClient.getInstance();
        // Logs out only when the client and its chat manager exist; the result is not acted on.
        if (null != client && null != client.chatManager()) {
            ChatClient.getInstance().logout(true, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }
}
