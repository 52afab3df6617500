// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.chat.ChatManager (not served by any
// registry). No server is contacted: saved and sent messages are kept in the local conversation
// and the message listeners are told.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {
    public interface MessageListener {
        void onMessage(List<Message> messages);

        void onCmdMessage(List<Message> messages);

        void onMessageStatusUpdate();

        void onMessageSent();
    }

    private final Map<String, Conversation> conversations = new HashMap<>();
    private final List<MessageListener> listeners = new ArrayList<>();

    public synchronized Conversation getConversation(String id) {
        Conversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new Conversation();
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public void saveMessage(Message message) {
        getConversation(message.conversationId()).add(message);
        for (MessageListener listener : listeners()) {
            listener.onMessageStatusUpdate();
        }
    }

    public void sendMessage(Message message) {
        // Marked SUCCESS at once, with nothing delivered. In the Hyphenate SDK, a sent message
        // stays INPROGRESS until the server answers.
        message.setStatus(Message.Status.SUCCESS);
        getConversation(message.conversationId()).add(message);
        for (MessageListener listener : listeners()) {
            listener.onMessageSent();
        }
    }

    public synchronized void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<MessageListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
