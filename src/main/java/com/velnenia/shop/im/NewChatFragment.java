/*
 * Customizes the chat SDK's fragment. Order and track messages are shown with their own row views,
 * and a greeting fetched from the chat repository is saved into the local conversation as a
 * received message. The greeting request's Disposable is handed to a RequestTracker under
 * "robotMessage", and the tracker is cleared when the view is destroyed. Failed requests and badly
 * formed greetings are dropped without a message.
 */
package com.velnenia.shop.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowOrder;
import com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowTrack;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.repository.provider.RepositoryProvider;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * <p>Description : 聊天界面</p>
 */
public class NewChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {
    private RequestTracker requestTracker = new RequestTracker();


    @Override
    protected void setUpView() {
        // Registered before super.setUpView() so that any listener calls made during the base
        // setup reach this fragment.
        setChatFragmentListener(this);
        super.setUpView();
        RepositoryProvider.getInstance(getContext())
                .getChatRepository()
                .fetchGreetings("44069")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // Runs on the main thread because of observeOn.
                        saveGreetingMessage(json);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestTracker.add("robotMessage", disposable);
                    }

                    @Override
                    public void onFailure(ApiError error) {

                    }
                });
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider() {
            @Override
            public int getCustomChatRowType(Message message) {
                if (message.getType() == Message.Type.TXT) {
                    switch (MessageHelper.getMessageExtType(message)) {
                        case OrderMsg:
                            // Sent and received rows use different type ids. Order maps to 1 or 2
                            // and track to 3 or 4, and -1 means the message gets no custom row.
                            return message.direct() == Message.Direct.RECEIVE ? 2 : 1;
                        case TrackMsg:
                            return message.direct() == Message.Direct.RECEIVE ? 4 : 3;
                    }
                }
                return -1;
            }

            @Override
            public ChatRow getCustomChatRow(Message message, int position, BaseAdapter baseAdapter) {
                if (message.getType() == Message.Type.TXT) {
                    switch (MessageHelper.getMessageExtType(message)) {
                        case OrderMsg:
                            // Must cover the same message kinds as getCustomChatRowType, or a
                            // custom type id would have no row.
                            return new ChatRowOrder(NewChatFragment.this.getActivity(), message, position, baseAdapter);
                        case TrackMsg:
                            return new ChatRowTrack(NewChatFragment.this.getActivity(), message, position, baseAdapter);
                    }
                }
                return null;
            }

            @Override
            public int getCustomChatRowTypeCount() {
                // Matches the four ids 1 to 4 returned above.
                return 4;
            }
        };
    }

    private void saveGreetingMessage(String json) {

        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject;
        String greetingText;
        int greetingTextType;
        try {
            jsonObject = new JSONObject(json);
            // Both keys are required; if either is missing, the catch below drops the whole
            // greeting.
            greetingTextType = jsonObject.getInt("greetingTextType");
            greetingText = jsonObject.getString("greetingText");
            if (greetingTextType == 0) {
                //do nothing
            } else if (greetingTextType == 1) { // text holds escaped JSON
                // Example: a greetingText of
                // {&quot;ext&quot;:{&quot;msgtype&quot;:{&quot;choice&quot;:{}}}} becomes JSON,
                // and greetingText is replaced by {"choice":{}}. Types other than 0 and 1 also
                // keep the raw text.
                String tempGreetingText = greetingText.replaceAll("&quot;", "\"");
                jsonObject = new JSONObject(tempGreetingText);
                JSONObject extJson = jsonObject.getJSONObject("ext");
                JSONObject msgtypeJson = extJson.getJSONObject("msgtype");
                greetingText = msgtypeJson.toString();
            }

            Message message = Message.createReceiveMessage(Message.Type.TXT);
            EMTextMessageBody txtBody = null;
            // A choice greeting gets an empty text body and carries its JSON as the "msgtype"
            // attribute instead.
            if (!isChoiceMessage(greetingText)) {
                txtBody = new EMTextMessageBody(greetingText);
            } else {  //选择消息

                try {
                    txtBody = new EMTextMessageBody("");
                    try {
                        JSONObject udeskMsgTypeObj = new JSONObject(greetingText);
                        message.setAttribute("msgtype", udeskMsgTypeObj);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }

            }
            // Saved as a successful received message from "IM_SERVICE_NUMBER" under a random id,
            // so each call adds a new greeting.
            message.setFrom("IM_SERVICE_NUMBER");
            message.addBody(txtBody);
            message.setStatus(Message.Status.SUCCESS);
            message.setMsgId(UUID.randomUUID().toString());
            ChatClient.getInstance().chatManager().saveMessage(message);
        } catch (Exception e) {
        }

    }

    //判断json中是否有choice key
    private boolean isChoiceMessage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Throws when the text is not JSON or has no object under "choice", and either case
            // returns false.
            jsonObject.getJSONObject("choice");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here ties the greeting request to the view's lifetime.
        requestTracker.clear();
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }
}
