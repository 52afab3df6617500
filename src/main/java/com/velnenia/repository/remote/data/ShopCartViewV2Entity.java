/*
 * Models a shopping cart view as nested plain data holders. The root object carries a threshold
 * string, a flat list of InvalidEntity items and a list of CategoryEntity groups, and each group
 * holds its own ValidEntity items. A ValidEntity can point on to a GoodsSkuEntity with its
 * SkuEntity variants, to a list of RepurchaseEntity options and to a list of FullReductionEntity
 * name/value pairs. Every class here has only fields with plain getters and setters, so there is
 * no shared state, no validation and no required call order. Unset references stay null and unset
 * int fields stay 0.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * Root of the cart tree. Nothing in this class links the invalid list to the grouped valid items
 * or checks one against the other, so keeping them consistent is left to whoever fills them in.
 */
public class ShopCartViewV2Entity {
    /**
     * Stored as text rather than as a number, so any comparison against an amount must parse it
     * first, and the caller has to handle a null or non-numeric value.
     */
    private String freeMailThreshold;
    /**
     * Flat list with no grouping, unlike effectiveList. It is null until set. The getter returns
     * this same list object, so any edit made through it changes this entity.
     */
    private List<InvalidEntity> invalidList;
    /**
     * Grouped items: each CategoryEntity pairs an int type with its own ValidEntity list. Reaching
     * a single item therefore takes two levels of iteration, and either level may be null.
     */
    private List<CategoryEntity> effectiveList;

    public String getFreeMailThreshold() {
        return freeMailThreshold;
    }

    public void setFreeMailThreshold(String freeMailThreshold) {
        this.freeMailThreshold = freeMailThreshold;
    }

    public List<InvalidEntity> getInvalidList() {
        return invalidList;
    }

    public void setInvalidList(List<InvalidEntity> invalidList) {
        this.invalidList = invalidList;
    }

    public List<CategoryEntity> getEffectiveList() {
        return effectiveList;
    }

    public void setEffectiveList(List<CategoryEntity> effectiveList) {
        this.effectiveList = effectiveList;
    }

    /**
     * Item record used in the invalid list. Several fields share names with ValidEntity but have
     * different types: balance, nonbalance, discardPrice, serverMoney and activityName switch
     * between String, int and Object, while buyBackMonth, goodsSkuEntity and repurchaseList are
     * plain Object here. Values cannot be copied field by field between the two classes without
     * conversion.
     */
    public static class InvalidEntity {
        private String id;
        private String memberId;
        private String goodsId;
        private String goodsSkuInfoId;
        private String repurchaseId;
        /**
         * Primitive int, so a value that was never set reads as 0 and cannot be told apart from an
         * explicit 0. The same holds for every int field in this file.
         */
        private int goodsType;
        private String goodsName;
        private String skuName;
        private String specName;
        private String specImg;
        /**
         * Typed as Object here, as it is in ValidEntity. The shown code fixes no shape for it, so
         * callers must inspect or cast the runtime value before using it.
         */
        private Object mobile;
        /**
         * Held as text here, and also in ValidEntity and SkuEntity, so any sum or comparison must
         * parse it first.
         */
        private String price;
        /**
         * An int here, but a String in ValidEntity, so code that totals both kinds of item needs
         * two paths.
         */
        private int balance;
        private int nonbalance;
        /**
         * A String here, but an int in ValidEntity.
         */
        private String discardPrice;
        private Object buyBackMonth;
        private String serverMoney;
        private String buyBackBanana;
        private int standReturn;
        private int buyBackDiscount;
        private Object serverName;
        /**
         * Declared as Object rather than as the nested GoodsSkuEntity type that ValidEntity uses.
         * Its skuInfo list cannot be reached from an invalid item without a cast or a conversion.
         */
        private Object goodsSkuEntity;
        /**
         * Also a plain Object, not a List of RepurchaseEntity as in ValidEntity.
         */
        private Object repurchaseList;
        private int goodsNum;
        /**
         * State and status are two separate int codes. The shown code gives neither of them a
         * fixed range or meaning, and both read 0 when never set.
         */
        private int state;
        private int status;
        private int stock;


        /**
         * A String here, but an Object in ValidEntity, so code that reads both kinds of item must
         * convert the valid one first.
         */
        private String activityName;

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }


        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getNonbalance() {
            return nonbalance;
        }

        public void setNonbalance(int nonbalance) {
            this.nonbalance = nonbalance;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }


        public String getRepurchaseId() {
            return repurchaseId;
        }

