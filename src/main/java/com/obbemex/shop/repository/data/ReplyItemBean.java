/*
 * Holds one reply: its id, the author's id and name, the replied-to name and the content. All are
 * strings read from keys with the same names. It is Serializable, so objects that hold it can also
 * go through Java serialization.
 */
package com.obbemex.shop.repository.data;

import java.io.Serializable;

public class ReplyItemBean implements Serializable {
    private String id;
    private String user_id;
    private String user_name;
    private String reply_name;
    private String content;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReply_name() {
        return reply_name;
    }

    public String getContent() {
        return content;
    }
}
