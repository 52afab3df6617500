/*
 * Maps one exchanged-goods entity to a row of id, name, banana amount and image through
 * fromEntity, with a selection flag the screen can flip afterwards.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.CollectExchangedListEntity;

public class ExchangedGoodsItem {
    private String id;
    private String goodsName;
    private int banana;
    private String image;
    /**
     * fromEntity does not set this, so it starts false.
     */
    private boolean selected;

    public static ExchangedGoodsItem fromEntity(CollectExchangedListEntity.ItemEntity entity){
        ExchangedGoodsItem exchangedGoodsItem = new ExchangedGoodsItem();
        exchangedGoodsItem.id = entity.getId();
        exchangedGoodsItem.goodsName = entity.getGoodsName();
        // The banana amount is copied as the entity's int; unlike the image, it goes through no
        // conversion.
        exchangedGoodsItem.banana = entity.getBanana();
        exchangedGoodsItem.image = ImageUrls.toFullUrl(entity.getGoodsImg());
        return exchangedGoodsItem;
    }

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getBanana() {
        return banana;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
