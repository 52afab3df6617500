/*
 * Event with only a name and no payload, for notices where the name alone is enough; the private
 * constructor makes create the only way to build one.
 */
package com.briraria.buy.util.event;

import android.support.annotation.NonNull;

import org.dalmemex.eventbus.EventMessage;

public final class SimpleEventMessage implements EventMessage {
    private String eventName;

    private SimpleEventMessage(String name) {
        this.eventName = name;
    }

    @NonNull
    @Override
    public String getEventName() {
        return eventName;
    }


    public static SimpleEventMessage create(String name){
        return new SimpleEventMessage(name);
    }
}
