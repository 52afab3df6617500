/*
 * Holds one sale order's detail as a three-level tree of plain mutable objects: the order, its
 * list of package entries, and under each package a list of goods lines. None of the classes
 * computes anything. Each getter returns its field as stored, and each setter overwrites it
 * without checks, so any value, including null, is kept as given. Money amounts are kept as text,
 * and several fields are typed Object, so callers must parse or cast before using them. Nothing is
 * synchronized, so an instance shared between threads needs outside coordination.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * Top level of the tree: order-wide values plus the package list; an instance built with the
 * default constructor starts with every reference field null and every numeric field zero.
 */
public class SaleOrderDetailEntity {

    /**
     * An int field reads as 0 until its setter runs, so a reader cannot tell an unset value from a
     * real 0; this holds for every int and long field in all three classes.
     */
    private int    orderType;
    private int    orderIfReceive;
    private String id;
    private String createDate;
    private String memberId;
    /**
     * Typed Object, so it holds whatever was assigned, of any runtime type, or null; a caller must
     * test with instanceof before casting, or a wrong cast throws ClassCastException.
     */
    private Object couponLogId;
    private String orderNo;
    private Object tradeNo;
    private String memberName;
    /**
     * Status is text at the order level while payStatus below is an int, so the two are compared
     * differently: equals for this one, == for payStatus.
     */
    private String orderStatus;
    private int payStatus;
    private String linkMan;
    private String linkPhone;
    private String address;
    private int goodsNum;
    private int payWay;
    /**
     * Amounts are strings, so totals need parsing first; for example new BigDecimal("12.50") gives
     * 12.50, a non-numeric string throws NumberFormatException, and a null field throws
     * NullPointerException.
     */
    private String totalPrice;
    private String actuallyPayAmount;
    private int ifRemind;
    private String couponPrice;
    private String aliPay;
    private String wxPay;
    private String balance;
    private String nonBalance;
    private String freight;
    /**
     * Like the other Object fields, its contents are whatever the setter was given; no type is
     * enforced here.
     */
    private Object orderOrigin;
    private Object cancelType;
    private String payTime;
    private Object receiveTime;
    private Object cancelTime;
    /**
     * These two order-level amounts sit beside balance and nonBalance above; the class keeps all
     * four independently and never checks one against another.
     */
    private String orderBalance;
    private String orderNonbalance;
    /**
     * Kept as an int here, while the goods-line class keeps a field of the same name as a String,
     * so code that moves values between levels must convert between the two types.
     */
    private int integral;
    /**
     * A long, so it can hold values beyond int range; it reads 0 until set, and nothing in this
     * class changes it over time.
     */
    private long countdown;
    private String showBanana;
    private String bananaGift;
    private String totalShowGoodsPrice;
    /**
     * Null until setOrderPageList runs, so a caller iterating it must handle null as well as an
     * empty list.
     */
    private List<OrderPageListBean> orderPageList;





