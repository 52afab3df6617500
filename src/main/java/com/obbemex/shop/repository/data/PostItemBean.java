/*
 * Holds one post in a list. Author, title, content, topic and time are strings; the click, comment
 * and praise counts are ints; is_admin, is_hide and is_stick are int flags. Every field comes from
 * the key with the same name, has only a getter, and reads as null or 0 when its key is missing,
 * so this summary cannot change after parsing.
 */
package com.obbemex.shop.repository.data;

import java.util.List;

public class PostItemBean {
    private String id;
    private String user_id;
    private String user_name;
    private String avatar;
    private String title;
    private String content;
    private String create_time;
    private String topic_name;
    private int clicks;
    private int comments;
    private int praises;
    private int is_admin;
    private int is_hide;
    private int is_stick;
    private List<String> pic_list;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public int getClicks() {
        return clicks;
    }

    public int getComments() {
        return comments;
    }

    public int getPraises() {
        return praises;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public List<String> getPic_list() {
        return pic_list;
    }
}
