/*
 * Holds one rental order's details as a mutable bean. It carries order-level fields for the buyer,
 * the receiver, logistics, the rental period, fees and deposits, plus a nested list of
 * GoodsItemBean rows, one per goods line. Every member is a private field behind a plain getter
 * and setter, with no validation, derived values or cross-field checks. Whether related fields
 * agree, such as a total and its parts, depends only on what the setter calls or the data source
 * supplied. Fields keep snake_case names, so any mapper that binds keys by field name reads those
 * exact spellings, and renaming a field changes which key fills it.
 */
package com.obbemex.shop.repository.data;

import java.util.List;

/**
 * Has only the implicit no-arg constructor. A new instance starts with null in every String,
 * Object and List field and 0 in every int and long field until a setter runs.
 */
public class RentOrderDetailBean {

    /**
     * Identifiers are kept as strings, so they compare as text, not as numbers: "07" and "7"
     * differ under equals.
     */
    private String id;
    private String order_no;
    private String buyer_name;
    private String buyer_phone;
    /**
     * Money amounts such as this fee, deposit and total_price are held as text, not numbers. Any
     * arithmetic or comparison needs parsing by the caller, which must also handle a null or
     * non-numeric value itself.
     */
    private String trans_fee;
    private String deposit;
    /**
     * status is a numeric code, and status_str beside it holds text. Nothing here keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private int status;
    private String total_price;
    private String payment_mode;
    private String buyer_id;
    /**
     * logistics_company and logistics_number form a pair, as do the return_logistics fields
     * further down. Each of the four is set on its own, so a number can be stored without its
     * company.
     */
    private String logistics_company;
    private String logistics_number;
    private String create_time;
    private String pay_time;
    private String delivery_time;
    private String finish_time;
    private String status_str;
    /**
     * receiver, receiver_phone and address are stored apart from buyer_name and buyer_phone. The
     * two sets can differ, and neither is filled from the other.
     */
    private String receiver;
    private String receiver_phone;
    private String address;
    private String return_logistics_number;
    private String return_logistics_company;
    /**
     * Rental times are strings in whatever format they arrive in. Nothing parses or orders them,
     * so a start time after an end time is not rejected.
     */
    private String rent_start_time;
    private String rent_end_time;
    private String realy_end_time;
    private String rent_total;
    /**
     * rent_day is a String at order level but a long in GoodsItemBean, so copying between the two
     * needs an explicit conversion.
     */
    private String rent_day;
    /**
     * The int day counts default to 0 when never set, and a caller cannot tell that apart from a
     * real zero.
     */
    private int min_rent_day;
    private int normal_rent_days;
    private String discount_ratio;
    /**
     * discount_ratio, overdue_ratio and deposit_ratio are strings, so a ratio such as "0.8" must
     * be parsed before use. Nothing here checks its range.
     */
    private String overdue_ratio;
    private int overdue_days;
    private String rent_fee;
    private String univalent;
    /**
     * This order-level quantity is stored apart from the buy_quantity of each row in goods_list.
     * Nothing sums the rows into it.
     */
    private int buy_quantity;
    private String normal_rent_fee;
    private String overdue_rent_fee;
    private int return_goods_day;
    /**
     * Kept separate from total_price. The two are set independently, and nothing here reconciles
     * them.
     */
    private String tmp_total_price;
    private String deposit_ratio;
    private int total_rent_days;
    private String favorable_deposit;
    private String single_deposit;
    private int source_from;
    /**
     * Typed as Object, so the getter returns whatever was stored with no conversion, and callers
     * must check the runtime type before casting. version below works the same way.
     */
    private Object tmp_info;
    private int effect_day;
    private Object version;
    private String free_price;
    private String coupon_id;
    /**
     * create_date and diff_time are primitive longs, so an absent value reads as 0 rather than
     * null. The boxed Long fields of the same names in RentOrderListBean.ItemBean stay null
     * instead.
     */
    private long create_date;
    private long diff_time;
    /**
     * Unlike the field of the same name in RentOrderListBean.ItemBean, this one carries no
     * annotation. Being a primitive long, it reads 0 until setElapsedRealtime is called.
     */
    private long elapsedRealtime;
    private int if_sales_return;
    /**
     * Holds the per-goods rows of this order and is null when never set. getGoods_list hands back
     * this same list object, so changes a caller makes to it show up in this bean.
     */
    private List<GoodsItemBean> goods_list;


    public int getIf_sales_return() {
        return if_sales_return;
    }

