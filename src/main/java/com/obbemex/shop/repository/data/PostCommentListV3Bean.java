/*
 * Wraps the items list of a comment response whose entries also carry a user id, an int floor, a
 * reply count, a list of picture strings and a nested list of ReplyItemBean. Unlike the plain
 * comment list, an entry can change after parsing through setReply_num and setReplyList. This lets
 * a caller update the count and the replies on the same object in place.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PostCommentListV3Bean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        private String user_id;
        private String user_name;
        private String avatar;
        private String content;
        private String create_time;
        private int floor;
        private String reply_id;
        private String reply_name;
        private int reply_num;
        /**
         * pic_list and reply_list arrive in snake_case and the annotations map them onto camelCase
         * fields. A missing key leaves the list null, not empty.
         */
        @SerializedName("pic_list")
        private List<String> picList;
        @SerializedName("reply_list")
        private List<ReplyItemBean> replyList;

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

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getFloor() {
            return floor;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getReply_name() {
            return reply_name;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public List<String> getPicList() {
            return picList;
        }

        public List<ReplyItemBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyItemBean> replyList) {
            this.replyList = replyList;
        }
    }
}
