/*
 * Event carrying a followed user's id, a follow value and a target int, reported under the shared
 * MESSAGE_USER_FOLLOW name; all three are fixed at construction, and getters expose the id and the
 * follow value.
 */
package com.briraria.buy.util.event;

import android.support.annotation.NonNull;

import org.dalmemex.eventbus.EventMessage;

/**
 * 用户关注状态变化
 */
public class UserFollowMessage implements EventMessage {
    private String followUserId;
    private int isFollow;
    private int target;

    public UserFollowMessage(String followUserId, int isFollow, int target) {
        this.followUserId = followUserId;
        this.isFollow = isFollow;
        this.target = target;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    @NonNull
    @Override
    public String getEventName() {
        return EventHelper.MESSAGE_USER_FOLLOW;
    }
}
