/*
 * Holds a favourite flag and an int type for one goods id as a mutable record; the empty
 * constructor leaves goodsId null, isFavourite false and type 0 until the setters run.
 */
package com.obbemex.shop.repository.data;

public class GoodsStateBean {
    private String goodsId;
    private boolean isFavourite;
    private int type;

    public GoodsStateBean() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
