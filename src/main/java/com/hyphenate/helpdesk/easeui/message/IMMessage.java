/*
 * Contract for custom goods messages: each type reports an integer tag, fills itself from a
 * Message and builds a new Message.
 */
package com.hyphenate.helpdesk.easeui.message;

import com.hyphenate.chat.Message;

public interface IMMessage {
    String MSG_EXTRA_TYPE = "NOBUY_MSG_TYPE";
    int MSG_ORDER_GOODS = 0;
    int MSG_TRACK_GOODS = 1;
    int MSG_INVALID = -1;

    void setMessage(Message message);

    int getType();

    Message createMessage();

}
