/*
 * Represents one message with an id, display text, type codes, a timestamp, a read flag and a
 * free-form extra string. Every field is a boxed type, so each can be null, and unboxing one into
 * a primitive throws NullPointerException. getPostId holds the only logic: it extracts posts_id
 * from extra for community sub types. toString prints every field.
 */
package com.obbemex.shop.repository.data;

import com.obbemex.shop.repository.local.MessageType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {
    private Long id;
    private String icon;
    private String title;
    private String content;
    private String msg_id;
    private Integer deletable;
    private Integer main_type;
    private Integer sub_type;
    private Long date;
    private Boolean isRead;
    private String extra;

    public Message() {
    }

    /**
     * Sets only the id, and every other field stays null.
     */
    public Message(Long id) {
        this.id = id;
    }

    /**
     * The argument order must match the parameter list exactly. The three Integer arguments
     * deletable, main_type and sub_type sit next to each other, so swapping two of them still
     * compiles.
     */
    public Message(Long id, String icon, String title, String content, String msg_id, Integer deletable, Integer main_type, Integer sub_type, Long date, Boolean isRead, String extra) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.msg_id = msg_id;
        this.deletable = deletable;
        this.main_type = main_type;
        this.sub_type = sub_type;
        this.date = date;
        this.isRead = isRead;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Integer getDeletable() {
        return deletable;
    }

    public void setDeletable(Integer deletable) {
        this.deletable = deletable;
    }

    public Integer getMain_type() {
        return main_type;
    }

    public void setMain_type(Integer main_type) {
        this.main_type = main_type;
    }

    public Integer getSub_type() {
        return sub_type;
    }

    public void setSub_type(Integer sub_type) {
        this.sub_type = sub_type;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns posts_id from the JSON in extra only when MessageType.isCommunityType accepts
     * sub_type. In every other case, including JSON that does not parse or has no posts_id, the
     * result stays the empty initial value. For example, extra {"posts_id":"42"} with a community
     * sub type yields "42".
     */
    public String getPostId() {
        String postId = "";
        if (MessageType.isCommunityType(sub_type)) {
            try {
                JSONObject obj = new JSONObject(extra);
                // getString throws JSONException when the key is absent, and the empty catch turns
                // that into the default result.
                postId = obj.getString("posts_id");
            } catch (JSONException e) {
            }
        }
        //这里需要根据当前的类型来判断extra的json需要提取的字段

        return postId;
    }

    @Override
    public String toString() {
        // Only the String fields are wrapped in quotes, so a null String prints as 'null' and
        // looks the same as the text null.
        return "Message{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", msg_id='" + msg_id + '\'' +
                ", deletable=" + deletable +
                ", main_type=" + main_type +
                ", sub_type=" + sub_type +
                ", date=" + date +
                ", isRead=" + isRead +
                ", extra='" + extra + '\'' +
                '}';
    }
}
