/*
 * A frame holding one InfiniteViewPager that fills it, with its height forced to half its width.
 * Auto-scroll control passes straight through to the pager, which is also reachable through a
 * public field.
 */
package com.velnenia.uicore.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.velnenia.uicore.widget.UIFrameLayout;

/**
 * 首页banner的viewpager.
 * <p/>
 * <p>按规定比例和分辨率显示banner效果</p>
 */
public class BannerViewPager extends UIFrameLayout {
    /**
     * Created in both constructors, so it is never null after construction.
     */
    public InfiniteViewPager pager;

    public BannerViewPager(Context context) {
        super(context);

        initPager(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPager(context);
    }

    private void initPager(Context context) {
        pager = new InfiniteViewPager(context);
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored, e.g. a width of 1080 gives an exact height of 540.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 2, MeasureSpec.EXACTLY));
    }

    public void setAutoScrollEnable(boolean enable) {
        pager.setAutoScrollEnable(enable);
    }
}
