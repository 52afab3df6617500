/*
 * Carries the data for a sale order page as plain fields with accessors and no logic of its own.
 * The page holds price totals, a two-level goods structure (allGoodsList of GoodsListItem, each
 * with its own list of GoodsItem) and two coupon lists of CouponItem. Nothing here checks, parses
 * or copies values: setters store exactly what they are given and getters return it. Amounts are
 * kept as Strings and most codes as ints, so any arithmetic or range check is up to the caller.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

public class CreateSaleOrderPageV2Entity {
    /**
     * The price fields from here to bananaGiftSum are Strings, so nothing checks that they are
     * numeric; totals or comparisons need parsing by the caller, and an unset field is null rather
     * than zero.
     */
    private String activityGoodsPrice;
    private String ordinaryGoodsPrice;
    private String goodsPrice;
    private String freight;
    private String showGoodsPrice;
    private String bananaPrice;
    private String memberBanana;
    private String bananaGiftSum;
    /**
     * Reaching one GoodsItem means iterating this list and then the inner goodsList of each entry,
     * and either level may be null if it was never set.
     */
    private List<GoodsListItem> allGoodsList;
    /**
     * availableCoupon and notAvailableCoupon hold the same CouponItem type, and CouponItem has no
     * field marking which list it came from; list membership is the only distinction.
     */
    private List<CouponItem> availableCoupon;
    private List<CouponItem> notAvailableCoupon;
    /**
     * Primitive int, so a page whose ifVip was never set reads 0, not null.
     */
    private int ifVip;

    /**
     * Kept as Strings like the other amounts, so no rate is applied here; combining exchangeRate
     * with spendBanana is left to the caller.
     */
    private String exchangeRate;
    private String spendBanana;

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getSpendBanana() {
        return spendBanana;
    }

    public void setSpendBanana(String spendBanana) {
        this.spendBanana = spendBanana;
    }

    /**
     * Returns the same field as getAllGoodsList; there is no matching setter, so setAllGoodsList
     * alone changes what both getters return. The stored reference is returned, so edits a caller
     * makes to the list show up in this entity.
     */
    public List<GoodsListItem> getGoodsListItemList() {
        return allGoodsList;
    }

    /**
     * Stores the reference as given, with no copy and no null check, so a null here makes both
     * list getters return null.
     */
    public void setAllGoodsList(List<GoodsListItem> allGoodsList) {
        this.allGoodsList = allGoodsList;
    }

    public List<CouponItem> getAvailableCoupon() {
        return availableCoupon;
    }

    public void setAvailableCoupon(List<CouponItem> availableCoupon) {
        this.availableCoupon = availableCoupon;
    }

    public String getActivityGoodsPrice() {
        return activityGoodsPrice;
    }

    public void setActivityGoodsPrice(String activityGoodsPrice) {
        this.activityGoodsPrice = activityGoodsPrice;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<CouponItem> getNotAvailableCoupon() {
        return notAvailableCoupon;
    }

    public void setNotAvailableCoupon(List<CouponItem> notAvailableCoupon) {
        this.notAvailableCoupon = notAvailableCoupon;
    }

    public String getOrdinaryGoodsPrice() {
        return ordinaryGoodsPrice;
    }

    public void setOrdinaryGoodsPrice(String ordinaryGoodsPrice) {
        this.ordinaryGoodsPrice = ordinaryGoodsPrice;
    }

    public String getMemberBanana() {
        return memberBanana;
    }

    public void setMemberBanana(String memberBanana) {
        this.memberBanana = memberBanana;
    }

    public String getBananaPrice() {
        return bananaPrice;
    }

    public void setBananaPrice(String bananaPrice) {
        this.bananaPrice = bananaPrice;
    }

    public String getBananaGiftSum() {
        return bananaGiftSum;
    }

    public void setBananaGiftSum(String bananaGiftSum) {
        this.bananaGiftSum = bananaGiftSum;
    }

    /**
     * Same field as getGoodsListItemList; the two getters always return the same list.
     */
    public List<GoodsListItem> getAllGoodsList() {
        return allGoodsList;
    }

    public String getShowGoodsPrice() {
        return showGoodsPrice;
    }

    public void setShowGoodsPrice(String showGoodsPrice) {
        this.showGoodsPrice = showGoodsPrice;
    }

    public int getIfVip() {
        return ifVip;
    }

    public void setIfVip(int ifVip) {
        this.ifVip = ifVip;
    }

    /**
     * Groups a list of goods with an offerNum and an int type; nothing here relates the type value
     * to the goods inside.
     */
    public static class GoodsListItem {
        /**
         * Boxed Integer, unlike type, so an unset offerNum reads null; assigning getOfferNum() to
         * an int in that case throws NullPointerException on unboxing.
         */
        private Integer offerNum;
        private List<GoodsItem> goodsList;
        private int type;

        public List<GoodsItem> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsItem> goodsList) {
            this.goodsList = goodsList;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Integer getOfferNum() {
            return offerNum;
        }

        public void setOfferNum(Integer offerNum) {
            this.offerNum = offerNum;
        }

    }

    /**
     * Describes one goods entry, mixing String amounts with int counts and codes; no field is
     * derived from another.
     */
    public static class GoodsItem {
        private String skuName;
        /**
         * discardPrice, price, sales and buyBackBanana are Strings, so reading them as numbers
         * needs parsing and can fail on null or non-numeric text.
         */
        private String discardPrice;
        private String price;
        private String sales;
        /**
         * stock, quantity, status and the other int fields default to 0 when unset; nothing in
         * this class relates quantity to stock.
         */
        private int stock;
        private int standReturn;
        private int standRecover;
        private int status;
        private int quantity;
        private String specImg;
        private String masterImg;
        private String goodsName;
        private String buyBackBanana;
        /**
         * goodsType, buyBackTime and buyBackDiscount are ints with no range enforced here, so any
         * value, including a negative one, is stored unchanged.
         */
        private int goodsType;
        private int buyBackTime;
        private int buyBackDiscount;
        /**
         * The id fields are Strings, so compare them with equals rather than ==.
         */
        private String goodsId;
        private String skuId;
        private String brandId;
        private String twoCategoryName;
        private String sendChannelId;
        private int ifShow;
        private String promotionsName;
        private String serverName;
        /**
         * serverMoney is an int while price is a String, so combining the two requires parsing
         * price first.
         */
        private int serverMoney;
        private String serverDepict;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getTwoCategoryName() {
            return twoCategoryName;
        }

        public void setTwoCategoryName(String twoCategoryName) {
            this.twoCategoryName = twoCategoryName;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getStandRecover() {
            return standRecover;
        }

        public void setStandRecover(int standRecover) {
            this.standRecover = standRecover;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public int getStandReturn() {
            return standReturn;
        }

        public void setStandReturn(int standReturn) {
            this.standReturn = standReturn;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Stores any text, including null or a non-numeric string, without validation.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getSendChannelId() {
            return sendChannelId;
        }

        public void setSendChannelId(String sendChannelId) {
            this.sendChannelId = sendChannelId;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public int getServerMoney() {
            return serverMoney;
        }

        public void setServerMoney(int serverMoney) {
            this.serverMoney = serverMoney;
        }

        public String getServerDepict() {
            return serverDepict;
        }

        public void setServerDepict(String serverDepict) {
            this.serverDepict = serverDepict;
        }

        public int getBuyBackTime() {
            return buyBackTime;
        }

        public void setBuyBackTime(int buyBackTime) {
            this.buyBackTime = buyBackTime;
        }

        public int getBuyBackDiscount() {
            return buyBackDiscount;
        }

        public void setBuyBackDiscount(int buyBackDiscount) {
            this.buyBackDiscount = buyBackDiscount;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * Stores any int, including zero or a negative value, with no check against stock.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getDiscardPrice() {
            return discardPrice;
        }

        public void setDiscardPrice(String discardPrice) {
            this.discardPrice = discardPrice;
        }

        public String getPromotionsName() {
            return promotionsName;
        }

        public void setPromotionsName(String promotionsName) {
            this.promotionsName = promotionsName;
        }

        public String getBuyBackBanana() {
            return buyBackBanana;
        }

        public void setBuyBackBanana(String buyBackBanana) {
            this.buyBackBanana = buyBackBanana;
        }
    }

    /**
     * Describes one coupon; its fields are stored exactly as set, with no parsing of times or
     * amounts.
     */
    public static class CouponItem {
        /**
         * id and couponId are separate fields with separate setters, and nothing here keeps them
         * equal, so use the one the caller actually needs.
         */
        private String id;
        private String couponId;
        private String useDesc;
        private String useRules;
        private String couponName;
        /**
         * beginTime and endTime are raw Strings; no parsing or ordering check happens here, so a
         * begin later than the end is stored unchanged.
         */
        private String beginTime;
        private String endTime;
        /**
         * couponScope and couponType are ints with no allowed set enforced, and they default to 0
         * when unset.
         */
        private int couponScope;
        /**
         * couponAmount and couponLimitPrice are Strings, so comparing a goods total against the
         * limit requires parsing both.
         */
        private String couponAmount;
        private String couponLimitPrice;
        private String couponImg;
        private int couponType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUseDesc() {
            return useDesc;
        }

        public void setUseDesc(String useDesc) {
            this.useDesc = useDesc;
        }

        public String getUseRules() {
            return useRules;
        }

        public void setUseRules(String useRules) {
            this.useRules = useRules;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getCouponScope() {
            return couponScope;
        }

        public void setCouponScope(int couponScope) {
            this.couponScope = couponScope;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getCouponLimitPrice() {
            return couponLimitPrice;
        }

        public void setCouponLimitPrice(String couponLimitPrice) {
            this.couponLimitPrice = couponLimitPrice;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public void setCouponImg(String couponImg) {
            this.couponImg = couponImg;
        }

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public int getCouponType() {
            return couponType;
        }

        /**
         * Accepts any int; callers that branch on couponType must handle values they don't expect.
         */
        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }
    }
}
