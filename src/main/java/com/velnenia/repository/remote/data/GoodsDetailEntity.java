/*
 * Holds one goods detail as a tree of plain mutable beans. The outer object carries the goods
 * record, its brand, a single comment with a separate comment count, lists of parameters, service
 * rules and repurchase services, promotion and H5 activity blocks, SKU data, and VIP, rebate,
 * freight and exchange-rate values. No method computes anything: each accessor reads or writes
 * exactly one field, so a value stays as set until its setter is called again. Every nested type
 * is static, so each can be built and filled on its own and then attached through the matching
 * outer setter. Nothing checks that related values agree, such as goods ids across the parameter
 * list and the goods bean.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * Fields are declared in several places in the body, some after the accessors that use them. In
 * Java the position of an instance field without an initializer does not change what the accessors
 * read or write. Unset object fields read back as null, unset int fields as 0, and the single
 * double field as 0.0.
 */
public class GoodsDetailEntity {

    private BrandEntityBean brandEntity;
    private int commentCount;
    private CommentEntityBean commentEntity;
    private GoodsBean goods;
    private List<GoodsParamListBean> goodsParamList;
    /**
     * The field is named getServerRule, so its accessor pair is getGetServerRule and
     * setGetServerRule. Code that finds properties by JavaBeans naming sees a property called
     * getServerRule, so renaming either the field or the accessors changes that property name.
     */
    private List<ServerRule> getServerRule;
    private PromotionsEntity promotionsEntity;
    /**
     * A single H5 activity block rather than a list, null until set, so callers must check it
     * before reading its URL or dates.
     */
    private H5Activity h5Activity;
    /**
     * Holds the spec name and the per-SKU list; the setter stores the given bean itself, not a
     * copy.
     */
    private GoodsSkuEntityBean goodsSkuEntity;

    /**
     * Kept as an int rather than a boolean, so a value that was never set reads as 0, the same as
     * the explicit "no" case.
     */
    private int ifVip;//是否为VIP 判断是否开通vip（ 0 否，1是）
    /**
     * This and the next two VIP values are text, so any sum or comparison needs parsing first, and
     * that parsing must cope with null or non-numeric input.
     */
    private String vipCost;//开通VIP￥
    private String vipQuantity;//充值能量豆数（开通vip送充值的数量）
    private String vipUnit;//单位能量豆/元
    private RebateBean rebateInfo;//每月返利的能量豆
    /**
     * Held as text, so the zero case has to be parsed or compared as a string; a value of "0.00"
     * is not equal to "0" when compared as text, even though both parse to zero.
     */
    private String freeMailThreshold;//免邮门槛的金额（  传0  就是不包邮）

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public int getExchangeRateStatus() {
        return exchangeRateStatus;
    }

    public void setExchangeRateStatus(int exchangeRateStatus) {
        this.exchangeRateStatus = exchangeRateStatus;
    }

    /**
     * Declared after the accessors above. exchangeRate is text, while exchangeRateStatus is an int
     * that reads 0 until set, so 0 cannot tell an explicit status from a missing one.
     */
    private String exchangeRate;
    private int exchangeRateStatus;

    /**
     * Returns the stored bean itself, so changes a caller makes to it or to its SKU list show up
     * in this entity as well.
     */
    public GoodsDetailEntity.GoodsSkuEntityBean getGoodsSkuEntity() {
        return goodsSkuEntity;
    }

    public void setGoodsSkuEntity(GoodsDetailEntity.GoodsSkuEntityBean goodsSkuEntity) {
        this.goodsSkuEntity = goodsSkuEntity;
    }


    /**
     * One String holding whatever value was set; nothing in this class splits it into the
     * above-threshold and below-threshold amounts the comment describes, so that split is the
     * reader's job.
     */
    private String freight;//运费参数 大于免邮门槛  送多少  小于免邮门槛  送多少

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * This top-level goodsType is an int, while GoodsBean has its own goodsType held as a String.
     * They are separate fields with separate setters, so setting one leaves the other unchanged.
     */
    private int goodsType; //0代表实物，1虚拟


    public String getFreeMailThreshold() {
        return freeMailThreshold;
    }

    public void setFreeMailThreshold(String freeMailThreshold) {
        this.freeMailThreshold = freeMailThreshold;
    }

