/*
 * Opens the thread detail screen, which is PostDetailV3Activity under another name, by thread id.
 */
package com.briraria.buy.community;

import android.content.Context;
import android.content.Intent;

import com.briraria.buy.module.community.post.PostDetailV3Activity;

/**
 * 帖子详情，即现版本的 PostDetailV3Activity（按帖子 id 打开）
 */
public class ThreadDetailActivity extends PostDetailV3Activity {

    public static void start(Context context, ThreadBean thread) {
        start(context, thread.getId(), null);
    }

    /**
     * @param messageId 打开帖子的消息 id；现版本的详情页不用它
     */
    public static void start(Context context, int postId, String messageId) {
        Intent intent = new Intent(context, ThreadDetailActivity.class);
        // The id goes into the intent as a string under the key "id". messageId is never put in
        // the intent.
        intent.putExtra("id", String.valueOf(postId));
        context.startActivity(intent);
    }
}
