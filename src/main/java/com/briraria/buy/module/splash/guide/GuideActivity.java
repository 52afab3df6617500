/*
 * Shows a fixed set of full-screen guide images in a ViewPager and reveals the start button only
 * while the last image is selected. The adapter builds one ImageView per page from the static
 * resource array, and a page-change listener toggles the button. Pressing the button routes to
 * /home with a fade and finishes this screen.
 */
package com.briraria.buy.module.splash.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

import org.dalmemex.flight.Flight;

/**
 * First-start guide (/guide): five pages; the last one shows the start button, which opens home.
 */
public class GuideActivity extends BaseV2Activity {
    /**
     * Array order is page order. The button logic reads only the last index, so adding a page
     * moves the button to the new last page with no other change.
     */
    private static final int[] PAGES = {R.mipmap.v2_bg_guide_1, R.mipmap.v2_bg_guide_2,
            R.mipmap.v2_bg_guide_3, R.mipmap.v2_bg_guide_4, R.mipmap.v2_bg_guide_5};

    private ViewPager mViewPager;
    private View btnStart;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void bindView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        btnStart = findViewById(R.id.action_start);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mViewPager.setAdapter(new GuideAdapter());
        // Hidden at first because the pager opens on index 0, which is not the last page.
        btnStart.setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With five pages the button shows only at position 4 and hides again when the
                // user swipes back.
                btnStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(GuideActivity.this).path("/home")
                        .transition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .out();
                // finish removes the guide from the back stack, so pressing back on home does not
                // return here.
                finish();
            }
        });
    }

    /**
     * Static, and reads only the static array, so it keeps no reference to the activity.
     */
    private static class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key: instantiateItem returns the very view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(PAGES[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem, so pages scrolled out of range are freed.
            container.removeView((View) object);
        }
    }
}