    public GoodsDetailEntity.GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsDetailEntity.GoodsBean goods) {
        this.goods = goods;
    }

    public GoodsDetailEntity.CommentEntityBean getCommentEntity() {
        return commentEntity;
    }

    /**
     * Takes a single bean, not a list, so the entity carries at most one comment next to
     * commentCount. The count is set on its own and is never derived from this bean, so a count of
     * 25 with one stored comment is a normal state.
     */
    public void setCommentEntity(CommentEntityBean commentEntity) {
        this.commentEntity = commentEntity;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public GoodsDetailEntity.BrandEntityBean getBrandEntity() {
        return brandEntity;
    }

    public void setBrandEntity(GoodsDetailEntity.BrandEntityBean brandEntity) {
        this.brandEntity = brandEntity;
    }

    public List<RepurchaseListBean> getRepurchaseList() {
        return repurchaseList;
    }

    public void setRepurchaseList(List<RepurchaseListBean> repurchaseList) {
        this.repurchaseList = repurchaseList;
    }

    /**
     * Declared after its accessors; holds RepurchaseListBean entries by reference and stays null
     * until the setter is called, so loops over it need a null check.
     */
    private List<RepurchaseListBean> repurchaseList;

    public List<GoodsDetailEntity.GoodsParamListBean> getGoodsParamList() {
        return goodsParamList;
    }

    /**
     * Keeps the given list itself. A caller that later clears or adds to that list changes this
     * entity's parameters too.
     */
    public void setGoodsParamList(List<GoodsParamListBean> goodsParamList) {
        this.goodsParamList = goodsParamList;
    }

    public List<ServerRule> getGetServerRule() {
        return getServerRule;
    }

    public void setGetServerRule(List<ServerRule> getServerRule) {
        this.getServerRule = getServerRule;
    }

    public PromotionsEntity getPromotionsEntity() {
        return promotionsEntity;
    }

    public void setPromotionsEntity(PromotionsEntity promotionsEntity) {
        this.promotionsEntity = promotionsEntity;
    }

    public GoodsDetailEntity.H5Activity getH5Activity() {
        return h5Activity;
    }

    public void setH5Activity(H5Activity h5Activity) {
        this.h5Activity = h5Activity;
    }

    public int getIfVip() {
        return ifVip;
    }

    public void setIfVip(int ifVip) {
        this.ifVip = ifVip;
    }

    public String getVipBeductionBanana() {
        return vipBeductionBanana;
    }

    public void setVipBeductionBanana(String vipBeductionBanana) {
        this.vipBeductionBanana = vipBeductionBanana;
    }

    public String getVipCost() {
        return vipCost;
    }

    public void setVipCost(String vipCost) {
        this.vipCost = vipCost;
    }

    public String getVipGiftBanana() {
        return vipGiftBanana;
    }

    public void setVipGiftBanana(String vipGiftBanana) {
        this.vipGiftBanana = vipGiftBanana;
    }

    public String getVipQuantity() {
        return vipQuantity;
    }

    public void setVipQuantity(String vipQuantity) {
        this.vipQuantity = vipQuantity;
    }

    public String getVipRebateBanana() {
        return vipRebateBanana;
    }

    public void setVipRebateBanana(String vipRebateBanana) {
        this.vipRebateBanana = vipRebateBanana;
    }

    public String getVipUnit() {
        return vipUnit;
    }

    public void setVipUnit(String vipUnit) {
        this.vipUnit = vipUnit;
    }

    /**
     * These three are declared after their accessors. All are text, so a deduction, gift or rebate
     * amount must be parsed before any arithmetic.
     */
    private String vipBeductionBanana;//使用能量豆下单减免
    private String vipGiftBanana;//赠送能量豆
    private String vipRebateBanana;//开通VIP（抵用能量豆元/单）
    public RebateBean getRebateInfo() {
        return rebateInfo;
    }

    public void setRebateInfo(RebateBean rebateInfo) {
        this.rebateInfo = rebateInfo;
    }

    /**
     * Pairs a link with an amount. rebateMoney is a double, unlike most money values here, which
     * are Strings. It reads 0.0 when unset and can carry binary rounding error; for example,
     * adding 0.1 and 0.2 gives 0.30000000000000004, so sums need rounding before display.
     */
    public static class RebateBean{
        private String rebateLink;//返利链接
        private double rebateMoney;//返利金额

        public String getRebateLink() {
            return rebateLink;
        }

        public void setRebateLink(String rebateLink) {
            this.rebateLink = rebateLink;
        }

        public double getRebateMoney() {
            return rebateMoney;
        }

        public void setRebateMoney(double rebateMoney) {
            this.rebateMoney = rebateMoney;
        }
    }
    /**
     * One parameter line as a name/value pair with its own id and a goodsId. All four are text,
     * and nothing ties goodsId to the id held in GoodsBean.
     */
    public static class GoodsParamListBean {

        private String id;
        private String paramName;
        private String paramValue;
        private String goodsId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParamName() {
            return paramName;
        }

        public void setParamName(String paramName) {
            this.paramName = paramName;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }

    /**
     * A name paired with a value field spelled valeu. Its accessors follow that spelling, so code
     * relying on JavaBeans naming sees a property named valeu, and renaming it changes that
     * property.
     */
    public static class ServerRule {
        private String name;
        private String valeu;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValeu() {
            return valeu;
        }

        public void setValeu(String valeu) {
            this.valeu = valeu;
        }
    }

    /**
     * One repurchase service entry. serverMoney and buyBackTime are ints that read 0 when unset,
     * while buyBackDiscount is text. The class fixes no unit for any of them.
     */
    public static class RepurchaseListBean {

        private String id;
        private String serverName;
        private int serverMoney;
        private String serverDepict;
        private int buyBackTime;
        private String buyBackDiscount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getBuyBackDiscount() {
            return buyBackDiscount;
        }

        public void setBuyBackDiscount(String buyBackDiscount) {
            this.buyBackDiscount = buyBackDiscount;
        }
    }

    /**
     * Brand data shown with the goods. id here and brandId in GoodsBean are separate fields that
     * nothing keeps equal.
     */
    public static class BrandEntityBean {

        private String brandName;
        private String id;
        private String brandDepict;
        private String brandLogo;
        /**
         * Typed Object, so any value can be stored. Readers must test its runtime type before
         * casting, or the cast throws ClassCastException.
         */
        private Object rootWarrant;
        /**
         * An int that reads 0 when unset, so 0 cannot tell a brand with no goods from a value that
         * was never filled.
         */
        private int goodsQuantity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandDepict() {
            return brandDepict;
        }

        public void setBrandDepict(String brandDepict) {
            this.brandDepict = brandDepict;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public Object getRootWarrant() {
            return rootWarrant;
        }

        public void setRootWarrant(Object rootWarrant) {
            this.rootWarrant = rootWarrant;
        }

        public int getGoodsQuantity() {
            return goodsQuantity;
        }

        public void setGoodsQuantity(int goodsQuantity) {
            this.goodsQuantity = goodsQuantity;
        }
    }

    /**
     * One comment with the commenter's display data, the rating, and the goods and SKU it refers
     * to. Every field is stored as given.
     */
    public static class CommentEntityBean {

        private String avatar;
        private int buyQuantity;
        /**
         * Any int is accepted, including negative or very large values; no star range is enforced
         * here.
         */
        private int commentStar;
        private String comments;
        private String commentImg;
        private String nickName;
        private String id;
        private String goodsImg;
        private String goodsName;
        /**
         * Text, so no date format is enforced, and sorting comments by this field compares
         * strings, not times.
         */
        private String createDate;
        private String skuInfoName;

        public String getSkuInfoName() {
            return skuInfoName;
        }

        public void setSkuInfoName(String skuInfoName) {
            this.skuInfoName = skuInfoName;
        }

        public int getBuyQuantity() {
            return buyQuantity;
        }

        public void setBuyQuantity(int buyQuantity) {
            this.buyQuantity = buyQuantity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getCommentStar() {
            return commentStar;
        }

        public void setCommentStar(int commentStar) {
            this.commentStar = commentStar;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getCommentImg() {
            return commentImg;
        }

        public void setCommentImg(String commentImg) {
            this.commentImg = commentImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }

    /**
     * The core goods record. Several int flags and counters (status, ifShow, ifCollection,
     * standReturn, standRecover, virtualSales, sumSales, sumStock) default to 0. None of their
     * meanings or ranges are checked by this class.
     */
    public static class GoodsBean {

        private String id;
        private String goodsName;
        private String goodsNo;
        private String goodsImg;
        private String description;
        private String shareDepict;
        private int status;
        private int ifShow;
        /**
         * Typed Object like rootWarrant, so a reader must check the runtime type before treating
         * it as a number or text.
         */
        private Object goodsSort;
        private String categoryName;
        private String brandId;
        private String brand;
        private String sendChannel;
        private String sendChannelId;
        private int standReturn;
        private int standRecover;
        private String details;
        private int virtualSales;
        /**
         * Text here, while the outer class keeps an int goodsType. Code that compares the two must
         * convert one side first, because, for example, the String "1" never equals the int 1
         * without parsing.
         */
        private String goodsType;
        private String goodsCategoryId;
        private String twoGoodsCategoryId;
        private String masterImg;
        private int sumSales;
        /**
         * Stored, not computed. If the SKU list holds stocks of 3 and 5, sumStock still returns
         * whatever was set, not necessarily 8; the same holds for sumSales against SKU sales.
         */
        private int sumStock;
        private int ifCollection;
        private String bananaGift;
        private String upTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShareDepict() {
            return shareDepict;
        }

        public void setShareDepict(String shareDepict) {
            this.shareDepict = shareDepict;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIfShow() {
            return ifShow;
        }

        public void setIfShow(int ifShow) {
            this.ifShow = ifShow;
        }

        public Object getGoodsSort() {
            return goodsSort;
        }

        public void setGoodsSort(Object goodsSort) {
            this.goodsSort = goodsSort;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getSendChannel() {
            return sendChannel;
        }

        public void setSendChannel(String sendChannel) {
            this.sendChannel = sendChannel;
        }

        public String getSendChannelId() {
            return sendChannelId;
        }

        public void setSendChannelId(String sendChannelId) {
            this.sendChannelId = sendChannelId;
        }

        public int getStandReturn() {
            return standReturn;
        }

        public void setStandReturn(int standReturn) {
            this.standReturn = standReturn;
        }

        public int getStandRecover() {
            return standRecover;
        }

        public void setStandRecover(int standRecover) {
            this.standRecover = standRecover;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public int getVirtualSales() {
            return virtualSales;
        }

        public void setVirtualSales(int virtualSales) {
            this.virtualSales = virtualSales;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsCategoryId() {
            return goodsCategoryId;
        }

        public void setGoodsCategoryId(String goodsCategoryId) {
            this.goodsCategoryId = goodsCategoryId;
        }

        public String getTwoGoodsCategoryId() {
            return twoGoodsCategoryId;
        }

        public void setTwoGoodsCategoryId(String twoGoodsCategoryId) {
            this.twoGoodsCategoryId = twoGoodsCategoryId;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public int getSumSales() {
            return sumSales;
        }

        public void setSumSales(int sumSales) {
            this.sumSales = sumSales;
        }

        public int getSumStock() {
            return sumStock;
        }

        public void setSumStock(int sumStock) {
            this.sumStock = sumStock;
        }

        public int getIfCollection() {
            return ifCollection;
        }

        public void setIfCollection(int ifCollection) {
            this.ifCollection = ifCollection;
        }

        public String getBananaGift() {
            return bananaGift;
        }

        public void setBananaGift(String bananaGift) {
            this.bananaGift = bananaGift;
        }

        public String getUpTime() {
            return upTime;
        }

        public void setUpTime(String upTime) {
            this.upTime = upTime;
        }
    }



    /**
     * Groups the SKU list under a spec name and a goods name. skuInfo stays null until set, and
     * the setter stores the caller's list itself.
     */
    public static class GoodsSkuEntityBean {

        private String specName;
        private String id;
        private String goodsName;
        private List<SkuInfoBean> skuInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public List<SkuInfoBean> getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(List<SkuInfoBean> skuInfo) {
            this.skuInfo = skuInfo;
        }

        /**
         * Static and nested two levels deep, so outside code refers to it as
         * GoodsDetailEntity.GoodsSkuEntityBean.SkuInfoBean and can create it without any outer
         * instance. price, activityPrice and discardPrice are three independent Strings, and none
         * is derived from another.
         */
        public static class SkuInfoBean {

            private String activityPrice;
            private String skuName;
            private String price;
            private String specImg;
            private String goodSkuId;
            private String specCode;
            private int stock;
            private int sales;
            private String id;
            private int tranGiftGold;//包邮满多少
            private String specName;
            private String spendBanana;//积分支付多少
            private int ifActivity;//是否活动 0 不是，1是
            /**
             * A plain stored number that does not count down by itself; any countdown must
             * subtract elapsed time outside this class. For example, 3725 seconds splits into 1
             * hour (3600), 2 minutes (120) and 5 seconds.
             */
            private long remainingTime;//剩余时间 秒
            private String discardPrice;//活动价格
            private int limitStock;
            /**
             * Boxed Integer, unlike limitStock, so it can be null. Assigning getBuyGoodNum() to an
             * int unboxes it and throws NullPointerException when nothing was set, while
             * limitStock would read 0.
             */
            private Integer buyGoodNum;
            private String bananaGift;//能量豆抵用
            private String bananaConsume;//用此商品所需要的能量豆
            private String commission ;//省赚
            private String mzxCommission;//省赚短语

            public String getBuyBackBanana() {
                return buyBackBanana;
            }

            public void setBuyBackBanana(String buyBackBanana) {
                this.buyBackBanana = buyBackBanana;
            }

            /**
             * Declared after its accessors, which does not affect them. It is text like the other
             * energy-bean amounts, so it must be parsed before any arithmetic.
             */
            private String buyBackBanana;//送能量豆
            public String getCommission() {
                return commission;
            }

            public void setCommission(String commission) {
                this.commission = commission;
            }


            public String getMzxCommission() {
                return mzxCommission;
            }

            public void setMzxCommission(String mzxCommission) {
                this.mzxCommission = mzxCommission;
            }

            public String getSpendBanana() {
                return spendBanana;
            }

            public void setSpendBanana(String spendBanana) {
                this.spendBanana = spendBanana;
            }

            public int getIfActivity() {
                return ifActivity;
            }

            public void setIfActivity(int ifActivity) {
                this.ifActivity = ifActivity;
            }

            public long getRemainingTime() {
                return remainingTime;
            }

            public void setRemainingTime(long remainingTime) {
                this.remainingTime = remainingTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getGoodSkuId() {
                return goodSkuId;
            }

            public void setGoodSkuId(String goodSkuId) {
                this.goodSkuId = goodSkuId;
            }

            public String getSpecImg() {
                return specImg;
            }

            public void setSpecImg(String specImg) {
                this.specImg = specImg;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSpecName() {
                return specName;
            }

            public void setSpecName(String specName) {
                this.specName = specName;
            }

            public String getSpecCode() {
                return specCode;
            }

            public void setSpecCode(String specCode) {
                this.specCode = specCode;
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

            public int getTranGiftGold() {
                return tranGiftGold;
            }

            public void setTranGiftGold(int tranGiftGold) {
                this.tranGiftGold = tranGiftGold;
            }

            public String getDiscardPrice() {
                return discardPrice;
            }

            public void setDiscardPrice(String discardPrice) {
                this.discardPrice = discardPrice;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(String activityPrice) {
                this.activityPrice = activityPrice;
            }
            /**
             * A plain store with no check against stock. A limit of 2 with stock 10, or a limit of
             * 20 with stock 5, is kept exactly as given.
             */
            public void setLimitStock(int limitStock) {
                this.limitStock = limitStock ;
            }

            public int getLimitStock() {
                return limitStock;
            }
            public Integer getBuyGoodNum() {
                return buyGoodNum;
            }

            public void setBuyGoodNum(Integer buyGoodNum) {
                this.buyGoodNum = buyGoodNum;
            }
            public String getBananaGift() {
                return bananaGift;
            }

            public void setBananaGift(String bananaGift) {
                this.bananaGift = bananaGift;
            }

            public String getBananaConsume() {
                return bananaConsume;
            }

            public void setBananaConsume(String bananaConsume) {
                this.bananaConsume = bananaConsume;
            }

        }
    }

    /**
     * Promotion data attached to the goods. Its activityPrice is a separate field from the one on
     * each SKU, and nothing copies one into the other.
     */
    public static class PromotionsEntity {

        private String id;
        private String promotionsName;
        private String activityType;
        private String activityPrice;
        /**
         * Both dates are text, and nothing checks that beginDate comes before endDate or that
         * either one parses.
         */
        private String beginDate;
        private String endDate;
        private String promotionsType;
        private String promotionsStatus;
        /**
         * Text, so any limit check must parse it first. offerNum below is a boxed Integer that
         * returns null when unset, and unboxing that null throws NullPointerException.
         */
        private String limitQuantity;
        private Integer offerNum;
        private String promotionsDesc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPromotionsName() {
            return promotionsName;
        }

        public void setPromotionsName(String promotionsName) {
            this.promotionsName = promotionsName;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getPromotionsType() {
            return promotionsType;
        }

        public void setPromotionsType(String promotionsType) {
            this.promotionsType = promotionsType;
        }

        public String getPromotionsStatus() {
            return promotionsStatus;
        }

        public void setPromotionsStatus(String promotionsStatus) {
            this.promotionsStatus = promotionsStatus;
        }

        public String getLimitQuantity() {
            return limitQuantity;
        }

        public void setLimitQuantity(String limitQuantity) {
            this.limitQuantity = limitQuantity;
        }

        public Integer getOfferNum() {
            return offerNum;
        }

        public void setOfferNum(Integer offerNum) {
            this.offerNum = offerNum;
        }

        public String getPromotionsDesc() {
            return promotionsDesc;
        }

        public void setPromotionsDesc(String promotionsDesc) {
            this.promotionsDesc = promotionsDesc;
        }
    }

    /**
     * An H5 activity with an id, a name, a date range and a URL. All are text and stored exactly
     * as given, so the URL and dates are not validated here.
     */
    public static class H5Activity {

        private String id;
        private String activityName;
        private String beginDate;
        private String endDate;
        private String activityUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }
    }
}
