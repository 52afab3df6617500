/*
 * Order list data nested three levels deep: each result is an order with its payment fields, each
 * order holds orderPageList entries, and each of those holds its goods lines. All fields are
 * read-only and nothing fills in defaults, so every list may be null and every int is 0 when not
 * filled. Amounts and prices are kept as strings.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class SaleOrderListEntity {
    /**
     * Null unless filled, so check it before iterating.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One order; aliPay and wxPay sit beside payWay and payStatus as separate values, and nothing
     * here ties them together.
     */
    public static class ResultsBean {
        private String actuallyPayAmount;
        private String aliPay;
        /**
         * An int read as is; this class never counts it down.
         */
        private int countdown;
        private String id;
        private int ifRemind;
        private String orderNo;
        /**
         * The second level; its type names the nested class through ResultsBean, so moving that
         * class means changing this field and its getter together.
         */
        private List<ResultsBean.OrderPageListBean> orderPageList;
        private String orderStatus;
        /**
         * payStatus and payWay are ints, while orderStatus just after is a String.
         */
        private int payStatus;
        private int payWay;
        private String wxPay;

        public String getActuallyPayAmount() {
            return actuallyPayAmount;
        }

        public String getAliPay() {
            return aliPay;
        }

        public int getCountdown() {
            return countdown;
        }

        public String getId() {
            return id;
        }

        public int getIfRemind() {
            return ifRemind;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public List<ResultsBean.OrderPageListBean> getOrderPageList() {
            return orderPageList;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getPayWay() {
            return payWay;
        }

        public String getWxPay() {
            return wxPay;
        }

        /**
         * Second-level entry; ifComment and ifRefund are strings while packStatus is an int, so
         * each needs its own kind of check.
         */
        public static class OrderPageListBean {
            private String ifComment;
            private String ifRefund;
            /**
             * The third and last level of the nesting.
             */
            private List<ResultsBean.OrderPageListBean.OrderGoodsListBean> orderGoodsList;
            private int packStatus;
            private String packageId;

            public String getIfComment() {
                return ifComment;
            }

            public String getIfRefund() {
                return ifRefund;
            }

            public List<ResultsBean.OrderPageListBean.OrderGoodsListBean> getOrderGoodsList() {
                return orderGoodsList;
            }

            public int getPackStatus() {
                return packStatus;
            }

            public String getPackageId() {
                return packageId;
            }

            /**
             * A goods line; goodsPrice is text and buyQuantity an int, so any arithmetic combining
             * them must parse the price first.
             */
            public static class OrderGoodsListBean {
                private int buyQuantity;
                private String goodsId;
                private String goodsImg;
                private String goodsName;
                private String goodsPrice;
                private String goodsSkuInfoId;
                private String orderGoodsId;
                private String serverName;
                private String skuInfoName;
                /**
                 * standRecover and standReturn are both ints, not booleans.
                 */
                private int standRecover;
                private int standReturn;

                public int getBuyQuantity() {
                    return buyQuantity;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsPrice() {
                    return goodsPrice;
                }

                public String getGoodsSkuInfoId() {
                    return goodsSkuInfoId;
                }

                public String getOrderGoodsId() {
                    return orderGoodsId;
                }

                public String getServerName() {
                    return serverName;
                }

                public String getSkuInfoName() {
                    return skuInfoName;
                }

                public int getStandRecover() {
                    return standRecover;
                }

                public int getStandReturn() {
                    return standReturn;
                }
            }
        }
    }
}
