/*
 * Converts one guess-goods entry into display fields. It uses the same cover style, recovery-flag
 * rule and price trimming as GoodsItem, but has no activity label or tag price. It is filled only
 * by from and then read through getters.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.GuessGoodsListEntity;

public class GuessGoodsItem {

    private String goodsId;
    private String coverImage;
    private String goodsName;
    private String description;
    private boolean standRecover;
    private String activityPrice;
    private String bananaGift;

    /**
     * There is no null check, so a null bean throws NullPointerException.
     */
    public static GuessGoodsItem from(GuessGoodsListEntity.DataBean entityBean) {
        GuessGoodsItem guessGoodsItem = new GuessGoodsItem();
        guessGoodsItem.goodsId = entityBean.getGoodsId();
        guessGoodsItem.goodsName = entityBean.getGoodsName();
        guessGoodsItem.description = entityBean.getDescription();
        guessGoodsItem.coverImage = ImageUrls.buildImageUrl(entityBean.getCover(), "style/goods_list");
        // This is true only when the server value is exactly 1.
        guessGoodsItem.standRecover = entityBean.getStandRecover() == 1;

        // The activity price goes through NumberUtils.trimDecimalZeros, so the getter returns the
        // trimmed string and not the raw server value.
        guessGoodsItem.activityPrice = NumberUtils.trimDecimalZeros(entityBean.getActivityPrice());
        guessGoodsItem.bananaGift = entityBean.getBananaGift();
        return guessGoodsItem;
    }

    public String getBananaGift() {
        return bananaGift;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescription() {
        return description;
    }

    public boolean isStandRecover() {
        return standRecover;
    }

    public String getActivityPrice() {
        return activityPrice;
    }
}
