/*
 * Holds one page of a list response read through Gson: four int paging counters plus the page's
 * entries, which arrive under the JSON key "items". Each entry is an ItemBean, and each ItemBean
 * carries its own list of GoodsListBean rows, so the data nests three levels deep: page, entry,
 * goods row. Every getter and setter only reads or replaces a field, and nothing checks that the
 * counters agree with the size of the list.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RentReturnListBean {

    /**
     * The paging counters are primitives, so a key that is absent or null in the JSON leaves them
     * at 0 rather than failing, and a caller cannot tell a missing value from a real zero.
     */
    private int page_no;
    private int page_size;
    private int total_count;
    private int total_pages;
    /**
     * The JSON key is "items" while the Java name is list, and getList and setList follow the Java
     * name; if the key is absent the field stays null, not an empty list, so callers must check
     * for null before iterating.
     */
    @SerializedName("items")
    private List<ItemBean> list;

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this bean.
     */
    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    /**
     * One entry of the page; status and return_status are kept as raw int codes, status_str is a
     * separate string, and nothing here maps a code to its text.
     */
    public static class ItemBean {

        private String id;
        private String order_no;
        /**
         * trans_fee, total_price and deposit are Strings here, whereas GoodsListBean stores
         * trans_fee and deposit as double; Gson's String reading accepts a bare JSON number as
         * well as a quoted one, so these keep the text as sent and any arithmetic needs an
         * explicit parse.
         */
        private String trans_fee;
        private int status;
        private String total_price;
        private String status_str;
        private String deposit;
        private int buy_quantity;
        private int min_rent_day;
        private int normal_rent_days;
        private int rent_day;
        private int return_goods_day;
        /**
         * create_date is a long, so values beyond the int range still fit.
         */
        private long create_date;
        private int return_status;
        private String refuse_remark;
        /**
         * Nested goods rows for this entry; null when the key is missing.
         */
        private List<GoodsListBean> goods_list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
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

        public int getRent_day() {
            return rent_day;
        }

        public void setRent_day(int rent_day) {
            this.rent_day = rent_day;
        }

        public int getReturn_goods_day() {
            return return_goods_day;
        }

        public void setReturn_goods_day(int return_goods_day) {
            this.return_goods_day = return_goods_day;
        }

        public long getCreate_date() {
            return create_date;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public int getReturn_status() {
            return return_status;
        }

        public void setReturn_status(int return_status) {
            this.return_status = return_status;
        }

        public String getRefuse_remark() {
            return refuse_remark;
        }

        public void setRefuse_remark(String refuse_remark) {
            this.refuse_remark = refuse_remark;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * One goods row inside an entry; rent_order_id is stored as given and this class does not
         * compare it with the enclosing ItemBean's id.
         */
        public static class GoodsListBean {

            private String id;
            private String goods_name;
            private String goods_propertys;
            private String univalent;
            private String price_unit;
            private int buy_quantity;
            private int rent_day;
            private String rent_order_id;
            private String goods_pic;
            /**
             * Unlike ItemBean, trans_fee and deposit are double here; Gson's number reading also
             * parses a quoted numeric string such as "12.50" into 12.5, but a non-numeric string
             * makes parsing fail.
             */
            private double trans_fee;
            private double deposit;
            private String goods_id;
            /**
             * is_refund is an int code rather than a boolean, so a JSON true or false cannot be
             * parsed into it.
             */
            private int is_refund;
            /**
             * goods_item_id and deposit_ratio are typed Object, so Gson picks the Java type from
             * the JSON value: a number becomes a Double (7 reads back as 7.0), a string a String,
             * an object a map, and null stays null; callers must check the type before casting.
             */
            private Object goods_item_id;
            private Object deposit_ratio;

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

            public int getRent_day() {
                return rent_day;
            }

            public void setRent_day(int rent_day) {
                this.rent_day = rent_day;
            }

            public String getRent_order_id() {
                return rent_order_id;
            }

            public void setRent_order_id(String rent_order_id) {
                this.rent_order_id = rent_order_id;
            }

            public String getGoods_pic() {
                return goods_pic;
            }

            public void setGoods_pic(String goods_pic) {
                this.goods_pic = goods_pic;
            }

            public double getTrans_fee() {
                return trans_fee;
            }

            public void setTrans_fee(double trans_fee) {
                this.trans_fee = trans_fee;
            }

            public double getDeposit() {
                return deposit;
            }

            public void setDeposit(double deposit) {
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

            public void setGoods_item_id(Object goods_item_id) {
                this.goods_item_id = goods_item_id;
            }

            public Object getDeposit_ratio() {
                return deposit_ratio;
            }

            public void setDeposit_ratio(Object deposit_ratio) {
                this.deposit_ratio = deposit_ratio;
            }
        }
    }
}
