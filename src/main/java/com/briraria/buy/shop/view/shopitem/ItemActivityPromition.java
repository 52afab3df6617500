/*
 * Shows up to two ad images side by side and opens an ad's link in the in-app web view when its
 * image is tapped. Every constructor runs init, which inflates the layout into this view and binds
 * mImgLeft and mImgRight. setData stores the ad list and loads the pictures with Glide. The click
 * handlers read that same stored list, so taps before setData has been called do nothing.
 */
package com.briraria.buy.shop.view.shopitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briraria.buy.R;
import com.briraria.buy.common.web.CommonWebViewActivity;
import com.briraria.buy.shop.module.Ads;

import java.util.List;

public class ItemActivityPromition extends RelativeLayout {
    @Bind(R.id.img_publicity_left)
    ImageView mImgLeft;
    @Bind(R.id.img_publicity_right)
    ImageView mImgRight;

    /**
     * This is the last list given to setData. Index 0 feeds the left image and index 1 the right;
     * later entries are not shown.
     */
    private List<Ads.AdsBean> ads;

    public ItemActivityPromition(Context context) {
        super(context);
        init(context);
    }

    public ItemActivityPromition(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Because the layout is inflated with this view as its root, the returned view is this
        // view itself, and that is what ButterKnife binds.
        View view = LayoutInflater.from(context).inflate(R.layout.shop_main_item_activity_promition, this);
        ButterKnife.bind(view, this);
    }

    public ItemActivityPromition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setData(List<Ads.AdsBean> ads) {
        this.ads = ads;
        // A null or empty list leaves both images as they were, though the list is still stored
        // for the click handlers.
        if (ads != null && !ads.isEmpty()) {
            Ads.AdsBean bean = ads.get(0);
            Glide.with(getContext()).load(bean.getPic()).into(mImgLeft);
            // The right image is only made visible when a second ad exists; otherwise it is
            // hidden.
            if (ads.size() > 1) {
                mImgRight.setVisibility(VISIBLE);
                Glide.with(getContext()).load(ads.get(1).getPic()).into(mImgRight);
            } else {
                mImgRight.setVisibility(GONE);
            }
        }
    }

    /**
     * Opens the first ad's link in the web view, and only when the link is non-empty. An empty
     * list does nothing.
     */
    @OnClick(R.id.img_publicity_left)
    void leftClick() {
        // The conditions are checked left to right, so get(0) is reached only for a non-empty
        // list.
        if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
            if (!TextUtils.isEmpty(ads.get(0).getLink())) {
                CommonWebViewActivity.start(getContext(), ads.get(0).getLink());
            }
        }
    }

    /**
     * Does nothing unless at least two ads are set.
     */
    @OnClick(R.id.img_publicity_right)
    void rightClick() {
        // The size check comes before get(1), so with a single ad the tap is ignored rather than
        // indexing past the end.
        if (ads != null && ads.size() > 1 && ads.get(1) != null) {
            if (!TextUtils.isEmpty(ads.get(1).getLink())) {
                CommonWebViewActivity.start(getContext(), ads.get(1).getLink());
            }
        }
    }
}
