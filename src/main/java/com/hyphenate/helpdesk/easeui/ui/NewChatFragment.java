/*
 * Extends the helpdesk chat fragment to act as its own listener, render order and track messages
 * with custom rows, and insert a robot greeting during view setup. The greeting is fetched through
 * the remote repository on an IO thread and delivered on the main thread. It is then parsed from
 * JSON and saved into the local conversation as a received text message. The Rx subscription is
 * kept so it can be disposed when the view is destroyed.
 */
package com.hyphenate.helpdesk.easeui.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowOrder;
import com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowTrack;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.obbemex.shop.repository.core.RepositoryFactoryClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.json.JSONObject;

public class NewChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {
    /**
     * These view-type ids come from getCustomChatRowType. There are four distinct ids, matching
     * getCustomChatRowTypeCount.
     */
    public static final int MESSAGE_TYPE_SENT_ORDER = 1;
    public static final int MESSAGE_TYPE_RECV_ORDER = 2;
    public static final int MESSAGE_TYPE_SENT_TRACK = 3;
    public static final int MESSAGE_TYPE_RECV_TRACK = 4;

    private Disposable robotDisposable;

    @Override
    protected void setUpView() {
        // The listener is installed before super.setUpView runs, so it is already in place
        // throughout base setup.
        setChatFragmentListener(this);
        super.setUpView();
        // The request starts only after base setup, so the greeting is saved into a conversation
        // whose view already exists.
        requestRobot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Disposable is null if onSubscribe never ran. Disposing stops a late response from
        // reaching sendRobotMessage after the view is gone.
        if (robotDisposable != null) {
            robotDisposable.dispose();
        }
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returning false reports the item click as not handled here.
        return false;
    }

    @Override
    public boolean onMessageBubbleClick(Message message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(Message message) {

    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider() {
            @Override
            public int getCustomChatRowType(Message message) {
                // Only TXT messages are checked for an order or track ext type. Every other
                // message returns -1, meaning no custom row.
                if (message.getType() == Message.Type.TXT) {
                    switch (MessageHelper.getMessageExtType(message)) {
                        case OrderMsg:
                            // Direction chooses the id; for example, a received order message
                            // gives 2 and a sent one gives 1.
                            if (message.direct() == Message.Direct.RECEIVE) {
                                return MESSAGE_TYPE_RECV_ORDER;
                            } else {
                                return MESSAGE_TYPE_SENT_ORDER;
                            }
                        case TrackMsg:
                            if (message.direct() == Message.Direct.RECEIVE) {
                                return MESSAGE_TYPE_RECV_TRACK;
                            } else {
                                return MESSAGE_TYPE_SENT_TRACK;
                            }
                        default:
                            break;
                    }
                }
                return -1;
            }

            @Override
            public ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter) {
                if (message.getType() == Message.Type.TXT) {
                    switch (MessageHelper.getMessageExtType(message)) {
                        case OrderMsg:
                            // This switch must stay in step with getCustomChatRowType. A type id
                            // returned there with no row created here would leave that message
                            // without a custom row.
                            return new ChatRowOrder(getActivity(), message, position, adapter);
                        case TrackMsg:
                            return new ChatRowTrack(getActivity(), message, position, adapter);
                        default:
                            break;
                    }
                }
                return null;
            }

            @Override
            public int getCustomChatRowTypeCount() {
                // Must equal the number of distinct ids that getCustomChatRowType can return.
                return 4;
            }
        };
    }



    private void requestRobot() {
        // The request runs on the IO scheduler, and its callbacks arrive on the main thread, so
        // sendRobotMessage runs on the UI thread.
        RepositoryFactoryClient.getRemoteRepositoryFactory(getContext())
                .easeMobRepository()
                .getRobotMessage("YOUR_TENANT_ID")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onDestroyView can cancel the request.
                        robotDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        sendRobotMessage(s);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void sendRobotMessage(String robotData) {
        // A null or empty response inserts nothing.
        if (TextUtils.isEmpty(robotData)) {
            return;
        }

        try {
            JSONObject response = new JSONObject(robotData);
            // Both keys are required. A missing key throws a JSONException, which is caught below,
            // so no message is saved.
            int greetingTextType = response.getInt("greetingTextType");
            String greetingText = response.getString("greetingText");

            // Type 0 and any unknown type keep greetingText unchanged. Type 1 treats it as a JSON
            // envelope, and its ext.msgtype object, written back to a string, becomes the text.
            if (greetingTextType == 0) {

            } else if (greetingTextType == 1) {
                // The payload arrives with HTML-escaped quotes, so "&quot;" is turned back into
                // '"' before the JSON parse.
                greetingText = greetingText.replaceAll("&quot;", "\"");
                JSONObject json = new JSONObject(greetingText);
                greetingText = json.getJSONObject("ext").getJSONObject("msgtype").toString();
            }

            // Created as a received message, so it appears as coming from the service side of the
            // chat.
            Message message = Message.createReceiveMessage(Message.Type.TXT);

            EMTextMessageBody txtBody = null;

            // A menu (a JSON object containing "choice") gets an empty text body. The parsed JSON
            // goes into the msgtype attribute instead.
            if (!isRobotMenu(greetingText)) {
                txtBody = new EMTextMessageBody(greetingText);
            } else {
                try {
                    txtBody = new EMTextMessageBody("");
                    message.setAttribute("msgtype",new JSONObject(greetingText));
                } catch (Exception ignore) {

                }
            }

            // Status is set to SUCCESS and a random UUID gives a unique id, because the message is
            // only stored locally and never sent.
            message.setFrom("YOUR_IM_SERVICE_ID");
            message.addBody(txtBody);
            message.setStatus(Message.Status.SUCCESS);
            message.setMsgId(UUID.randomUUID().toString());

            // saveMessage writes to local storage only. Any failure in this block is swallowed and
            // no greeting is shown.
            ChatClient.getInstance()
                    .chatManager()
                    .saveMessage(message);


        } catch (Exception e) {

        }

    }

    /**
     * Returns true only when the text parses as a JSON object holding a "choice" object. Plain
     * text fails to parse and yields false.
     */
    private boolean isRobotMenu(String message) {


        try {
            JSONObject response = new JSONObject(message);
            response.getJSONObject("choice");
            return true;
        } catch (Exception ignore) {

        }
        return false;
    }
}
