/*
 * Serializable snapshot of one comment, built all at once through the constructor so it can travel
 * as an Intent extra. Only the reply count can change afterwards; every other field has just a
 * getter.
 */
package com.briraria.buy.module.community.post.detail;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of a post, handed to CommentDetailActivity as the "comment" extra.
 */
public class CommentDetailBean implements Serializable {
    private String postId;
    private String id;
    private String user_id;
    private String content;
    private String reply_id;
    private String create_time;
    private String user_name;
    private String avatar;
    private String reply_name;
    /**
     * reply_num is the only field with a setter, so a screen can update the count as replies
     * change without rebuilding the bean.
     */
    private int reply_num;
    private int floor;
    /**
     * The bean serializes only if the list given here is itself serializable; an ArrayList is,
     * other List implementations may not be, and writing the extra would then fail.
     */
    private List<String> pic;

    /**
     * Arguments are stored exactly as given, with no null checks or copies, so the pic list stays
     * shared with the caller.
     */
    public CommentDetailBean(String postId, String id, String user_id, String content, String reply_id,
                             String create_time, String user_name, String avatar, String reply_name,
                             int reply_num, int floor, List<String> pic) {
        this.postId = postId;
        this.id = id;
        this.user_id = user_id;
        this.content = content;
        this.reply_id = reply_id;
        this.create_time = create_time;
        this.user_name = user_name;
        this.avatar = avatar;
        this.reply_name = reply_name;
        this.reply_num = reply_num;
        this.floor = floor;
        this.pic = pic;
    }

    public String getPostId() {
        return postId;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public int getFloor() {
        return floor;
    }

    public List<String> getPic() {
        return pic;
    }
}
