/*
 * Carries everything one goods detail needs as a single parsed object. It holds the goods itself,
 * its attributes and their values, and the sku rows that map a value combination to price, deposit
 * and stock. It also holds questions, service notes and packages. Every nested type is
 * Serializable too, so the whole tree can travel in an Intent or Bundle. Only some fields have
 * setters; the others come from parsing alone. The value beans are also written on screen, by
 * FlowRadioGroup.addData and setSelectedPosi.
 */
package com.briraria.buy.shop.module;

import android.databinding.BaseObservable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 (shop/goods/{id}); field names follow the server's JSON keys.
 */
public class GoodsDetail implements Serializable {

    private int id;
    private int goods_type;
    private String goods_name;
    private String goods_cover;
    /**
     * Held as one String, unlike the list fields, and kept separate from the goods_cover picture.
     */
    private String goods_images;
    /**
     * The money fields are doubles, so sums can pick up binary error; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. DecimalUtil.twoDecimal rounds such a result back to 0.3.
     */
    private double price;
    private double market_price;
    private double tag_price;
    /**
     * This is the goods-level deposit; each sku row carries its own deposit as well.
     */
    private double deposit;
    private double trans_fee;
    /**
     * min_rent_day has a setter, so it can be changed after parsing. begin_day and position_ratio
     * can only come from the data.
     */
    private int min_rent_day;
    private int begin_day;
    private double position_ratio;
    private int sales;
    private int stock;
    private String detail;
    private String remark;
    /**
     * favorite is the only boolean flag here; is_expert_rent below stays an int as sent.
     */
    private boolean favorite;
    private int is_expert_rent;
    private String expert_rent_date;
    /**
     * A long with a setter, so it can be replaced after parsing; its unit is not fixed by this
     * class.
     */
    private long diff_time;
    /**
     * The list fields stay null when the data has none, so callers must check before iterating.
     */
    private List<ConsultListBean> consult_list;
    private List<GoodsAttrListBean> goods_attr_list;
    /**
     * Declared as ArrayList rather than List, so the getter and setter pass a concrete
     * Serializable list type.
     */
    private ArrayList<GoodsItemListBean> goods_item_list;
    private List<ServerListBean> server_list;
    private List<PackageListBean> package_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public void setGoods_cover(String goods_cover) {
        this.goods_cover = goods_cover;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public void setGoods_images(String goods_images) {
        this.goods_images = goods_images;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Named in camel case, unlike its neighbours; only the field name has to keep matching the
     * market_price key.
     */
    public double getMarketPrice() {
        return market_price;
    }

    public double getTag_price() {
        return tag_price;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getTrans_fee() {
        return trans_fee;
    }

    public int getMin_rent_day() {
        return min_rent_day;
    }

    public void setMin_rent_day(int min_rent_day) {
        this.min_rent_day = min_rent_day;
    }

    public int getBegin_day() {
        return begin_day;
    }

    public double getPosition_ratio() {
        return position_ratio;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getIs_expert_rent() {
        return is_expert_rent;
    }

    public String getExpert_rent_date() {
        return expert_rent_date;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(long diff_time) {
        this.diff_time = diff_time;
    }

    public List<ConsultListBean> getConsult_list() {
        return consult_list;
    }

    public List<GoodsAttrListBean> getGoods_attr_list() {
        return goods_attr_list;
    }

    public ArrayList<GoodsItemListBean> getGoods_item_list() {
        return goods_item_list;
    }

    public void setGoods_item_list(ArrayList<GoodsItemListBean> goods_item_list) {
        this.goods_item_list = goods_item_list;
    }

    public List<ServerListBean> getServer_list() {
        return server_list;
    }

    public List<PackageListBean> getPackage_list() {
        return package_list;
    }

    /** 规格, e.g. 颜色 with its values. */
    public static class GoodsAttrListBean implements Serializable {
        private int id;
        private String attr_name;
        /**
         * Each attribute lists its selectable values. The one picked is kept in selectedPosi as an
         * index into this list.
         */
        private List<ValueListBean> value_list;
        /** The value picked on screen; not sent by the server. */
        private int selectedPosi;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public List<ValueListBean> getValue_list() {
            return value_list;
        }

        /**
         * The value is 0 until set, which means the first entry of value_list. The index is not
         * checked against the list size.
         */
        public int getSelectedPosi() {
            return selectedPosi;
        }

        public void setSelectedPosi(int selectedPosi) {
            this.selectedPosi = selectedPosi;
        }

        /** 规格值, e.g. 黄色. */
        public static class ValueListBean implements Serializable {
            private int id;
            private String attr_value;
            private String attr_image;
            /** The attribute this value belongs to; set on screen by FlowRadioGroup.addData. */
            private int parent_attr_id;
            /**
             * Written together with parent_attr_id in FlowRadioGroup.addData. A value that never
             * went through addData keeps null here and 0 in the id.
             */
            private String parent_attr_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public void setAttr_value(String attr_value) {
                this.attr_value = attr_value;
            }

            public String getAttr_image() {
                return attr_image;
            }

            public void setAttr_image(String attr_image) {
                this.attr_image = attr_image;
            }

            public int getParent_attr_id() {
                return parent_attr_id;
            }

            public void setParent_attr_id(int parent_attr_id) {
                this.parent_attr_id = parent_attr_id;
            }

            public String getParent_attr_name() {
                return parent_attr_name;
            }

            public void setParent_attr_name(String parent_attr_name) {
                this.parent_attr_name = parent_attr_name;
            }
        }
    }

    /** One sku: goods_sku is "attrId:valueId#attrId:valueId#". */
    public static class GoodsItemListBean implements Serializable {
        private int id;
        /**
         * Example: with attribute 3 set to value 12 and attribute 5 set to value 20, the sku
         * string is "3:12#5:20#", with each pair closed by a '#'.
         */
        private String goods_sku;
        private double price;
        /**
         * price, deposit and stock here belong to this one combination and can differ from the
         * goods-level fields.
         */
        private double deposit;
        private int stock;

        public int getId() {
            return id;
        }

        public String getGoods_sku() {
            return goods_sku;
        }

        public double getPrice() {
            return price;
        }

        public double getDeposit() {
            return deposit;
        }

        public int getStock() {
            return stock;
        }
    }

    /**
     * BaseObservable is not Serializable, so its own state, such as registered callbacks, is not
     * written. When the bean is read back, BaseObservable's no-arg constructor runs and the bean
     * starts with no listeners.
     */
    public static class ConsultListBean extends BaseObservable implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

    public static class ServerListBean implements Serializable {
        private String title;
        private String descript;

        public String getTitle() {
            return title;
        }

        public String getDescript() {
            return descript;
        }
    }

    /** 套餐. */
    public static class PackageListBean implements Serializable {
        private int id;
        private String name;
        private double price;
        private int goods_num;
        private int choose_num;
        private int effect_date;
        private int rent_num;
        /**
         * The goods in this package, each with its own name, cover and price.
         */
        private List<GoodsListBean> goods_list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public int getChoose_num() {
            return choose_num;
        }

        public int getEffect_date() {
            return effect_date;
        }

        public int getRent_num() {
            return rent_num;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        /**
         * As with ConsultListBean, the BaseObservable part is not serialized, so listeners do not
         * survive a round trip.
         */
        public static class GoodsListBean extends BaseObservable implements Serializable {
            private String goods_name;
            private String goods_cover;
            private double price;

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_cover() {
                return goods_cover;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
