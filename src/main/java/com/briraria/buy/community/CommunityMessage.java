/*
 * Event carrying whether a community was joined or left, posted after a successful join.
 */
package com.briraria.buy.community;

/**
 * 社区消息
 */

public class CommunityMessage {
    public static final int TYPE_ADD_COMMUNITY = 1;
    public static final int TYPE_QUIT_COMMUNITY = 2;
    public int  type = TYPE_ADD_COMMUNITY;

    public CommunityMessage(int type){
        this.type = type;
    }
}
