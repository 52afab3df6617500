/*
 * Holds the detail record of one shop item, including its list of per-item entries, and lets both
 * travel between Android components through Parcel. Fields are filled through the setters and read
 * through the getters; the constructors taking a Parcel rebuild an object from what writeToParcel
 * wrote. The outer class and the nested GoodsItemListEntity each write their fields in a fixed
 * order and read them back in that same order, so adding a field means changing both places in
 * step. Fields typed as Object are never written, so they come back null after a parcel round
 * trip.
 */
package com.briraria.buy.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopGoodsDetailBean implements Parcelable {

    private int id;
    private String create_by;
    private long create_date;
    private String update_by;
    private long update_date;
    /**
     * Typed as Object, so it holds whatever value is set; it is not parcelled and is null on an
     * object rebuilt from a Parcel.
     */
    private Object up_date;
    private int freight_template_id;
    private String goods_name;
    /**
     * Not parcelled, like the other Object-typed fields, so it is lost when the bean crosses a
     * Parcel.
     */
    private Object category_id;
    private Object second_category_id;
    private String goods_images;
    private String goods_cover;
    private int goods_type;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean state;
    private double price;
    private int stock;
    private int sales;
    private int min_rent_day;
    private int deposit;
    private String detail;
    private boolean favorite;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList through the nested
     * CREATOR, so each entry must be a GoodsItemListEntity; a null list comes back as null.
     */
    private List<GoodsItemListEntity> goods_item_list;

    public void setId(int id) {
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

    public void setState(boolean state) {
        this.state = state;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public void setMin_rent_day(int min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setGoods_item_list(List<GoodsItemListEntity> goods_item_list) {
        this.goods_item_list = goods_item_list;
    }

    public int getId() {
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

    public boolean getState() {
        return state;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }

    public int getMin_rent_day() {
        return min_rent_day;
    }

    public int getDeposit() {
        return deposit;
    }

    public String getDetail() {
        return detail;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public List<GoodsItemListEntity> getGoods_item_list() {
        return goods_item_list;
    }

    /**
     * One entry of goods_item_list; only id, goods_id, price and stock are parcelled, so goods_sku
     * is null after a round trip.
     */
    public static class GoodsItemListEntity implements Parcelable {

        private int id;
        private int goods_id;
        /**
         * Not written by writeToParcel, so an entity rebuilt from a Parcel has this field null.
         */
        private Object goods_sku;
        private double price;
        private int stock;

        public void setId(int id) {
            this.id = id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_sku(Object goods_sku) {
            this.goods_sku = goods_sku;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public Object getGoods_sku() {
            return goods_sku;
        }

        public double getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }


        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here (id, goods_id, price, stock) must match the read order in the
         * Parcel constructor below, or the values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.goods_id);
            dest.writeDouble(this.price);
            dest.writeInt(this.stock);
        }

        /**
         * Reads the four values back in the order writeToParcel wrote them; goods_sku keeps its
         * default null.
         */
        protected GoodsItemListEntity(Parcel in) {
            this.id = in.readInt();
            this.goods_id = in.readInt();
            this.price = in.readDouble();
            this.stock = in.readInt();
        }

        /**
         * Used by the outer class through createTypedArrayList to rebuild each list entry.
         */
        public static final Creator<GoodsItemListEntity> CREATOR = new Creator<GoodsItemListEntity>() {
            @Override
            public GoodsItemListEntity createFromParcel(Parcel source) {
                return new GoodsItemListEntity(source);
            }

            @Override
            public GoodsItemListEntity[] newArray(int size) {
                return new GoodsItemListEntity[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The outer fields go out in this order and the Parcel constructor reads them in the same
     * order; the nested list goes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.create_by);
        dest.writeLong(this.create_date);
        dest.writeString(this.update_by);
        dest.writeLong(this.update_date);
        dest.writeInt(this.freight_template_id);
        dest.writeString(this.goods_name);
        dest.writeString(this.goods_images);
        dest.writeString(this.goods_cover);
        dest.writeInt(this.goods_type);
        // Booleans are stored as one byte each; for example, true is written as 1 and read back as
        // true because 1 != 0.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.price);
        dest.writeInt(this.stock);
        dest.writeInt(this.sales);
        dest.writeInt(this.min_rent_day);
        dest.writeInt(this.deposit);
        dest.writeString(this.detail);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        // Writes each entry through its own writeToParcel, preceded by the list size.
        dest.writeTypedList(this.goods_item_list);
    }

    /**
     * No-argument constructor; fields keep their Java defaults (0, false, null) until the setters
     * fill them.
     */
    public ShopGoodsDetailBean() {
    }

    // Reads back exactly the fields written by writeToParcel; the Object-typed fields are not parcelled.
    protected ShopGoodsDetailBean(Parcel in) {
        this.id = in.readInt();
        this.create_by = in.readString();
        this.create_date = in.readLong();
        this.update_by = in.readString();
        this.update_date = in.readLong();
        this.freight_template_id = in.readInt();
        this.goods_name = in.readString();
        this.goods_images = in.readString();
        this.goods_cover = in.readString();
        this.goods_type = in.readInt();
        this.state = in.readByte() != 0;
        this.price = in.readDouble();
        this.stock = in.readInt();
        this.sales = in.readInt();
        this.min_rent_day = in.readInt();
        this.deposit = in.readInt();
        this.detail = in.readString();
        this.favorite = in.readByte() != 0;
        // Rebuilds the list by calling GoodsItemListEntity.CREATOR for each stored entry.
        this.goods_item_list = in.createTypedArrayList(GoodsItemListEntity.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR to rebuild a ShopGoodsDetailBean from a Parcel
     * or to make arrays of it.
     */
    public static final Creator<ShopGoodsDetailBean> CREATOR = new Creator<ShopGoodsDetailBean>() {
        @Override
        public ShopGoodsDetailBean createFromParcel(Parcel source) {
            return new ShopGoodsDetailBean(source);
        }

        @Override
        public ShopGoodsDetailBean[] newArray(int size) {
            return new ShopGoodsDetailBean[size];
        }
    };
}
