/*
 * Holds two lists of banner items, ads and carousels, with plain getters and setters; neither list
 * is created here, so each stays null until set.
 */
package com.obbemex.shop.repository.data;

import java.util.List;

public class BannerListBean {
    private List<BannerItemBean> ads;
    private List<BannerItemBean> carousels;

    public List<BannerItemBean> getAds() {
        return ads;
    }

    public void setAds(List<BannerItemBean> ads) {
        this.ads = ads;
    }

    public List<BannerItemBean> getCarousels() {
        return carousels;
    }

    public void setCarousels(List<BannerItemBean> carousels) {
        this.carousels = carousels;
    }
}
