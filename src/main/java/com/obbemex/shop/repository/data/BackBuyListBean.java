/*
 * Holds one page of buy-back orders from the items array. Each ItemsBean is a row of order, goods,
 * price and status fields, read-only except for logistics_number.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BackBuyListBean {
    @SerializedName("items")
    private List<ItemsBean> list;

    public List<ItemsBean> getList() {
        return list;
    }

    /**
     * univalent, discount, max_price and used_day are strings as received, while quantity and
     * status are ints that read as 0 when absent.
     */
    public static class ItemsBean {
        private String id;
        private String order_no;
        private String goods_name;
        private String goods_pic;
        private String goods_propertys;
        private int quantity;
        private String univalent;
        private String discount;
        private String max_price;
        private String used_day;
        /**
         * status is paired with status_str from the same record, and no mapping between them is
         * done here.
         */
        private int status;
        private String status_str;
        private String logistics_number;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getGoods_propertys() {
            return goods_propertys;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getUnivalent() {
            return univalent;
        }

        public String getDiscount() {
            return discount;
        }

        public String getMax_price() {
            return max_price;
        }

        public String getUsed_day() {
            return used_day;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getLogistics_number() {
            return logistics_number;
        }

        /**
         * logistics_number is the one field a caller can overwrite after parsing; the change stays
         * in this object and this class sends it nowhere.
         */
        public void setLogistics_number(String logistics_number) {
            this.logistics_number = logistics_number;
        }
    }
}
