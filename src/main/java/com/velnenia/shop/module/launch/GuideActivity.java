/*
 * Shows three intro pages in a ViewPager, each a GuideFragment told its index through arguments,
 * with an indicator bound to the pager.
 */
package com.velnenia.shop.module.launch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.DefaultIndicator;

import org.b.a.statusbar.DensityUtils;

public class GuideActivity extends AbstractControlActivity {

  private ViewPager pager;
  private DefaultIndicator indicator;

  @Override
  protected void initView(@Nullable Bundle savedInstanceState) {
    setContentView(R.layout.activity_guide);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    pager = findViewById(R.id.mViewPager);
    indicator = findViewById(R.id.mIndicator);

    // A limit of 2 pages on each side keeps all three pages alive, so swiping back and forth does
    // not recreate a guide fragment.
    pager.setOffscreenPageLimit(2);
    pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));

    indicator.setSelectedColor(0xffffd323);
    indicator.setUnselectedColor(0xffcfcfcf);
    indicator.setInterval(DensityUtils.dpToPx(getApplicationContext(), 11));

    indicator.setViewPager(pager);
    indicator.refresh();
  }


  private static class GuidePagerAdapter extends FragmentPagerAdapter {

    private GuidePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // FragmentPagerAdapter calls this only when it holds no fragment for the position yet;
      // GuideFragment.onCreate reads the "position" argument to pick its image and button.
      GuideFragment fragment = new GuideFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("position", position);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public int getCount() {
      // Must stay in step with the three drawables and the last-page check (position 2) in
      // GuideFragment.
      return 3;
    }
  }

}
