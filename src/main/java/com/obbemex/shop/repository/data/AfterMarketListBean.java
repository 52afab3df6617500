/*
 * Holds one page of after-sale records read from the items array, each ItemBean being a read-only
 * row of order, goods and status fields.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AfterMarketListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    /**
     * Amounts such as univalent and total_price stay strings exactly as the server sent them,
     * while quantity, status and type are ints that default to 0 when absent.
     */
    public static class ItemBean {
        private String id;
        private String order_no;
        private String goods_name;
        private String goods_pic;
        private String goods_propertys;
        private int quantity;
        private String univalent;
        private String total_price;
        /**
         * status and type arrive paired with status_str and type_str from the same record, and no
         * mapping between a code and its text is done here.
         */
        private int status;
        private String status_str;
        private int type;
        private String type_str;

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

        public String getTotal_price() {
            return total_price;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public int getType() {
            return type;
        }

        public String getType_str() {
            return type_str;
        }
    }
}
