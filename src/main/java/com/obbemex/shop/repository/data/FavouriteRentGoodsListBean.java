/*
 * Models one page of goods entries as Gson fills it: four paging counters sit beside the JSON
 * items array, which is bound to list as ItemBean entries. Each ItemBean keeps creator and updater
 * fields with their times alongside goods attributes. Unlike the bonus shop entries, it holds
 * price, stock and market_price as Strings and freight_template_id as an int.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouriteRentGoodsListBean {

    /**
     * Paging counters default to 0 when their keys are missing, so an empty or partial response
     * reads as page 0 of 0.
     */
    private int page_no;
    private int page_size;
    private int total_count;
    private int total_pages;
    /**
     * Maps the JSON key items onto list; the page shape matches BonusShopListBean, but with a
     * different entry type.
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
     * All setters come before all getters here; Gson ignores both and sets the fields directly by
     * reflection, so the accessors matter only to application code.
     */
    public static class ItemBean {

        private String id;
        private String create_by;
        /**
         * create_date and update_date are longs; this class stores them as received and does no
         * unit conversion.
         */
        private long create_date;
        private String update_by;
        private long update_date;
        /**
         * up_date is an Object beside the long update_date, so its Java type follows whatever JSON
         * value arrives.
         */
        private Object up_date;
        /**
         * freight_template_id is an int here, so a non-numeric JSON value makes Gson fail the
         * whole parse rather than leave just this field empty.
         */
        private int freight_template_id;
        private String goods_name;
        private Object category_id;
        private Object second_category_id;
        private String goods_images;
        private String goods_cover;
        private int goods_type;
        private int state;
        /**
         * price and stock are Strings, so sorting or summing them needs parsing first: as text,
         * "10" sorts before "9" because '1' comes before '9'.
         */
        private String price;
        private String stock;
        private int sales;
        /**
         * min_rent_day is an int here, while the bonus shop entries declare it as Object.
         */
        private int min_rent_day;
        private  Object deposit;
        private  Object freight;
        private Object detail;
        private String market_price;

        public void setId(String id) {
            this.id = id;
        }

        public void setCreate_by(String create_by) {
            this.create_by = create_by;
        }

        public void setCreate_date(long create_date) {
            this.create_date = create_date;
        }

        public void setUpdate_by(String update_by) {
            this.update_by = update_by;
        }

        public void setUpdate_date(long update_date) {
            this.update_date = update_date;
        }

        public void setUp_date(Object up_date) {
            this.up_date = up_date;
        }

        public void setFreight_template_id(int freight_template_id) {
            this.freight_template_id = freight_template_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setCategory_id(Object category_id) {
            this.category_id = category_id;
        }

        public void setSecond_category_id(Object second_category_id) {
            this.second_category_id = second_category_id;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public void setGoods_cover(String goods_cover) {
            this.goods_cover = goods_cover;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setMin_rent_day(int min_rent_day) {
            this.min_rent_day = min_rent_day;
        }

        public void setDeposit(Object deposit) {
            this.deposit = deposit;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public void setDetail(Object detail) {
            this.detail = detail;
        }

        public String getId() {
            return id;
        }

        public String getCreate_by() {
            return create_by;
        }

        public long getCreate_date() {
            return create_date;
        }

        public String getUpdate_by() {
            return update_by;
        }

        public long getUpdate_date() {
            return update_date;
        }

        public Object getUp_date() {
            return up_date;
        }

        public int getFreight_template_id() {
            return freight_template_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public Object getCategory_id() {
            return category_id;
        }

        public Object getSecond_category_id() {
            return second_category_id;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public String getGoods_cover() {
            return goods_cover;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getState() {
            return state;
        }

        public String getPrice() {
            return price;
        }

        public String getStock() {
            return stock;
        }

        public int getSales() {
            return sales;
        }

        public int getMin_rent_day() {
            return min_rent_day;
        }

        public Object getDeposit() {
            return deposit;
        }

        public Object getFreight() {
            return freight;
        }

        public Object getDetail() {
            return detail;
        }

        /**
         * market_price is a String like price, and it is the only pair here written with the
         * getter before the setter.
         */
        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
