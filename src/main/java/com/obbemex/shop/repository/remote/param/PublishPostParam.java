/*
 * Filled through setters and serialised as JSON under the field names. Strings that are never set
 * stay null, and Gson leaves them out by default. is_hide is a primitive, so it is always sent, as
 * 0 when never set.
 */
package com.obbemex.shop.repository.remote.param;

/**
 * Body of publishing a post; pics is a comma-separated list of picture URLs.
 */
public class PublishPostParam {
    private String topic_id;
    private String title;
    private String content;
    private String pics;
    private int is_hide;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }
}
