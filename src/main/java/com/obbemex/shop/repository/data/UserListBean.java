/*
 * Wraps the items list of a user response. Each entry holds a user id, a nickname, an avatar and
 * an is_concern int.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class UserListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String user_id;
        private String nick_name;
        private String avatar;
        /**
         * is_concern is the only writable field, so an entry can be changed in place through
         * setIs_concern. It reads 0 when the key is missing.
         */
        private int is_concern;

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public void setIs_concern(int is_concern) {
            this.is_concern = is_concern;
        }
    }
}
