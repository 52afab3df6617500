/*
 * Writes and reads the integer type tag kept under MSG_EXTRA_TYPE in a message's ext map.
 */
package com.hyphenate.helpdesk.easeui.message;

import com.hyphenate.chat.Message;

public class MessageFactory {

    public static int getMessageExtraType(Message message) {
        try {
            // A missing or non-integer value makes the cast throw, and -1 (MSG_INVALID) is
            // returned.
            return (int) message.ext().get(IMMessage.MSG_EXTRA_TYPE);
        } catch (Exception e) {
            return IMMessage.MSG_INVALID;
        }
    }

    public static void defaultMessage(Message message,IMMessage imMessage){
        message.ext().put(IMMessage.MSG_EXTRA_TYPE, imMessage.getType());
    }
}
