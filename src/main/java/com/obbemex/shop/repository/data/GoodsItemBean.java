/*
 * Describes a single goods record with ids, images, prices and rental settings, stored as private
 * fields with one getter and one setter each. Most ids and money values are Strings. goods_type,
 * state, stock, sales and is_expert_rent are ints, and min_rent_day and expert_rent_date are
 * Object. Several getters declare Object as their return type even though the field is a String,
 * so the value read back is the same String but callers see only Object.
 */
package com.obbemex.shop.repository.data;

public class GoodsItemBean {
    /**
     * Ids, including freight_template_id, are Strings here, while
     * FavouriteSaleGoodsListBean.ItemBean types freight_template_id as int, so values cannot move
     * between the two beans without conversion.
     */
    private String id;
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
    /**
     * Prices are text, so compare or add them only after parsing: in string order "10" sorts
     * before "9".
     */
    private String price;
    private String market_price;
    /**
     * stock and sales are primitives that default to 0, so a missing value reads as zero.
     */
    private int stock;
    private int sales;
    /**
     * Object-typed, so the caller has to check the runtime type before treating it as a number or
     * as text.
     */
    private Object min_rent_day;
    private String deposit;
    private String freight;
    private String detail;
    /**
     * An int rather than a boolean, so values other than 0 and 1 pass through unchecked.
     */
    private int is_expert_rent;
    private Object expert_rent_date;
    private String tag_price;
    private String position_ratio;
    private String remark;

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

    /**
     * Declared as Object although the setter takes a String, so reading it as a String needs a
     * cast. The same holds for getDeposit, getFreight, getDetail, getPosition_ratio and getRemark.
     */
    public Object getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getAge_range_id() {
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

    public Object getMin_rent_day() {
        return min_rent_day;
    }

    public void setMin_rent_day(Object min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    public Object getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public Object getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public Object getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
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

    public void setPosition_ratio(String position_ratio) {
        this.position_ratio = position_ratio;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
