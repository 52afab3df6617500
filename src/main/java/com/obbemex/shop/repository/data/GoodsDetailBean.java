/*
 * Holds the full detail of one product as parsed by Gson: prices, stock and flags at the top
 * level, then nested lists of buy-back rules, questions and answers, coupons, attributes with
 * selectable values, per-SKU items and services. Only favorite, diff_time and a value's checked
 * flag can be changed after parsing, and everything else is read-only. Money amounts stay strings
 * exactly as received, counts and states are ints that default to 0, and missing lists stay null.
 */
package com.obbemex.shop.repository.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GoodsDetailBean {
    private String id;
    private int goods_type;
    private String goods_name;
    private String goods_cover;
    private List<String> cover_list;
    /**
     * price, market_price, tag_price, newer_price, deposit, trans_fee and max_buy_back_price are
     * strings, so they are never rounded or reformatted here, and comparing them needs parsing by
     * the caller.
     */
    private String price;
    private String market_price;
    private String tag_price;
    private String newer_price;
    private String deposit;
    private String trans_fee;
    private String max_buy_back_price;
    /**
     * min_rent_day, sales, stock and state are ints that read as 0 when the server omits them,
     * which cannot be told apart from a real 0.
     */
    private int min_rent_day;
    private int sales;
    private int stock;
    private int state;
    /**
     * is_buy_back is a string while is_newer is a boolean, so a missing is_newer reads as false
     * and a missing is_buy_back as null.
     */
    private String is_buy_back;
    private boolean is_newer;
    /**
     * is_favorite maps to favorite, which has a setter and so can be changed on the parsed object,
     * and nothing here sends the change to the server.
     */
    @SerializedName("is_favorite")
    private boolean favorite;
    /**
     * diff_time is a long with a setter, so a caller can overwrite the parsed value in place, and
     * this class does no arithmetic on it.
     */
    private long diff_time;
    private String refer_goods_id;
    private String remark;
    private String detail;
    private String buy_back_rule;
    private int evaluates;
    private List<BuyBackRuleItemBean> buy_back_rule_list;
    private List<ConsultBean> consult_list;
    private List<CouponItemBean> coupon_list;
    private List<AttributeItemBean> goods_attr_list;
    private List<GoodsItemBean> goods_item_list;
    private List<ServerItemBean> server_list;

    public String getId() {
        return id;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_cover() {
        return goods_cover;
    }

    public List<String> getCover_list() {
        return cover_list;
    }

    public String getPrice() {
        return price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getTag_price() {
        return tag_price;
    }

    public String getNewer_price() {
        return newer_price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getTrans_fee() {
        return trans_fee;
    }

    public String getMax_buy_back_price() {
        return max_buy_back_price;
    }

    public int getMin_rent_day() {
        return min_rent_day;
    }

    public int getSales() {
        return sales;
    }

    public int getStock() {
        return stock;
    }

    public int getState() {
        return state;
    }

    public String getIs_buy_back() {
        return is_buy_back;
    }

    public boolean isIs_newer() {
        return is_newer;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(long diff_time) {
        this.diff_time = diff_time;
    }

    public String getRefer_goods_id() {
        return refer_goods_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getDetail() {
        return detail;
    }

    public String getBuy_back_rule() {
        return buy_back_rule;
    }

    public int getEvaluates() {
        return evaluates;
    }

    public List<BuyBackRuleItemBean> getBuy_back_rule_list() {
        return buy_back_rule_list;
    }

    public List<ConsultBean> getConsult_list() {
        return consult_list;
    }

    public List<CouponItemBean> getCoupon_list() {
        return coupon_list;
    }

    public List<AttributeItemBean> getGoods_attr_list() {
        return goods_attr_list;
    }

    public List<GoodsItemBean> getGoods_item_list() {
        return goods_item_list;
    }

    public List<ServerItemBean> getServer_list() {
        return server_list;
    }

    /**
     * One named attribute and its list of values, with value_list null when absent.
     */
    public static class AttributeItemBean {
        private String id;
        private String attr_name;
        private List<ValueItemBean> value_list;

        public String getId() {
            return id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public List<ValueItemBean> getValue_list() {
            return value_list;
        }

        public static class ValueItemBean {
            private String id;
            private String attr_value;
            private String attr_image;
            /**
             * checked has a setter so selection can be kept on each value. It starts false unless
             * the JSON holds a checked key, and setting one value does not clear the other values
             * of the same attribute.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getAttr_value() {
                return attr_value;
            }

            public String getAttr_image() {
                return attr_image;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }

    /**
     * One name and value string pair of buy_back_rule_list, held apart from the single
     * buy_back_rule string of the product.
     */
    public static class BuyBackRuleItemBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One question and answer pair from consult_list, both strings.
     */
    public static class ConsultBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * One goods item keyed by goods_sku, with its own price, market_price, deposit and stock kept
     * apart from the product-level fields of the same names. Nothing here links it to the
     * attribute values.
     */
    public static class GoodsItemBean {
        private String id;
        private String goods_sku;
        private String price;
        private String market_price;
        private String deposit;
        private int stock;

        public String getId() {
            return id;
        }

        public String getGoods_sku() {
            return goods_sku;
        }

        public String getPrice() {
            return price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getDeposit() {
            return deposit;
        }

        public int getStock() {
            return stock;
        }
    }

    /**
     * One service entry from server_list, made of a title and a descript string.
     */
    public static class ServerItemBean {
        private String title;
        private String descript;

        public String getTitle() {
            return title;
        }

        public String getDescript() {
            return descript;
        }
    }
}
