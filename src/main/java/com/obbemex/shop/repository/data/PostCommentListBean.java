/*
 * Wraps the items list of a comment response. Gson reads every entry field from the key with the
 * same name, so each field stays null when its key is absent. Entries have getters only, so
 * nothing in them can change after parsing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PostCommentListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        /**
         * user_name and reply_name come from separate keys. An entry without reply_id still
         * parses, and both reply fields are then left null.
         */
        private String user_name;
        private String avatar;
        private String content;
        private String create_time;
        private String reply_id;
        private String reply_name;

        public String getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getReply_name() {
            return reply_name;
        }
    }
}
