/*
 * Builds one list of category names. The view is created with an empty FilterRightAdapter, then
 * the shop header request appends each category's name to the adapter's data and refreshes it.
 * Nothing is returned to the caller.
 */
package com.briraria.buy.shop.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.shop.adapter.FilterRightAdapter;
import com.briraria.buy.shop.module.Ads;
import com.briraria.buy.shop.service.ShopService;

/**
 * 选择分类 (opened by PublishActivity, no extras, no result): lists the goods categories of the
 * shop header.
 */
public class FilterActivity extends BaseActivity {
    private FilterRightAdapter mAdapter;

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied.
        View view = inflater.inflate(R.layout.shop_activity_filter, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_filter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The request callback in onCreate writes into mAdapter, which is assigned only here.
        mAdapter = new FilterRightAdapter(this);
        rv.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择分类");
        enableBackButton();
        ShopService.getInstance().getBannerList(this, new DataRequestListener<Ads>(Ads.class) {
            @Override
            public void onSuccess(Ads ads) {
                super.onSuccess(ads);
                // A null answer, or one without categories, leaves the list empty; the super call
                // still runs first.
                if (null == ads || null == ads.getCategories()) {
                    return;
                }
                for (Ads.CategoriesBean category : ads.getCategories()) {
                    // Appends to whatever the adapter already holds instead of replacing it.
                    mAdapter.getData().add(category.getName());
                }
                // One full refresh after all names are added, rather than one per item.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
