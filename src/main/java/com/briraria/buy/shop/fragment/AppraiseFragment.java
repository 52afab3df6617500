/*
 * Shows the reviews for one goods item in a swipe list and pages through them with ShopService.
 * newInstance puts the goods id into the arguments bundle. onCreateView reads the id back and, if
 * it is non-empty, turns off pull-to-refresh and starts loading. Each load asks
 * getGoodsEvaluateList for the current page through the shared listener. On success, that listener
 * reads total_count from the response and writes it into the second tab title of the hosting
 * GoodsDetailActivity.
 */
package com.briraria.buy.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.shop.activity.GoodsDetailActivity;
import com.briraria.buy.shop.adapter.AppraiseAdapter;
import com.obbemex.shop.repository.data.EvaluateListBean;
import com.briraria.buy.shop.service.ShopService;

public class AppraiseFragment extends SwipeListFragment {

    /**
     * The bundle key used by both newInstance and onCreateView, so the goods id written by one is
     * found by the other.
     */
    private static String key = "id";
    private String mGoodId;

    @SuppressLint("ValidFragment")
    public AppraiseFragment() {
    }

    public static AppraiseFragment newInstance(String goodId) {
        AppraiseFragment fragmet = new AppraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(key, goodId);
        fragmet.setArguments(bundle);
        return fragmet;
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new AppraiseAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment created without arguments, or with an empty id, never starts loading, so its
        // list stays empty.
        mGoodId = getArguments() != null ? getArguments().getString(key) : null;
        if (!TextUtils.isEmpty(mGoodId)) {
            initData();
        }
        return view;
    }


    private ListDataRequestListener mResponceListener = new ListDataRequestListener(this, EvaluateListBean.ItemBean.class) {
        @Override
        public void onSuccess(Object listData) {
            super.onSuccess(listData);
            if (mResponceListener.getResponseDataParser() != null && mResponceListener.getResponseDataParser().getDataJsonObj() != null) {
                // optInt gives 0 when total_count is missing, so the tab then reads 评论(0) rather
                // than failing.
                int total = mResponceListener.getResponseDataParser().getDataJsonObj().optInt("total_count");
                if ((getActivity() != null) && (getActivity() instanceof GoodsDetailActivity)) {
                    GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
                    // A finishing activity is left alone, so its tabs are not changed while it
                    // closes.
                    if (activity.isFinishing()) return;
                    if (activity.tabLayout != null && activity.tabLayout.getTabCount() > 0) {
                        // The tab at index 1 receives the count; with total 12 its text becomes
                        // 评论(12).
                        TabLayout.Tab tabAt = activity.tabLayout.getTabAt(1);
                        tabAt.setText("评论(" + total + ")");
                    }
                }
            }
        }
    };

    private int mPage = 0;


    @Override
    public void onStartLoading() {
        // The page stays where it is until a response reports more data; after page 0 reports
        // more, the next call asks for page 1.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        ShopService.getInstance().getGoodsEvaluateList(getActivity(), mGoodId, mPage, mResponceListener);

    }

    private void initData() {
        clearDecorations();
        setPullToRefreshEnable(false);
        startLoading();
    }

}
