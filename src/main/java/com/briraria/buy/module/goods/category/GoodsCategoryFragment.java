/*
 * Shows parent categories as tabs over a ViewPager, with one CategoryChildContentFragment per
 * category. A status layout drives loading: its refresh listener fetches the parent list, fills
 * the pager adapter, binds the tabs and reports success or failure. Each page receives the catalog
 * type, its category id and its index. The search button opens goods search with the type mapped
 * to 1 or 2.
 */
package com.briraria.buy.module.goods.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.HomeCategoryParentBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteHomeRepository;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Fragment;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.dalmemex.flight.Flight;

public class GoodsCategoryFragment extends BaseV2Fragment {
    private FreeToolbar mToolbar;
    private SmartTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private DefaultStatusLayout mStatusLayout;
    private int type;
    /**
     * Whether the toolbar shows its back icon; GoodsCategoryActivity passes true, and the default
     * is false.
     */
    private boolean isShowBack;

    private Disposable mDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            isShowBack = getArguments().getBoolean("isShowBack", false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mToolbar.setBackIconVisible(isShowBack);
        // The type must be on the adapter before any page is created, since getItem copies it into
        // each page's arguments.
        mAdapter.type = type;
        mViewPager.setAdapter(mAdapter);
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        setOnPageRefreshListener();
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(GoodsCategoryFragment.this)
                        .path("/search/goods")
                        .withInt("type", type == 0 ? 1 : 2)
                        .out();
            }
        });
        // Called after the refresh listener is registered, so the initial request has a handler.
        mStatusLayout.notifyRefresh();
    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(RemoteHomeRepository.class)
                        .getParentCategoryList(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<HomeCategoryParentBean>() {
                            @Override
                            public void onSuccess(HomeCategoryParentBean bean) {
                                mAdapter.updateSource(bean.getList());
                                // Tabs are attached only after the adapter has data, so they are
                                // built from the loaded titles.
                                mTabLayout.setViewPager(mViewPager);
                                // Keeps every page alive off screen; eight categories, for
                                // example, give a limit of 8, so switching tabs does not rebuild
                                // pages and reload them.
                                mViewPager.setOffscreenPageLimit(CollectionUtils.listSize(bean.getList()));
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                // On failure, the status layout shows its failure state and the
                                // server message is toasted; the pager keeps whatever it already
                                // had.
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(bean.failureMessage(getContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                mDisposable = disposable;
                            }
                        });
            }
        });
    }

    @Override
    protected void bindView() {
        mToolbar=findViewById(R.id.mToolbar);
        mTabLayout=findViewById(R.id.mTabLayout);
        mViewPager=findViewById(R.id.mViewPager);
        mStatusLayout=findViewById(R.id.mStatusLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the latest category request together with the view.
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_goods_category;
    }

    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private List<HomeCategoryParentBean.ItemBean> list;
        private int type;

        /**
         * Replaces the list reference and makes the pager query the count and titles again.
         */
        void updateSource(List<HomeCategoryParentBean.ItemBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new page; type, id and position go in as arguments, and position
            // decides whether the page loads on creation or on first visibility.
            CategoryChildContentFragment fragment = new CategoryChildContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("id", list.get(position).getId());
            bundle.putInt("position", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Zero pages until the first successful load.
            return CollectionUtils.listSize(list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from the category names at the same index as the pages.
            return list.get(position).getName();
        }
    }
}
