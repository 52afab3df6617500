/*
 * Holds one page of bonus draw records from the items array, each row carrying goods, a string
 * total_amount, and a status with its text.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BonusDrawRecordListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        private String goods_name;
        private String goods_pic;
        private String total_amount;
        private int status;
        private String status_str;

        public String getId() {
            return id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public int getStatus() {
            return status;
        }

        /**
         * status and status_str are the only settable fields, and setting one does not update the
         * other, so a caller changing the state should set both.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }
    }
}
