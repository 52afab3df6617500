/*
 * Lays out a header as three stacked children: a full-size background image, a banner pager at the
 * top and a container filling the rest. All sizes are derived from the width on a 750-unit scale.
 * The total height is 606/750 of the width, the banner takes 440/750, and the bottom container
 * gets the difference. The nested classes are a banner image with the same 440/750 height rule and
 * a pager subclass that measures as its parent does.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.dalmemex.view.InfiniteViewPager;
import com.velnenia.uicore.widget.UIImage;

import org.dalmemex.widget.AdaptableViewGroup;

public class IndexHeaderV2View extends ViewGroup {



    /**
     * Public so callers can fill the background, the banner pages and the bottom content directly.
     */
    public ImageView backgroundImage;
    public InfiniteViewPager bannerPager;
    public AdaptableViewGroup bottomContainer;


    public IndexHeaderV2View(@NonNull Context context) {
        super(context);
        // The background is added first, so the banner and bottom container draw over it.
        backgroundImage = new UIImage(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams backgroundParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage.setLayoutParams(backgroundParams);
        addView(backgroundImage);

        bannerPager = new InnerBannerViewPager(getContext());
        LayoutParams bannerPagerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bannerPager, bannerPagerParams);
        bannerPager.setBackgroundColor(Color.TRANSPARENT);

        bottomContainer = new AdaptableViewGroup(getContext());
        LayoutParams bottomParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(bottomContainer, bottomParams);



    }


    public class BannerImageView extends UIImage {
        protected BannerImageView() {
            super(null);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is forced to exactly 440/750 of the width, so a width of 750 gives 440.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * 440f / 750), View.MeasureSpec.EXACTLY));
        }
    }







    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec's mode is ignored and the height comes from the width alone. For
        // example, width 1080 gives a total of 872, a banner of 633 and a bottom container of 239.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * 606f/ 750);
        measureChild(bannerPager, widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(((int) (width * 440f / 750)), View.MeasureSpec.EXACTLY));
        measureChild(bottomContainer, widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height - bannerPager.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        // The background gets the full height, so it sits behind both other children.
        measureChild(backgroundImage, widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // The banner goes at the top, the bottom container fills from the banner's bottom edge to
        // the view's bottom, and the background spans the whole view.
        bannerPager.layout(0, 0, width, bannerPager.getMeasuredHeight());
        bottomContainer.layout(0, bannerPager.getMeasuredHeight(), width, getMeasuredHeight());
        backgroundImage.layout(0, 0, width, getMeasuredHeight());
    }

    public static class InnerBannerViewPager extends InfiniteViewPager {
        public InnerBannerViewPager(Context context) {
            super(context);
        }

        public InnerBannerViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
