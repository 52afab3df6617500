/*
 * Turns either carousel beans or plain URL values into a list of picture URLs and hands that list
 * to the inherited setupUrls.
 */
package com.briraria.buy.shop.view.shopitem.itembanner;

import android.content.Context;
import android.util.AttributeSet;

import com.briraria.android.frameworkbase.customviews.ImageViewPager;
import com.briraria.buy.shop.module.Ads;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture banner at the top of the shop home and of a goods detail.
 */
public class ItemBanner extends ImageViewPager {

    public ItemBanner(Context context) {
        super(context);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param data  the pictures: Ads.CarouselsBean items when isAds, else their urls
     * @param isAds whether data holds carousel beans
     */
    public void initData(List data, boolean isAds) {
        List<String> urls = new ArrayList<>();
        for (Object item : data) {
            // With isAds true, every item must be an Ads.CarouselsBean, or a ClassCastException is
            // thrown. Otherwise String.valueOf turns a null item into "null".
            urls.add(isAds ? ((Ads.CarouselsBean) item).getPic() : String.valueOf(item));
        }
        setupUrls(urls);
    }
}
