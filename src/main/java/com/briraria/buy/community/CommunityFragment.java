/*
 * Top-level community screen that pages between CommunityPalaceFragment and MyCommunityFragment in
 * a ViewPager. Its tab strip is moved out of the layout and into the toolbar center.
 */
package com.briraria.buy.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.buy.R;

@SuppressLint("ValidFragment")
public class CommunityFragment extends BaseFragment {

    @Bind(R.id.lytCommunityContainer)
    LinearLayout lytCommunityContainer;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    SmartTabLayout stlType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // stlType and viewPager are used right after this call, so super.onCreateView must have
        // run createDataView and bound the views by the time it returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        showToolbar();
        getCustomToolbar().setCenterView(stlType);

        FragmentPagerItems pages = FragmentPagerItems.with(getActivity())
                .add("社区广场", CommunityPalaceFragment.class)
                .add("我的社区", MyCommunityFragment.class)
                .create();

        // The child fragment manager keeps the two pages as children of this fragment, so they are
        // saved and restored with it.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        stlType.setViewPager(viewPager);
        return rootView;
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_community, null);
        // The tab strip is detached here so it can be placed in the toolbar
        stlType = (SmartTabLayout) rootView.findViewById(R.id.stlType);
        // A view can have only one parent, so the strip is removed from the inflated layout before
        // setCenterView can add it to the toolbar.
        rootView.removeView(stlType);
        return rootView;
    }
}
