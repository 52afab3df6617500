// Stand-in for the Hyphenate helpdesk easeui com.hyphenate.helpdesk.easeui.ui.ChatFragment (not
// served by any registry): a plain chat screen. It lists the local conversation with the chat
// named by the "extra_service_im_number" argument, drawing messages with the listener's custom
// rows where it gives one, and sends typed text through the local ChatManager.
package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatFragment extends Fragment {

    public interface EaseChatFragmentListener {
        void onAvatarClick(String username);

        boolean onExtendMenuItemClick(int itemId, View view);

        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        CustomChatRowProvider onSetCustomChatRowProvider();
    }

    private static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";

    private EaseChatFragmentListener chatFragmentListener;
    private CustomChatRowProvider rowProvider;
    private String toChatUsername;
    private ListView listView;
    private EditText inputView;
    private MessageAdapter adapter;

    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            refresh();
        }

        @Override
        public void onCmdMessage(List<Message> messages) {
        }

        @Override
        public void onMessageStatusUpdate() {
            refresh();
        }

        @Override
        public void onMessageSent() {
            refresh();
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(inflater.getContext());
        inputView = new EditText(inflater.getContext());
        inputBar.addView(inputView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputView.getText().toString());
            }
        });
        inputBar.addView(sendButton);
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    protected void setUpView() {
        Bundle arguments = getArguments();
        toChatUsername = arguments == null ? null : arguments.getString(EXTRA_SERVICE_IM_NUMBER);
        if (chatFragmentListener != null) {
            rowProvider = chatFragmentListener.onSetCustomChatRowProvider();
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public void onBackPressed() {
    }

    private void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text) || toChatUsername == null) {
            return;
        }
        inputView.setText("");
        ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, toChatUsername));
    }

    private void refresh() {
        final FragmentActivity activity = getActivity();
        if (activity == null || adapter == null || toChatUsername == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Message> all = ChatClient.getInstance().chatManager()
                        .getConversation(toChatUsername).getAllMessages();
                List<Message> messages;
                synchronized (all) {
                    messages = new ArrayList<>(all);
                }
                Collections.sort(messages);
                adapter.messages = messages;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        List<Message> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            // getCustomChatRowTypeCount and getCustomChatRowType are never called, and convertView
            // is not reused, so every row is built anew. The easeui adapter uses those two methods
            // for its view types.
            ChatRow row = rowProvider == null ? null : rowProvider.getCustomChatRow(message, position, this);
            if (row == null) {
                row = new ChatRow(parent.getContext(), message, position, this);
            }
            // Only bubble taps reach the listener here. This stub never calls onAvatarClick,
            // onExtendMenuItemClick or onMessageBubbleLongClick, which the easeui chat screen
            // calls for avatar taps, extend-menu taps and long presses.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onMessageBubbleClick(message);
                    }
                }
            });
            return row;
        }
    }
}
