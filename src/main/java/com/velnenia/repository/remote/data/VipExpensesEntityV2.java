/*
 * VIP cost data: the member's own fields, several amounts kept as text, and a list of goods
 * entries with their own prices and gifts. Nothing here parses the amounts or checks expireTime;
 * every value is returned exactly as stored.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class VipExpensesEntityV2 {
    private String avatar;
    private String banana;
    private String cost;
    /**
     * A string; no date parsing happens here, so its format is whatever was received.
     */
    private String expireTime;
    private String id;
    /**
     * An int flag, the same type as ifVip in MemberEntity.
     */
    private int ifVip;
    private String nickName;
    private String quantity;
    /**
     * Null unless filled; its entries are the RepoGoodsListBean below.
     */
    private List<RepoGoodsListBean> repoGoodsList;

    public String getAvatar() {
        return avatar;
    }

    public String getBanana() {
        return banana;
    }

    public String getCost() {
        return cost;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public int getIfVip() {
        return ifVip;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQuantity() {
        return quantity;
    }

    public List<RepoGoodsListBean> getRepoGoodsList() {
        return repoGoodsList;
    }

    /**
     * One goods entry; activityPrice and bananaGift are text, so comparing or adding them needs
     * parsing first.
     */
    public static class RepoGoodsListBean {
        private String activityPrice;
        private String bananaGift;
        private String cover;
        private String description;
        private String goodsId;
        private String goodsName;

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getBananaGift() {
            return bananaGift;
        }

        public String getCover() {
            return cover;
        }

        public String getDescription() {
            return description;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
