/*
 * Supplies a view pager with prebuilt fragments: page i shows fragments.get(i) and takes its tab
 * title from the category name of headers.get(i), so both lists must line up by index and headers
 * must be at least as long as fragments. The page count comes from the fragment list alone, zero
 * when it is null, and the fragment the pager last made primary is kept in currentFragment.
 */
package com.velnenia.shop.module.home.banana;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.velnenia.repository.remote.data.BananaExchangeHeaderEntity;

import java.util.List;

public class BananaExchangeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private Fragment currentFragment;
    private List<BananaExchangeHeaderEntity> headers;
    BananaExchangeAdapter(FragmentManager fm, List<Fragment> fragmentList, List<BananaExchangeHeaderEntity> headerList) {
        super(fm);
        fragments = fragmentList;
        headers = headerList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return headers.get(position).getCategory_name();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }
}
