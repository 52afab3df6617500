/*
 * Wraps the items list of a sale order response. Each entry is a short form of an order: number,
 * quantity, prices, status, timing values, after-service and buy-back flags, and its goods. As in
 * the detail bean, status, status_str and elapsedRealtime are the only writable fields, so an
 * entry can be updated in place without reparsing.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SaleOrderListBean {
    @SerializedName("items")
    private List<ItemBean> list;

    public List<ItemBean> getList() {
        return list;
    }

    public static class ItemBean {
        private String id;
        private String order_no;
        private int buy_quantity;
        private String total_price;
        private String trans_fee;
        private int status;
        private String status_str;
        private long diff_time;
        /**
         * elapsedRealtime has no snake_case key or annotation. It reads 0 unless the JSON has that
         * exact key or setElapsedRealtime sets it, while diff_time is read as sent.
         */
        private long elapsedRealtime;
        private int is_after_service;
        /**
         * is_after_service and is_buy_back are int flags that read 0 when their keys are missing.
         */
        private int is_buy_back;
        @SerializedName("goods_list")
        private List<SaleOrderGoodsItemBean> goodsList;

        public String getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public int getBuy_quantity() {
            return buy_quantity;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTrans_fee() {
            return trans_fee;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public long getDiff_time() {
            return diff_time;
        }

        public long getElapsedRealtime() {
            return elapsedRealtime;
        }

        public void setElapsedRealtime(long elapsedRealtime) {
            this.elapsedRealtime = elapsedRealtime;
        }

        public int getIs_after_service() {
            return is_after_service;
        }

        public int getIs_buy_back() {
            return is_buy_back;
        }

        public List<SaleOrderGoodsItemBean> getGoodsList() {
            return goodsList;
        }
    }
}