    public void setIf_sales_return(int if_sales_return) {
        this.if_sales_return = if_sales_return;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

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

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_phone() {
        return buyer_phone;
    }

    public void setBuyer_phone(String buyer_phone) {
        this.buyer_phone = buyer_phone;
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

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getLogistics_company() {
        return logistics_company;
    }

    public void setLogistics_company(String logistics_company) {
        this.logistics_company = logistics_company;
    }

    public String getLogistics_number() {
        return logistics_number;
    }

    public void setLogistics_number(String logistics_number) {
        this.logistics_number = logistics_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(String finish_time) {
        this.finish_time = finish_time;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReturn_logistics_number() {
        return return_logistics_number;
    }

    public void setReturn_logistics_number(String return_logistics_number) {
        this.return_logistics_number = return_logistics_number;
    }

    public String getReturn_logistics_company() {
        return return_logistics_company;
    }

    public void setReturn_logistics_company(String return_logistics_company) {
        this.return_logistics_company = return_logistics_company;
    }

    public String getRent_start_time() {
        return rent_start_time;
    }

    public void setRent_start_time(String rent_start_time) {
        this.rent_start_time = rent_start_time;
    }

    public String getRent_end_time() {
        return rent_end_time;
    }

    public void setRent_end_time(String rent_end_time) {
        this.rent_end_time = rent_end_time;
    }

    public String getRealy_end_time() {
        return realy_end_time;
    }

    public void setRealy_end_time(String realy_end_time) {
        this.realy_end_time = realy_end_time;
    }

    public String getRent_total() {
        return rent_total;
    }

    public void setRent_total(String rent_total) {
        this.rent_total = rent_total;
    }

    public String getRent_day() {
        return rent_day;
    }

    public void setRent_day(String rent_day) {
        this.rent_day = rent_day;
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

    public String getDiscount_ratio() {
        return discount_ratio;
    }

    public void setDiscount_ratio(String discount_ratio) {
        this.discount_ratio = discount_ratio;
    }

    public String getOverdue_ratio() {
        return overdue_ratio;
    }

    public void setOverdue_ratio(String overdue_ratio) {
        this.overdue_ratio = overdue_ratio;
    }

    public int getOverdue_days() {
        return overdue_days;
    }

    public void setOverdue_days(int overdue_days) {
        this.overdue_days = overdue_days;
    }

    public String getRent_fee() {
        return rent_fee;
    }

    public void setRent_fee(String rent_fee) {
        this.rent_fee = rent_fee;
    }

    public String getUnivalent() {
        return univalent;
    }

    public void setUnivalent(String univalent) {
        this.univalent = univalent;
    }

    public int getBuy_quantity() {
        return buy_quantity;
    }

    public void setBuy_quantity(int buy_quantity) {
        this.buy_quantity = buy_quantity;
    }

    public String getNormal_rent_fee() {
        return normal_rent_fee;
    }

    public void setNormal_rent_fee(String normal_rent_fee) {
        this.normal_rent_fee = normal_rent_fee;
    }

    public String getOverdue_rent_fee() {
        return overdue_rent_fee;
    }

    public void setOverdue_rent_fee(String overdue_rent_fee) {
        this.overdue_rent_fee = overdue_rent_fee;
    }

    public int getReturn_goods_day() {
        return return_goods_day;
    }

    public void setReturn_goods_day(int return_goods_day) {
        this.return_goods_day = return_goods_day;
    }

    public String getTmp_total_price() {
        return tmp_total_price;
    }

    public void setTmp_total_price(String tmp_total_price) {
        this.tmp_total_price = tmp_total_price;
    }

    public String getDeposit_ratio() {
        return deposit_ratio;
    }

    public void setDeposit_ratio(String deposit_ratio) {
        this.deposit_ratio = deposit_ratio;
    }

    public int getTotal_rent_days() {
        return total_rent_days;
    }

    public void setTotal_rent_days(int total_rent_days) {
        this.total_rent_days = total_rent_days;
    }

    public String getFavorable_deposit() {
        return favorable_deposit;
    }

    public void setFavorable_deposit(String favorable_deposit) {
        this.favorable_deposit = favorable_deposit;
    }

    public String getSingle_deposit() {
        return single_deposit;
    }

    public void setSingle_deposit(String single_deposit) {
        this.single_deposit = single_deposit;
    }

    public int getSource_from() {
        return source_from;
    }

    public void setSource_from(int source_from) {
        this.source_from = source_from;
    }

    public Object getTmp_info() {
        return tmp_info;
    }

    public void setTmp_info(Object tmp_info) {
        this.tmp_info = tmp_info;
    }

    public int getEffect_day() {
        return effect_day;
    }

    public void setEffect_day(int effect_day) {
        this.effect_day = effect_day;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public String getFree_price() {
        return free_price;
    }

    public void setFree_price(String free_price) {
        this.free_price = free_price;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public List<GoodsItemBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list are
     * visible through getGoods_list.
     */
    public void setGoods_list(List<GoodsItemBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Returns 0, not null, when no creation date was set, so a caller treating 0 as missing must
     * test for it explicitly.
     */
    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(long diff_time) {
        this.diff_time = diff_time;
    }

    /**
     * One goods line in the order, with its own quantity, rental days, fees and deposit alongside
     * the order-level ones. Nothing here adds item values into the order totals.
     */
    public static class GoodsItemBean {

        private String id;
        private String goods_name;
        private String goods_propertys;
        private String univalent;
        private String price_unit;
        private int buy_quantity;
        /**
         * rent_day and rent_order_id are primitive longs, so an unset value reads as 0.
         */
        private long rent_day;
        private long rent_order_id;
        private String goods_pic;
        private String trans_fee;
        private String deposit;
        private String goods_id;
        /**
         * is_refund is an int code rather than a boolean, and it is 0 when never set.
         */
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

        public String getDeposit_ratio() {
            return deposit_ratio;
        }

        public void setDeposit_ratio(String deposit_ratio) {
            this.deposit_ratio = deposit_ratio;
        }
    }
}
