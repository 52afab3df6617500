/*
 * Models one page of goods entries as Gson fills it: four paging counters sit beside the JSON
 * items array, which lands in list as ItemBean objects. Field names mirror the server's snake_case
 * keys, so Gson binds them by name without annotations; only list is renamed. Many loosely typed
 * values are declared Object, so their runtime type depends on the JSON that arrives rather than
 * on this class.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BonusShopListBean {

    /**
     * The counters are primitives, so a key missing from the response leaves them at 0 rather than
     * null, and a reader cannot tell an absent count from a real 0.
     */
    private int page_no;
    private int page_size;
    private int total_count;
    private int total_pages;
    /**
     * Binds the JSON key items onto list; without this annotation Gson would look for a key named
     * list, and the list would stay null.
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

    public List<ItemBean> getList() {
        return list;
    }

    public void setList(List<ItemBean> list) {
        this.list = list;
    }

    /**
     * One goods entry. Gson fills its fields directly by reflection, so renaming a field changes
     * which JSON key it reads, while the accessors play no part in parsing.
     */
    public static class ItemBean {

        private String id;
        /**
         * Fields typed Object take whatever JSON value arrives. Under Gson's default settings a
         * number becomes a Double, text a String, an array a List and an object a map, so readers
         * must check the type before casting.
         */
        private Object tag_price;
        private Object position_ratio;
        private Object remark;
        /**
         * These id-like fields are stored as Strings, yet several getters below return them typed
         * as Object; callers receive the same String and must cast it to use it as text.
         */
        private String freight_template_id;
        private String goods_name;
        private String category_id;
        private String second_category_id;
        private String brand_id;
        private String age_range_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        private int state;
        private int is_expert_rent;
        private Object expert_rent_date;
        /**
         * price and market_price are doubles here, so a missing key reads as 0.0; the favourite
         * goods entries keep the same values as Strings instead.
         */
        private double price;
        private double market_price;
        private int stock;
        private int sales;
        private Object min_rent_day;
        /**
         * deposit and freight are Object, so their setters accept any value, and nothing here
         * checks that it is numeric.
         */
        private  Object deposit;
        private  Object freight;
        private Object goods_code;
        private  Object detail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the String field typed as Object; the matching setter still only accepts a
         * String.
         */
        public Object getFreight_template_id() {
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

        public Object getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public Object getSecond_category_id() {
            return second_category_id;
        }

        public void setSecond_category_id(String second_category_id) {
            this.second_category_id = second_category_id;
        }

        public Object getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public Object getAge_range_id() {
            return age_range_id;
        }

        public void setAge_range_id(String age_range_id) {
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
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

        public Object getMin_rent_day() {
            return min_rent_day;
        }

        /**
         * Takes an Object, so code can store a value of a different type from the one Gson
         * produced when parsing.
         */
        public void setMin_rent_day(Object min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public Object getDeposit() {
            return deposit;
        }

        public void setDeposit(Object deposit) {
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

        /**
         * is_expert_rent is an int flag, while its companion expert_rent_date is an Object whose
         * Java type follows the JSON.
         */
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

        /**
         * These accessors come after the others, but their position in the class has no effect on
         * Gson binding, which matches fields by name.
         */
        public Object getTag_price() {
            return tag_price;
        }

        public void setTag_price(Object tag_price) {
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

        /**
         * goods_code is an Object like the other loosely typed fields, so a code sent as a JSON
         * number would arrive as a Double, not text.
         */
        public Object getGoods_code() {
            return goods_code;
        }

        public void setGoods_code(Object goods_code) {
            this.goods_code = goods_code;
        }
    }
}
