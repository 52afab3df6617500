/*
 * Represents one cart record: server fields read by Gson plus local view state (a selected count,
 * a checked flag and an edit flag) that screens can change. allowBuy combines state and stock into
 * a single purchasable test. Instances can be passed through an Android Parcel; writeToParcel and
 * the Parcel constructor must list the same fields in the same order, and the two boolean flags
 * are not among them.
 */
package com.obbemex.shop.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopCartDetail implements Parcelable {

    /**
     * Gson can call this no-arg constructor, so the field initializers run and selectedGoodNum
     * starts at 1 and isChecked and isEdit at false unless the JSON carries keys of those same
     * names.
     */
    public ShopCartDetail() {

    }

    /**
     * 购物车记录ID
     */
    private String id;
    /**
     * 用户ID
     */
    private String user_id;
    /**
     * 商品ID
     */
    private String goods_id;
    /**
     * 添加的商品数量
     */
    private int number;

    /**
     * goods_attr and goods_images are raw strings; this class does not split or parse them.
     */
    private String goods_attr;

    private String goods_images;
    private String goods_name;

    /**
     * The JSON key is "goods_items_id", with an extra s, while the field, getter and setter use
     * goods_item_id.
     */
    @SerializedName("goods_items_id")
    private String goods_item_id;

    /**
     * 商品的价格
     */
    private double price;

    /**
     * 是否是可以回购的
     */
    private String is_buy_back;

    /**
     * 商品类型
     */
    private int goods_type;

    /**
     * 已选中计数
     */
    private int selectedGoodNum = 1;

    /**
     * 是否被选中
     */
    private boolean isChecked = false;

    /**
     * 商品的状态
     */
    private int state;

    /**
     * 商品的库存
     */
    private int stock;

    /**
     * 是否可购买
     */
    public boolean allowBuy(){
        // Needs both conditions: state must equal exactly 1 and stock must be at least 1, so state
        // 1 with stock 0, or state 2 with stock 5, both give false.
        return state == 1 && stock > 0;
    }

    /**
     * 是否是编辑状态(管理)
     */
    private boolean isEdit = false;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or moving one read
     * without the matching write shifts every later value. isChecked and isEdit are not read, so a
     * copy rebuilt here keeps their initial false values, while selectedGoodNum is restored.
     */
    protected ShopCartDetail(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        goods_id = in.readString();
        number = in.readInt();
        goods_attr = in.readString();
        goods_images = in.readString();
        goods_name = in.readString();
        goods_item_id = in.readString();
        price = in.readDouble();
        is_buy_back = in.readString();
        goods_type = in.readInt();
        selectedGoodNum = in.readInt();
        state = in.readInt();
        stock = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<ShopCartDetail> CREATOR = new Creator<ShopCartDetail>() {
        @Override
        public ShopCartDetail createFromParcel(Parcel in) {
            return new ShopCartDetail(in);
        }

        @Override
        public ShopCartDetail[] newArray(int size) {
            return new ShopCartDetail[size];
        }
    };

    public int getSelectedGoodNum() {
        return selectedGoodNum;
    }

    public void setSelectedGoodNum(int selectedGoodNum) {
        this.selectedGoodNum = selectedGoodNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_item_id() {
        return goods_item_id;
    }

    public void setGoods_item_id(String goods_item_id) {
        this.goods_item_id = goods_item_id;
    }


    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getIs_buy_back() {
        return is_buy_back;
    }

    public void setIs_buy_back(String is_buy_back) {
        this.is_buy_back = is_buy_back;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and the matching readString returns null, so null ids or names
        // survive the round trip.
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(goods_id);
        dest.writeInt(number);
        dest.writeString(goods_attr);
        dest.writeString(goods_images);
        dest.writeString(goods_name);
        dest.writeString(goods_item_id);
        dest.writeDouble(price);
        dest.writeString(is_buy_back);
        dest.writeInt(goods_type);
        dest.writeInt(selectedGoodNum);
        dest.writeInt(state);
        dest.writeInt(stock);
    }
}
