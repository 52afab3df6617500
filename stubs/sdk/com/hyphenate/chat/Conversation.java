// Stand-in for the Hyphenate helpdesk SDK's com.hyphenate.chat.Conversation (not served by any
// registry): the messages kept locally for one chat.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Message> messages = new ArrayList<>();

    /**
     * The conversation's own list; callers lock it before sorting it.
     */
    public List<Message> getAllMessages() {
        return messages;
    }

    void add(Message message) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgId().equals(message.getMsgId())) {
                    messages.set(i, message);
                    return;
                }
            }
            messages.add(message);
        }
    }
}
