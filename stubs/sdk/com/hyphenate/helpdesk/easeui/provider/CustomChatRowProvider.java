// Stand-in for the Hyphenate helpdesk easeui
// com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider (not served by any registry): lets a
// chat screen draw some messages with its own rows.
package com.hyphenate.helpdesk.easeui.provider;

import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;

public interface CustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(Message message);

    ChatRow getCustomChatRow(Message message, int position, BaseAdapter adapter);
}
