package com.briraria.buy.old.common;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * Horizontally scrolling row of images, each inflated from a caller-given layout into one inner
 * LinearLayout.
 */
public class HorizantalImageLayout extends HorizontalScrollView{

    @LayoutRes private int imageLayoutRes;
    @IdRes private int imageId;
    public LinearLayout mLytContainer;


    public HorizantalImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mLytContainer = new LinearLayout(getContext());

        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);

        mLytContainer.setLayoutParams(lp);

        addView(mLytContainer);
    }

    /**
     * Must be called before addImage, because the layout and view id are read there.
     */
    public void setImageLayoutRes(@LayoutRes int imageLayoutRes, @IdRes int imageId) {
        this.imageLayoutRes = imageLayoutRes;
        this.imageId = imageId;
    }

    public void addImage (String url) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params from the XML root are dropped.
        View imageLayout = inflater.inflate(imageLayoutRes, null);

        mLytContainer.addView(imageLayout);

        ImageView imageView = (ImageView) imageLayout.findViewById(imageId);
        // An empty or null url still adds the item view, only without an image loaded.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(imageView);
        }
    }

    public void clearImageViews() {
        mLytContainer.removeAllViews();
    }
}
