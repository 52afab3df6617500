/*
 * Shows a list screen titled 婴儿车: the list itself lives in a BabyCarListFragment placed into
 * fl_container, while two header tabs control sort and filter popups. The sort popup is built on
 * first tap and then reused. Each tab closes the other tab's popup before acting, so at most one
 * popup is open.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.frameworkbase.customviews.ppw.CommonListPopupWindow;
import com.briraria.android.frameworkbase.customviews.ppw.CommonPopupWindow;
import com.briraria.buy.R;
import com.briraria.buy.shop.adapter.SortPopupWindowAdapter;
import com.briraria.buy.shop.fragment.BabyCarListFragment;

import java.util.ArrayList;
import java.util.List;

public class BabyCarListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, BabyCarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the XML root are not applied at this
        // point.
        return inflater.inflate(R.layout.activity_shop_baby_car_list, null);
    }

    @Bind(R.id.rl_default_sort)
    RelativeLayout mRlDefaultSort;
    @Bind(R.id.rl_filter)
    RelativeLayout mRlFilter;

    private CommonPopupWindow mPopupFilter;
    private CommonListPopupWindow mPopupSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        BabyCarListFragment frag = new BabyCarListFragment();
        // Replace rather than add, so the container holds only this fragment; onCreate runs again
        // when the activity is recreated and installs a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, frag).commit();

        setTitle("婴儿车");
    }

    @OnClick(R.id.rl_default_sort)
    void defaultSort() {
        // Closing the filter popup first keeps the two popups from overlapping.
        if (null != mPopupFilter && mPopupFilter.isShowing()) {
            mPopupFilter.dismiss();
        }
        // Built once with two entries, the price and rating labels from string resources, and
        // anchored to the sort tab; later taps reuse it.
        if (null == mPopupSort) {
            mPopupSort = new CommonListPopupWindow(this);
            List<String> contents = new ArrayList<>();
            contents.add(getString(R.string.shop_sort_by_money));
            contents.add(getString(R.string.shop_sort_by_appraise));
            SortPopupWindowAdapter adapter = new SortPopupWindowAdapter(contents,this);
            mPopupSort.setAdapter(adapter);
            mPopupSort.setAnchorView(mRlDefaultSort);
            mPopupSort.setContent(contents);
            mPopupSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(BabyCarListActivity.this, "fdsf", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // A second tap on the sort tab closes the open popup instead of reopening it.
        if (mPopupSort.isShowing()) {
            mPopupSort.dismiss();
        } else {
            mPopupSort.show();
        }
    }

    @OnClick(R.id.rl_filter)
    void filter() {
        // Mirrors defaultSort: an open sort popup is closed when the filter tab is tapped.
        if (null != mPopupSort && mPopupSort.isShowing()) {
            mPopupSort.dismiss();
        }
        if (null == mPopupFilter) {
        }
    }

}
