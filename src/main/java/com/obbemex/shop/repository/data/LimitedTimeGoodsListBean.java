/*
 * Holds a limited-time goods listing split into this week's and next week's entries, together with
 * two long timing values, next_time and diff_time. The two nested item classes declare the same
 * fields with the same types, but they are distinct types. A List<ThisWeekItemBean> can therefore
 * never be assigned to a List<NextWeekItemBean>, and moving an entry between lists means copying
 * it field by field. Neither class has logic beyond its accessors, so callers handle all
 * interpretation of prices, flags and timing.
 */
package com.obbemex.shop.repository.data;

import java.util.List;

public class LimitedTimeGoodsListBean {

    /**
     * Both timing values are long, so values beyond the int range fit. This class fixes no unit
     * for them, and an unset value reads as 0.
     */
    private long next_time;
    private long diff_time;
    /**
     * Either list is null until it is set, so check it before iterating.
     */
    private List<NextWeekItemBean> next_week_list;
    private List<ThisWeekItemBean> this_week_list;

    /**
     * Returns the stored number directly; no conversion to a time type is done here.
     */
    public long getNext_time() {
        return next_time;
    }

    public void setNext_time(long next_time) {
        this.next_time = next_time;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(long diff_time) {
        this.diff_time = diff_time;
    }

    public List<NextWeekItemBean> getNext_week_list() {
        return next_week_list;
    }

    public void setNext_week_list(List<NextWeekItemBean> next_week_list) {
        this.next_week_list = next_week_list;
    }

    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it show up in this
     * bean.
     */
    public List<ThisWeekItemBean> getThis_week_list() {
        return this_week_list;
    }

    /**
     * Stores the given reference, so later changes to the caller's list are visible here.
     */
    public void setThis_week_list(List<ThisWeekItemBean> this_week_list) {
        this.this_week_list = this_week_list;
    }

    /**
     * One entry of this_week_list. Its field set matches NextWeekItemBean exactly, so adding or
     * retyping a field in one class without the other makes the two lists diverge.
     */
    public static class ThisWeekItemBean {
        private String id;
        private String freight_template_id;
        private String goods_name;
        private String category_id;
        private String second_category_id;
        /**
         * brand_id and age_range_id are Object here but String in GoodsItemBean, so values cannot
         * be handed between the two without a cast or a conversion.
         */
        private Object brand_id;
        private Object age_range_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        private int state;
        /**
         * price, market_price and tag_price are kept as Strings. Any discount computed from them,
         * for example 100.00 against 80.00, needs both values parsed first.
         */
        private String price;
        private String market_price;
        /**
         * stock and sales default to 0 when never set, which cannot be told apart from a real zero
         * count.
         */
        private int stock;
        private int sales;
        /**
         * min_rent_day is a String here, while GoodsItemBean stores it as Object and
         * FavouriteSaleGoodsListBean.ItemBean stores it as int, so it must be parsed before use as
         * a day count.
         */
        private String min_rent_day;
        private String deposit;
        /**
         * freight and detail are Object, so callers must check the runtime type before reading
         * them.
         */
        private Object freight;
        private Object detail;
        /**
         * is_expert_rent is an int, so any value, not only 0 or 1, is stored as given.
         */
        private int is_expert_rent;
        private Object expert_rent_date;
        private String tag_price;
        /**
         * position_ratio and remark are Object here, though GoodsItemBean stores both as String.
         */
        private Object position_ratio;
        private Object remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFreight_template_id() {
            return freight_template_id;
        }

        public void setFreight_template_id(String freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getSecond_category_id() {
            return second_category_id;
        }

        public void setSecond_category_id(String second_category_id) {
            this.second_category_id = second_category_id;
        }

        public Object getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(Object brand_id) {
            this.brand_id = brand_id;
        }

        public Object getAge_range_id() {
            return age_range_id;
        }

        public void setAge_range_id(Object age_range_id) {
            this.age_range_id = age_range_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        /**
         * Returns the raw String, and a non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        public String getMin_rent_day() {
            return min_rent_day;
        }

        public void setMin_rent_day(String min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        /**
         * Returns whatever object was stored, with no copy or conversion.
         */
        public Object getFreight() {
            return freight;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public int getIs_expert_rent() {
            return is_expert_rent;
        }

        public void setIs_expert_rent(int is_expert_rent) {
            this.is_expert_rent = is_expert_rent;
        }

        public Object getExpert_rent_date() {
            return expert_rent_date;
        }

        public void setExpert_rent_date(Object expert_rent_date) {
            this.expert_rent_date = expert_rent_date;
        }

        public String getTag_price() {
            return tag_price;
        }

        public void setTag_price(String tag_price) {
            this.tag_price = tag_price;
        }

        public Object getPosition_ratio() {
            return position_ratio;
        }

        public void setPosition_ratio(Object position_ratio) {
            this.position_ratio = position_ratio;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }
    }

    /**
     * One entry of next_week_list. It mirrors ThisWeekItemBean field for field, including the
     * Object-typed brand, age range, freight, detail, expert rent date, position ratio and remark.
     */
    public static class NextWeekItemBean {
        private String id;
        private String freight_template_id;
        private String goods_name;
        private String category_id;
        private String second_category_id;
        /**
         * Object-typed like its ThisWeekItemBean counterpart, so code shared by both lists has to
         * handle each type separately or copy through a common form.
         */
        private Object brand_id;
        private Object age_range_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        private int state;
        /**
         * Kept as Strings as in ThisWeekItemBean, and nothing is checked for being numeric when
         * set.
         */
        private String price;
        private String market_price;
        private int stock;
        private int sales;
        /**
         * Minimum rental days as text; setMin_rent_day accepts any string without checking that it
         * is numeric.
         */
        private String min_rent_day;
        private String deposit;
        private Object freight;
        private Object detail;
        /**
         * An int flag with no range check, so 2 or -1 is stored exactly as set.
         */
        private int is_expert_rent;
        private Object expert_rent_date;
        private String tag_price;
        private Object position_ratio;
        private Object remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFreight_template_id() {
            return freight_template_id;
        }

        public void setFreight_template_id(String freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getSecond_category_id() {
            return second_category_id;
        }

        public void setSecond_category_id(String second_category_id) {
            this.second_category_id = second_category_id;
        }

        public Object getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(Object brand_id) {
            this.brand_id = brand_id;
        }

        public Object getAge_range_id() {
            return age_range_id;
        }

        public void setAge_range_id(Object age_range_id) {
            this.age_range_id = age_range_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        /**
         * Returns the text unchanged, or null if it was never set, so callers parse it themselves.
         */
        public String getMin_rent_day() {
            return min_rent_day;
        }

        public void setMin_rent_day(String min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public Object getFreight() {
            return freight;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public Object getDetail() {
            return detail;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public int getIs_expert_rent() {
            return is_expert_rent;
        }

        public void setIs_expert_rent(int is_expert_rent) {
            this.is_expert_rent = is_expert_rent;
        }

        /**
         * Returns the raw Object with no conversion; its runtime type depends on what was stored.
         */
        public Object getExpert_rent_date() {
            return expert_rent_date;
        }

        public void setExpert_rent_date(Object expert_rent_date) {
            this.expert_rent_date = expert_rent_date;
        }

        public String getTag_price() {
            return tag_price;
        }

        public void setTag_price(String tag_price) {
            this.tag_price = tag_price;
        }

        public Object getPosition_ratio() {
            return position_ratio;
        }

        public void setPosition_ratio(Object position_ratio) {
            this.position_ratio = position_ratio;
        }

        /**
         * Returns the stored value as Object, or null when unset, like the other Object getters in
         * this class.
         */
        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }
    }
}
