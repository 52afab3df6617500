/*
 * Event carrying one int type value, always named by the shared MESSAGE_COMMIT_ORDER constant, so
 * senders and receivers agree on the name through EventHelper.
 */
package com.briraria.buy.util.event;

import android.support.annotation.NonNull;

import org.dalmemex.eventbus.EventMessage;

/**
 * 报单成功
 */
public class CommitOrderMessage implements EventMessage {
    private int type;

    public CommitOrderMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String getEventName() {
        return EventHelper.MESSAGE_COMMIT_ORDER;
    }
}
