/*
 * Gson maps a withdrawal record list onto this class. The JSON key "items" fills list. Each
 * ItemBean holds an id, an amount, a creation time and a numeric state with its own display text
 * in state_str.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WithdrawRecordListBean {
    /**
     * The annotation maps the key "items" onto this field. If a response has no items key, list
     * stays null and getList returns null.
     */
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        private String amount;
        private String create_time;
        private int state;
        private String state_str;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getState() {
            return state;
        }

        public String getState_str() {
            return state_str;
        }
    }
}
