/*
 * Builds a collected-goods row from a list entity through fromEntity. It copies id, name and
 * description as they are, passes the image path through ImageUrls.toFullUrl and passes the price
 * through NumberFormats.trimDecimalZeros, so the price is held as a formatted string rather than a
 * number.
 */
package com.velnenia.domain.viewmodel;

import com.velnenia.core.format.NumberFormats;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.CollectGoodsListEntity;

public class CollectedGoodsItem {
    private String id;
    private String goodsName;
    private String image;
    private String description;
    private String price;
    /**
     * False on every new item; setSelected is its only writer, so the selection lasts only as long
     * as this object.
     */
    private boolean selected;

    public static CollectedGoodsItem fromEntity(CollectGoodsListEntity.ItemEntity itemEntity){
        CollectedGoodsItem collectedGoodsItem = new CollectedGoodsItem();
        collectedGoodsItem.id = itemEntity.getId();
        collectedGoodsItem.goodsName = itemEntity.getGoodsName();
        collectedGoodsItem.image = ImageUrls.toFullUrl(itemEntity.getGoodsImg());
        collectedGoodsItem.description = itemEntity.getGoodsDescription();
        collectedGoodsItem.price = NumberFormats.trimDecimalZeros(itemEntity.getPrice());
        return collectedGoodsItem;
    }

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