        public void setRepurchaseId(String repurchaseId) {
            this.repurchaseId = repurchaseId;
        }


        public String getGoodsSkuInfoId() {
            return goodsSkuInfoId;
        }

        public void setGoodsSkuInfoId(String goodsSkuInfoId) {
            this.goodsSkuInfoId = goodsSkuInfoId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }


        public int getStandReturn() {
            return standReturn;
        }

        public void setStandReturn(int standReturn) {
            this.standReturn = standReturn;
        }


        public int getBuyBackDiscount() {
            return buyBackDiscount;
        }

        public void setBuyBackDiscount(int buyBackDiscount) {
            this.buyBackDiscount = buyBackDiscount;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscardPrice() {
            return discardPrice;
        }

        public void setDiscardPrice(String discardPrice) {
            this.discardPrice = discardPrice;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }


        public String getServerMoney() {
            return serverMoney;
        }

        public void setServerMoney(String serverMoney) {
            this.serverMoney = serverMoney;
        }

        public Object getBuyBackMonth() {
            return buyBackMonth;
        }

        public void setBuyBackMonth(Object buyBackMonth) {
            this.buyBackMonth = buyBackMonth;
        }

        public Object getGoodsSkuEntity() {
            return goodsSkuEntity;
        }

        public void setGoodsSkuEntity(Object goodsSkuEntity) {
            this.goodsSkuEntity = goodsSkuEntity;
        }

        public Object getRepurchaseList() {
            return repurchaseList;
        }

        public void setRepurchaseList(Object repurchaseList) {
            this.repurchaseList = repurchaseList;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getServerName() {
            return serverName;
        }

        public void setServerName(Object serverName) {
            this.serverName = serverName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getBuyBackBanana() {
            return buyBackBanana;
        }

        public void setBuyBackBanana(String buyBackBanana) {
            this.buyBackBanana = buyBackBanana;
        }
    }

    /**
     * One variant record held in GoodsSkuEntity.skuInfo. It carries its own stock, price and
     * activity fields, separate from the similar fields on ValidEntity, and nothing here keeps the
     * two in step.
     */
    public static class SkuEntity {
        private String id;
        /**
         * An int with no range checked here. ValidEntity has a field with the same name and type.
         */
        private int ifPostage;
        /**
         * An Object here, while ValidEntity declares buyGoodNum as Integer and offerNum as int.
         * The two classes cannot share numeric handling for these fields without casts.
         */
        private Object buyGoodNum;
        private Object offerNum;
        private String skuName;
        private String specImg;
        /**
         * Plain text with no format enforced by this class.
         */
        private String specCode;
        private int sales;
        private Object goodsStatus;
        /**
         * Text here but an int in ValidEntity. Moving a value from a variant to a cart item needs
         * parsing, and a value with a fractional part cannot fit in that int.
         */
        private String originalPrice;
        /**
         * An Object here, although every other goodsId in this file is a String.
         */
        private Object goodsId;
        private int stock;
        /**
         * An Object, as is limitPiece in ValidEntity. Any numeric limit it holds must be cast or
         * parsed by the caller.
         */
        private Object limitPiece;
        private Object promotionsId;
        private int activityType;
        /**
         * An int here, but an Object in ValidEntity, so the same name carries different types
         * across the two classes.
         */
        private int limitStock;
        /**
         * Kept beside price as a separate string. Nothing in this class decides which of the two
         * applies, so that choice rests with the caller.
         */
        private String activityPrice;
        private String price;
        /**
         * An Object here, while GoodsSkuEntity and ValidEntity both hold goodsName as a String.
         */
        private Object goodsName;
        private String specName;
        private String buyBackBanana;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIfPostage() {
            return ifPostage;
        }

        public void setIfPostage(int ifPostage) {
            this.ifPostage = ifPostage;
        }

        public Object getBuyGoodNum() {
            return buyGoodNum;
        }

        public void setBuyGoodNum(Object buyGoodNum) {
            this.buyGoodNum = buyGoodNum;
        }

        public Object getOfferNum() {
            return offerNum;
        }

        public void setOfferNum(Object offerNum) {
            this.offerNum = offerNum;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }

        public String getSpecCode() {
            return specCode;
        }

        public void setSpecCode(String specCode) {
            this.specCode = specCode;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public Object getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(Object goodsStatus) {
            this.goodsStatus = goodsStatus;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public Object getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Object goodsId) {
            this.goodsId = goodsId;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public Object getLimitPiece() {
            return limitPiece;
        }

        public void setLimitPiece(Object limitPiece) {
            this.limitPiece = limitPiece;
        }

        public Object getPromotionsId() {
            return promotionsId;
        }

        public void setPromotionsId(Object promotionsId) {
            this.promotionsId = promotionsId;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public int getLimitStock() {
            return limitStock;
        }

        public void setLimitStock(int limitStock) {
            this.limitStock = limitStock;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public Object getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(Object goodsName) {
            this.goodsName = goodsName;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getBuyBackBanana() {
            return buyBackBanana;
        }

        public void setBuyBackBanana(String buyBackBanana) {
            this.buyBackBanana = buyBackBanana;
        }
    }

    /**
     * Groups variant records under one id, spec name and goods name. ValidEntity holds one of
     * these directly.
     */
    public static class GoodsSkuEntity {
        private String id;
        private String specName;
        private String goodsName;
        /**
         * The SkuEntity records for this group. The list may be null or empty, and the getter
         * returns this same list object, not a copy.
         */
        private List<SkuEntity> skuInfo;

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

        public List<SkuEntity> getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(List<SkuEntity> skuInfo) {
            this.skuInfo = skuInfo;
        }
    }

    /**
     * A plain pair of strings. ValidEntity holds a list of these, and any numeric meaning in
     * paramValue must be parsed by the caller.
     */
    public static class FullReductionEntity {
        private String paramName;
        private String paramValue;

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
    }

    /**
     * One entry in ValidEntity.repurchaseList. All fields are text except buyBackTime.
     */
    public static class RepurchaseEntity {
        private String id;
        private String serverName;
        /**
         * A String here but an int in ValidEntity, so the entry and the item cannot share this
         * value without conversion.
         */
        private String serverMoney;
        private String serverDepict;
        /**
         * The only long field in this file. Its unit is not fixed by this class, and it reads as 0
         * when never set.
         */
        private long buyBackTime;
        /**
         * A String here, while ValidEntity.buyBackDiscount is an int.
         */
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

        public String getServerMoney() {
            return serverMoney;
        }

        public void setServerMoney(String serverMoney) {
            this.serverMoney = serverMoney;
        }

        public String getServerDepict() {
            return serverDepict;
        }

        public void setServerDepict(String serverDepict) {
            this.serverDepict = serverDepict;
        }

        public long getBuyBackTime() {
            return buyBackTime;
        }

        public void setBuyBackTime(long buyBackTime) {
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
     * Item record held in CategoryEntity.goodsList. Unlike InvalidEntity, it types goodsSkuEntity
     * and repurchaseList concretely, and it adds the fullReduction list, the promotion fields,
     * ifPostage, offerNum and buyGoodNum.
     */
    public static class ValidEntity {
        private String id;
        private String memberId;
        private String goodsId;
        private String goodsSkuInfoId;
        private String repurchaseId;
        private int stock;
        private int goodsType;
        /**
         * limitPiece and promotionsId are Object here, as in SkuEntity, so callers must cast or
         * parse them before any numeric use.
         */
        private Object limitPiece;
        private Object promotionsId;
        /**
         * List of name/value pairs. It may be null or empty, and the getter returns this same list
         * object.
         */
        private List<FullReductionEntity> fullReduction;
        /**
         * An Object here, but an int in SkuEntity. Comparing this item's limit with its variant's
         * limit needs a conversion first.
         */
        private Object limitStock;
        private String price;
        /**
         * An int, while price just above is a String. Comparing the two means parsing price first.
         */
        private int originalPrice;
        private String skuName;
        private String specImg;
        private String goodsName;
        private int goodsNum;
        private int status;
        /**
         * balance and nonbalance are Strings here but ints in InvalidEntity.
         */
        private String balance;
        private String nonbalance;
        /**
         * discardPrice, buyBackMonth and serverMoney are ints here, while InvalidEntity keeps them
         * as String, Object and String in that order.
         */
        private int discardPrice;
        private int buyBackMonth;
        private int serverMoney;
        private Object mobile;
        private String serverName;
        private Object promotionsName;
        private int standReturn;
        private int buyBackDiscount;
        private int state;
        private int ifPostage;
        /**
         * An Object kept apart from the int fields state and status. The shown code does not tie
         * it to either of them.
         */
        private Object newStatus;
        private int offerNum;
        /**
         * A boxed Integer, unlike offerNum just above, so getBuyGoodNum can return null. Assigning
         * that result to an int unboxes it and throws NullPointerException when the field was
         * never set.
         */
        private Integer buyGoodNum;
        private String specName;
        /**
         * Typed concretely here, unlike the Object field in InvalidEntity. It may still be null,
         * so a caller walking on to skuInfo must check both levels.
         */
        private GoodsSkuEntity goodsSkuEntity;
        /**
         * List of RepurchaseEntity options. It may be null or empty, and the getter returns this
         * same list object.
         */
        private List<RepurchaseEntity> repurchaseList;

        /**
         * An Object here, while InvalidEntity holds activityName as a String.
         */
        private Object activityName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public int getIfPostage() {
            return ifPostage;
        }

        public void setIfPostage(int ifPostage) {
            this.ifPostage = ifPostage;
        }


        /**
         * Returns the stored Integer itself, so the result may be null.
         */
        public Integer getBuyGoodNum() {
            return buyGoodNum;
        }

        public void setBuyGoodNum(Integer buyGoodNum) {
            this.buyGoodNum = buyGoodNum;
        }

        public int getOfferNum() {
            return offerNum;
        }

        public void setOfferNum(int offerNum) {
            this.offerNum = offerNum;
        }


        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public Object getNewStatus() {
            return newStatus;
        }

        public void setNewStatus(Object newStatus) {
            this.newStatus = newStatus;
        }

        public int getDiscardPrice() {
            return discardPrice;
        }

        public void setDiscardPrice(int discardPrice) {
            this.discardPrice = discardPrice;
        }

        public int getServerMoney() {
            return serverMoney;
        }

        public void setServerMoney(int serverMoney) {
            this.serverMoney = serverMoney;
        }

        public int getBuyBackMonth() {
            return buyBackMonth;
        }

        public void setBuyBackMonth(int buyBackMonth) {
            this.buyBackMonth = buyBackMonth;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getRepurchaseId() {
            return repurchaseId;
        }

        public void setRepurchaseId(String repurchaseId) {
            this.repurchaseId = repurchaseId;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public Object getLimitPiece() {
            return limitPiece;
        }

        public void setLimitPiece(Object limitPiece) {
            this.limitPiece = limitPiece;
        }

        public Object getPromotionsId() {
            return promotionsId;
        }

        public void setPromotionsId(Object promotionsId) {
            this.promotionsId = promotionsId;
        }

        public List<FullReductionEntity> getFullReduction() {
            return fullReduction;
        }

        public void setFullReduction(List<FullReductionEntity> fullReduction) {
            this.fullReduction = fullReduction;
        }

        public Object getLimitStock() {
            return limitStock;
        }

        public void setLimitStock(Object limitStock) {
            this.limitStock = limitStock;
        }

        public Object getActivityName() {
            return activityName;
        }

        public void setActivityName(Object activityName) {
            this.activityName = activityName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoodsSkuInfoId() {
            return goodsSkuInfoId;
        }

        public void setGoodsSkuInfoId(String goodsSkuInfoId) {
            this.goodsSkuInfoId = goodsSkuInfoId;
        }

        public int getBuyBackDiscount() {
            return buyBackDiscount;
        }

        public void setBuyBackDiscount(int buyBackDiscount) {
            this.buyBackDiscount = buyBackDiscount;
        }

        public String getNonbalance() {
            return nonbalance;
        }

        public void setNonbalance(String nonbalance) {
            this.nonbalance = nonbalance;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public int getStandReturn() {
            return standReturn;
        }

        public void setStandReturn(int standReturn) {
            this.standReturn = standReturn;
        }

        public Object getPromotionsName() {
            return promotionsName;
        }

        public void setPromotionsName(Object promotionsName) {
            this.promotionsName = promotionsName;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public GoodsSkuEntity getGoodsSkuEntity() {
            return goodsSkuEntity;
        }

        public void setGoodsSkuEntity(GoodsSkuEntity goodsSkuEntity) {
            this.goodsSkuEntity = goodsSkuEntity;
        }

        public List<RepurchaseEntity> getRepurchaseList() {
            return repurchaseList;
        }

        public void setRepurchaseList(List<RepurchaseEntity> repurchaseList) {
            this.repurchaseList = repurchaseList;
        }
    }

    /**
     * One group in the effective list: an int type held once for the group, plus the ValidEntity
     * items in goodsList. The shown code gives type no fixed set of values, and an unset type
     * reads as 0.
     */
    public static class CategoryEntity {
        private int type;
        private List<ValidEntity> goodsList;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored list itself, possibly null, so callers must check it before
         * iterating.
         */
        public List<ValidEntity> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<ValidEntity> goodsList) {
            this.goodsList = goodsList;
        }
    }
}
