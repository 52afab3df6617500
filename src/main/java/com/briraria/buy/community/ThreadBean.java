/*
 * Holds one community thread as read from a response: title, text, picture URLs, the author's
 * avatar and name, comment and report counts, and the creation time as a string.
 */
package com.briraria.buy.community;

import java.io.Serializable;
import java.util.List;

/**
 * 社区帖子
 */
public class ThreadBean implements Serializable {
    /**
     * Nothing in the class assigns these fields, so they keep whatever deserialization put in.
     * Missing values stay 0 or null, and that includes pic_list.
     */
    private int id;
    private String title;
    private String content;
    private List<String> pic_list;
    private String avatar;
    private String user_name;
    private int comments;
    private int reports;
    private String create_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getComments() {
        return comments;
    }

    public int getReports() {
        return reports;
    }

    public String getCreate_time() {
        return create_time;
    }
}