    /**
     * Every accessor pair below is a direct read or write of one field, with no validation,
     * conversion or side effect.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderIfReceive() {
        return orderIfReceive;
    }

    public void setOrderIfReceive(int orderIfReceive) {
        this.orderIfReceive = orderIfReceive;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public Object getCouponLogId() {
        return couponLogId;
    }

    public void setCouponLogId(Object couponLogId) {
        this.couponLogId = couponLogId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Object getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(Object tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getActuallyPayAmount() {
        return actuallyPayAmount;
    }

    public void setActuallyPayAmount(String actuallyPayAmount) {
        this.actuallyPayAmount = actuallyPayAmount;
    }

    public int getIfRemind() {
        return ifRemind;
    }

    public void setIfRemind(int ifRemind) {
        this.ifRemind = ifRemind;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public String getWxPay() {
        return wxPay;
    }

    public void setWxPay(String wxPay) {
        this.wxPay = wxPay;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getNonBalance() {
        return nonBalance;
    }

    public void setNonBalance(String nonBalance) {
        this.nonBalance = nonBalance;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public Object getOrderOrigin() {
        return orderOrigin;
    }

    public void setOrderOrigin(Object orderOrigin) {
        this.orderOrigin = orderOrigin;
    }

    public Object getCancelType() {
        return cancelType;
    }

    public void setCancelType(Object cancelType) {
        this.cancelType = cancelType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Object getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Object receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Object getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Object cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getOrderBalance() {
        return orderBalance;
    }

    public void setOrderBalance(String orderBalance) {
        this.orderBalance = orderBalance;
    }

    public String getOrderNonbalance() {
        return orderNonbalance;
    }

    public void setOrderNonbalance(String orderNonbalance) {
        this.orderNonbalance = orderNonbalance;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the returned reference
     * changes this order's packages too.
     */
    public List<OrderPageListBean> getOrderPageList() {
        return orderPageList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here; null is accepted and stored as is.
     */
    public void setOrderPageList(List<OrderPageListBean> orderPageList) {
        this.orderPageList = orderPageList;
    }

    /**
     * Accessor order in the class does not matter; this pair reads and writes the countdown field
     * declared with the other order values.
     */
    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getShowBanana() {
        return showBanana;
    }

    public void setShowBanana(String showBanana) {
        this.showBanana = showBanana;
    }

    public String getBananaGift() {
        return bananaGift;
    }

    public void setBananaGift(String bananaGift) {
        this.bananaGift = bananaGift;
    }

    public String getTotalShowGoodsPrice() {
        return totalShowGoodsPrice;
    }

    public void setTotalShowGoodsPrice(String totalShowGoodsPrice) {
        this.totalShowGoodsPrice = totalShowGoodsPrice;
    }

    /**
     * Static nested class, so instances can be created without an outer order object; each
     * instance is one element of orderPageList.
     */
    public static class OrderPageListBean {

        /**
         * Goods lines carry a field of the same name; nothing here checks that the two values
         * match or that a goods line sits under the package it names.
         */
        private String packageId;
        private String createDate;
        /**
         * Unlike createDate just above, which is a String, this timestamp is held as Object and
         * needs a type check before use.
         */
        private Object updateDate;
        private String channelId;
        private String packageNo;
        private String channelName;
        private Object logisticsNumber;
        private Object logisticsCompany;
        /**
         * An int status, read with ==, defaulting to 0 when never set.
         */
        private int packStatus;
        private String logisticsLog;
        private Object logisticsTime;
        private Object receiveTime;
        private Object shipmentsTime;
        private String sendAddress;
        /**
         * These three flags are Strings here, while the order-level orderIfReceive is an int, so
         * tests on them need equals and must allow for null.
         */
        private String ifReceive;
        private String ifComment;
        private String ifRefund;
        /**
         * Second list level: null until set, and stored and returned by reference like
         * orderPageList.
         */
        private List<OrderGoodsListBean> orderGoodsList;

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getPackageNo() {
            return packageNo;
        }

        public void setPackageNo(String packageNo) {
            this.packageNo = packageNo;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public Object getLogisticsNumber() {
            return logisticsNumber;
        }

        public void setLogisticsNumber(Object logisticsNumber) {
            this.logisticsNumber = logisticsNumber;
        }

        public Object getLogisticsCompany() {
            return logisticsCompany;
        }

        public void setLogisticsCompany(Object logisticsCompany) {
            this.logisticsCompany = logisticsCompany;
        }

        public int getPackStatus() {
            return packStatus;
        }

        public void setPackStatus(int packStatus) {
            this.packStatus = packStatus;
        }

        public String getLogisticsLog() {
            return logisticsLog;
        }

        public void setLogisticsLog(String logisticsLog) {
            this.logisticsLog = logisticsLog;
        }

        public Object getLogisticsTime() {
            return logisticsTime;
        }

        public void setLogisticsTime(Object logisticsTime) {
            this.logisticsTime = logisticsTime;
        }

        public Object getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(Object receiveTime) {
            this.receiveTime = receiveTime;
        }

        public Object getShipmentsTime() {
            return shipmentsTime;
        }

        public void setShipmentsTime(Object shipmentsTime) {
            this.shipmentsTime = shipmentsTime;
        }

        public String getSendAddress() {
            return sendAddress;
        }

        public void setSendAddress(String sendAddress) {
            this.sendAddress = sendAddress;
        }

        public String getIfReceive() {
            return ifReceive;
        }

        public void setIfReceive(String ifReceive) {
            this.ifReceive = ifReceive;
        }

        public String getIfComment() {
            return ifComment;
        }

        public void setIfComment(String ifComment) {
            this.ifComment = ifComment;
        }

        public String getIfRefund() {
            return ifRefund;
        }

        public void setIfRefund(String ifRefund) {
            this.ifRefund = ifRefund;
        }

        /**
         * Returns the live list, so changes made through it affect this package's goods.
         */
        public List<OrderGoodsListBean> getOrderGoodsList() {
            return orderGoodsList;
        }

        /**
         * Stores the given reference without copying; passing null leaves the package with no
         * goods list at all, not an empty one.
         */
        public void setOrderGoodsList(List<OrderGoodsListBean> orderGoodsList) {
            this.orderGoodsList = orderGoodsList;
        }

        /**
         * Static nested goods line, one element of a package's orderGoodsList; like its parents it
         * only stores values.
         */
        public static class OrderGoodsListBean {

            private String orderGoodsId;
            private String createDate;
            private String packageId;
            private String goodsId;
            private String goodsSkuInfoId;
            private String goodsName;
            private String skuInfoName;
            private String goodsImg;
            /**
             * Price as text; a line total needs parsing and an int multiply, for example
             * buyQuantity 3 times new BigDecimal("12.50") gives 37.50.
             */
            private String showGoodsPrice;
            /**
             * An int quantity, so it defaults to 0 and is not limited to positive values.
             */
            private int buyQuantity;
            private String categoryName;
            private String goodsCouponPrice;
            private String promotionsName;
            /**
             * These int counters and flags default to 0 and accept any int, negative numbers
             * included.
             */
            private int refunCount;
            private int standReturn;
            private int standRecover;
            private String serverName;
            private String serverDepict;
            private String buyBackTime;
            /**
             * An int, while most amounts on this line are Strings, so it cannot be combined with
             * them without converting one side.
             */
            private int buyBackDiscount;
            /**
             * Same names as the order-level amounts, but kept per goods line; nothing here adds
             * the lines up or compares them with the order's values.
             */
            private String balance;
            private String nonBalance;
            /**
             * A String here but an int on the order, so the two cannot be compared or summed
             * without parsing this one.
             */
            private String integral;
            private String serverMoney;
            /**
             * Another int that reads 0 when unset; buyBackTime above is a String, so the two are
             * not interchangeable.
             */
            private int buyBackMonth;
            private String buyBackBanana;

            /**
             * These two fields are declared apart from the others, but they are ordinary members
             * and their accessors behave like the rest.
             */
            private int    goodsType;
            private String discardPrice;


            /**
             * Plain int read, returning 0 if setGoodsType was never called.
             */
            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public String getDiscardPrice() {
                return discardPrice;
            }

            /**
             * Takes any string, null or empty included, without checking that it is a number.
             */
            public void setDiscardPrice(String discardPrice) {
                this.discardPrice = discardPrice;
            }

            public String getOrderGoodsId() {
                return orderGoodsId;
            }

            public void setOrderGoodsId(String orderGoodsId) {
                this.orderGoodsId = orderGoodsId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getPackageId() {
                return packageId;
            }

            public void setPackageId(String packageId) {
                this.packageId = packageId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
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

            public String getSkuInfoName() {
                return skuInfoName;
            }

            public void setSkuInfoName(String skuInfoName) {
                this.skuInfoName = skuInfoName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public String getShowGoodsPrice() {
                return showGoodsPrice;
            }

            public void setShowGoodsPrice(String showGoodsPrice) {
                this.showGoodsPrice = showGoodsPrice;
            }

            /**
             * Returns the stored int unchanged; no limit is applied.
             */
            public int getBuyQuantity() {
                return buyQuantity;
            }

            public void setBuyQuantity(int buyQuantity) {
                this.buyQuantity = buyQuantity;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getGoodsCouponPrice() {
                return goodsCouponPrice;
            }

            public void setGoodsCouponPrice(String goodsCouponPrice) {
                this.goodsCouponPrice = goodsCouponPrice;
            }

            public String getPromotionsName() {
                return promotionsName;
            }

            public void setPromotionsName(String promotionsName) {
                this.promotionsName = promotionsName;
            }

            /**
             * Read access for the counter, returning 0 when it was never set.
             */
            public int getRefunCount() {
                return refunCount;
            }

            public void setRefunCount(int refunCount) {
                this.refunCount = refunCount;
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

            public String getServerName() {
                return serverName;
            }

            public void setServerName(String serverName) {
                this.serverName = serverName;
            }

            public String getServerDepict() {
                return serverDepict;
            }

            public void setServerDepict(String serverDepict) {
                this.serverDepict = serverDepict;
            }

            public String getBuyBackTime() {
                return buyBackTime;
            }

            public void setBuyBackTime(String buyBackTime) {
                this.buyBackTime = buyBackTime;
            }

            /**
             * Returns the stored int; no range applies.
             */
            public int getBuyBackDiscount() {
                return buyBackDiscount;
            }

            public void setBuyBackDiscount(int buyBackDiscount) {
                this.buyBackDiscount = buyBackDiscount;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getNonBalance() {
                return nonBalance;
            }

            public void setNonBalance(String nonBalance) {
                this.nonBalance = nonBalance;
            }

            /**
             * Returns the String form; integer arithmetic needs Integer.parseInt, which throws
             * NumberFormatException on null or non-numeric text.
             */
            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public String getServerMoney() {
                return serverMoney;
            }

            public void setServerMoney(String serverMoney) {
                this.serverMoney = serverMoney;
            }

            public int getBuyBackMonth() {
                return buyBackMonth;
            }

            public void setBuyBackMonth(int buyBackMonth) {
                this.buyBackMonth = buyBackMonth;
            }

            public String getBuyBackBanana() {
                return buyBackBanana;
            }

            /**
             * The last setter of the tree; like all the others it overwrites the field without
             * checking what it receives.
             */
            public void setBuyBackBanana(String buyBackBanana) {
                this.buyBackBanana = buyBackBanana;
            }
        }
    }
}
