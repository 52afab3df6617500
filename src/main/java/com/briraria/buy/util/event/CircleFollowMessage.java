/*
 * Event carrying a circle id and its follow value; getEventName always returns the shared
 * MESSAGE_CIRCLE_FOLLOW constant from EventHelper, so senders and receivers use the same name.
 */
package com.briraria.buy.util.event;

import android.support.annotation.NonNull;

import org.dalmemex.eventbus.EventMessage;

/**
 * 圈子关注状态变化
 */
public class CircleFollowMessage implements EventMessage {
    private String circleId;
    private int isFollow;
    public CircleFollowMessage(String circleId, int isFollow) {
        this.circleId = circleId;
        this.isFollow = isFollow;
    }

    public String getCircleId() {
        return circleId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    @NonNull
    @Override
    public String getEventName() {
        return EventHelper.MESSAGE_CIRCLE_FOLLOW;
    }
}
