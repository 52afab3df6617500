// Stand-in for the Hyphenate helpdesk easeui
// com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow (not served by any registry): one message
// of the chat list, its text on the left when received and on the right when sent.
package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

public class ChatRow extends LinearLayout {
    protected final Message message;
    protected final int position;
    protected final BaseAdapter adapter;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        // Builds a single padded TextView aligned by direction, while the helpdesk easeui ChatRow
        // inflates a layout with avatar, bubble and status views.
        setGravity(message.direct() == Message.Direct.SEND ? Gravity.END : Gravity.START);
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text());
        addView(textView);
    }

    /**
     * The text this row shows.
     */
    protected CharSequence text() {
        return message.body() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.body()).getMessage() : "";
    }
}
