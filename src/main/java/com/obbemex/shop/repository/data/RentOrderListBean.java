/*
 * Models one page of a rental-order list. Gson's @SerializedName maps the page_no, page_size,
 * total_count, total_pages and items keys onto camelCase fields, and each entry of items becomes
 * an ItemBean with its own nested GoodsListBean rows. The page counters are stored as given, and
 * nothing here checks that totalPages agrees with totalCount and pageSize. ItemBean mixes renamed
 * fields with unannotated snake_case ones.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RentOrderListBean {

    /**
     * The int counters read 0 when their key is absent, and a caller cannot tell that apart from a
     * real zero.
     */
    @SerializedName("page_no")
    private int pageNo;
    @SerializedName("page_size")
    private int pageSize;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("total_pages")
    private int totalPages;
    /**
     * The JSON key is items but the Java name is list, so getList and setList are the accessors. A
     * missing or null items value leaves this null, so callers iterating it must check first.
     */
    @SerializedName("items")
    private List<ItemBean> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    public static class ItemBean {

        private String id;
        @SerializedName("order_no")
        private String orderNo;
        /**
         * Money values such as trans_fee, total_price and deposit stay as text and must be parsed
         * before adding. For example, "10" + "5" concatenates to "105" rather than summing to 15.
         */
        private String trans_fee;
        /**
         * status is a numeric code with status_str beside it. They are set independently, and
         * nothing here keeps them in step.
         */
        private int status;
        private String total_price;
        private String status_str;
        private String deposit;
        private int buy_quantity;
        private int min_rent_day;
        private int normal_rent_days;
        /**
         * rent_day is text here, while min_rent_day and normal_rent_days are ints, so comparing
         * them needs parsing first.
         */
        private String rent_day;
        private int return_goods_day;
        private int if_sales_return;
        private List<GoodsListBean> goods_list;
        /**
         * createDate, diffTime and cancelOrderMinute are boxed, so an absent key leaves them null.
         * Unboxing one without a null check throws NullPointerException; for example, long d =
         * item.getDiffTime() fails when diff_time was missing.
         */
        @SerializedName("create_date")
        private Long createDate;
        @SerializedName("diff_time")
        private Long diffTime;

        /**
         * The JSON key is spelled cancel_order_minuter, and changing the annotation string to any
         * other spelling stops this field from being filled.
         */
        @SerializedName("cancel_order_minuter")
        private Integer cancelOrderMinute;

        @Expose(serialize = false,deserialize = false)
        private Long elapsedRealtime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTrans_fee() {
            return trans_fee;
        }

        public void setTrans_fee(String trans_fee) {
            this.trans_fee = trans_fee;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public int getBuy_quantity() {
            return buy_quantity;
        }

        public void setBuy_quantity(int buy_quantity) {
            this.buy_quantity = buy_quantity;
        }

        public int getMin_rent_day() {
            return min_rent_day;
        }

        public void setMin_rent_day(int min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public int getNormal_rent_days() {
            return normal_rent_days;
        }

        public void setNormal_rent_days(int normal_rent_days) {
            this.normal_rent_days = normal_rent_days;
        }

        public String getRent_day() {
            return rent_day;
        }

        public void setRent_day(String rent_day) {
            this.rent_day = rent_day;
        }

        public int getReturn_goods_day() {
            return return_goods_day;
        }

        public void setReturn_goods_day(int return_goods_day) {
            this.return_goods_day = return_goods_day;
        }

        public int getIf_sales_return() {
            return if_sales_return;
        }

        public void setIf_sales_return(int if_sales_return) {
            this.if_sales_return = if_sales_return;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Long createDate) {
            this.createDate = createDate;
        }

        public Long getDiffTime() {
            return diffTime;
        }

        public void setDiffTime(Long diffTime) {
            this.diffTime = diffTime;
        }

        public Integer getCancelOrderMinute() {
            return cancelOrderMinute;
        }

        public void setCancelOrderMinute(Integer cancelOrderMinute) {
            this.cancelOrderMinute = cancelOrderMinute;
        }

        /**
         * Returns null until setElapsedRealtime is called or a mapper fills it, so callers
         * unboxing it must check for null first.
         */
        public Long getElapsedRealtime() {
            return elapsedRealtime;
        }

        public void setElapsedRealtime(Long elapsedRealtime) {
            this.elapsedRealtime = elapsedRealtime;
        }

        /**
         * Declares the same fields, with the same names and types, as
         * RentOrderDetailBean.GoodsItemBean, but it is a separate class. A row of one cannot be
         * assigned to the other without copying field by field.
         */
        public static class GoodsListBean {

            private String id;
            private String goods_name;
            private String goods_propertys;
            private String univalent;
            private String price_unit;
            private int buy_quantity;
            /**
             * rent_day and rent_order_id are primitive longs here, so an absent key reads as 0.
             * The order-level rent_day in ItemBean is a String and stays null instead.
             */
            private long rent_day;
            private long rent_order_id;
            private String goods_pic;
            private String trans_fee;
            private String deposit;
            private String goods_id;
            private int is_refund;
            private String goods_item_id;
            private String deposit_ratio;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_propertys() {
                return goods_propertys;
            }

            public void setGoods_propertys(String goods_propertys) {
                this.goods_propertys = goods_propertys;
            }

            public String getUnivalent() {
                return univalent;
            }

            public void setUnivalent(String univalent) {
                this.univalent = univalent;
            }

            public String getPrice_unit() {
                return price_unit;
            }

            public void setPrice_unit(String price_unit) {
                this.price_unit = price_unit;
            }

            public int getBuy_quantity() {
                return buy_quantity;
            }

            public void setBuy_quantity(int buy_quantity) {
                this.buy_quantity = buy_quantity;
            }

            public long getRent_day() {
                return rent_day;
            }

            public void setRent_day(long rent_day) {
                this.rent_day = rent_day;
            }

            public long getRent_order_id() {
                return rent_order_id;
            }

            public void setRent_order_id(long rent_order_id) {
                this.rent_order_id = rent_order_id;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public String getTrans_fee() {
                return trans_fee;
            }

            public void setTrans_fee(String trans_fee) {
                this.trans_fee = trans_fee;
            }

            public String getDeposit() {
                return deposit;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public int getIs_refund() {
                return is_refund;
            }

            public void setIs_refund(int is_refund) {
                this.is_refund = is_refund;
            }

            public Object getGoods_item_id() {
                return goods_item_id;
            }

            public void setGoods_item_id(String goods_item_id) {
                this.goods_item_id = goods_item_id;
            }

            public Object getDeposit_ratio() {
                return deposit_ratio;
            }

            public void setDeposit_ratio(String deposit_ratio) {
                this.deposit_ratio = deposit_ratio;
            }
        }
    }
}
