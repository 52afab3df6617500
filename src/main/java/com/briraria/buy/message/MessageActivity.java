/*
 * Adds only a start helper to MessageCenterActivity, so callers can open the message center
 * through this class.
 */
package com.briraria.buy.message;

import android.content.Context;
import android.content.Intent;

import com.briraria.buy.module.message.center.MessageCenterActivity;

/**
 * 消息中心（系统通知、活动消息、社区消息），即现版本的 MessageCenterActivity
 */
public class MessageActivity extends MessageCenterActivity {

    /**
     * No extras and no NEW_TASK flag are added, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }
}
