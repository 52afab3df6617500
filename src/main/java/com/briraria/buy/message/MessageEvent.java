/*
 * Wraps one Message in an event object; the reference is final and getMessage returns it
 * unchanged.
 */
package com.briraria.buy.message;

import com.obbemex.shop.repository.data.Message;

/**
 * EventBus 事件：收到一条新消息
 */
public class MessageEvent {
    private final Message mMessage;

    public MessageEvent(Message message) {
        mMessage = message;
    }

    public Message getMessage() {
        return mMessage;
    }
}
