// Stand-in for the Hyphenate helpdesk easeui com.hyphenate.helpdesk.easeui.ui.chatrow.ChatRowTrack
// (not served by any registry): a message carrying a goods card (VisitorTrack), shown as its title,
// description and price.
package com.hyphenate.helpdesk.easeui.ui.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.VisitorTrack;

public class ChatRowTrack extends ChatRow {

    public ChatRowTrack(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected CharSequence text() {
        // Only the card's text is shown and its image URL is never loaded, while the helpdesk
        // easeui track row also shows the goods image.
        VisitorTrack card = MessageHelper.getVisitorTrack(message);
        if (card == null) {
            return super.text();
        }
        StringBuilder text = new StringBuilder();
        for (String line : new String[]{card.getTitle(), card.getDesc(), card.getPrice()}) {
            if (!TextUtils.isEmpty(line)) {
                text.append(text.length() > 0 ? "\n" : "").append(line);
            }
        }
        return text;
    }
}
