/*
 * Lists the user's return or exchange requests of one type in a pull-to-refresh list, fetched page
 * by page from the return-goods endpoint. createAdapter reads the type from the intent and builds
 * the adapter for it. The same type then selects the toolbar title and is sent as the type request
 * parameter. onStartLoading picks the page number from the state of the shared mResponceListener,
 * whose parser records whether more pages exist. A refresh resets the page and clears the list
 * before loading again.
 */
package com.briraria.buy.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.me.adapter.MyReturnsAdapter;
import com.obbemex.shop.repository.data.AfterMarketListBean;
import com.briraria.buy.old.common.http.MyHttpRequest;

/**
 * 退货
 */
public class MyReturnsActivity extends SwipeListActivity {
    private static final String EXTRA_TYPE = "extra_return_type";
    /**
     * Values 0, 1 and 2 select the three titles in initToolBar; any other value leaves the title
     * unset.
     */
    private int mType;
    /**
     * Sent as pageNo; set to 0 on create and on every refresh.
     */
    private int mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnable(true);
        mPage = 0;
        initToolBar();
        startLoading();
    }

    @Override
    public void onStartRefreshing() {
        super.onStartRefreshing();
        mPage = 0;
        // Old rows are cleared and the adapter is notified before loading, so the list stays empty
        // while the first page arrives.
        getData().clear();
        getAdapter().notifyDataSetChanged();
        onStartLoading();
    }

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, MyReturnsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        // Reads mType, which createAdapter sets from the intent extra, defaulting to 0.
        if (mType == 0) {
            getCustomToolbar().setTitle("出售退货");
        } else if (mType == 1) {
            getCustomToolbar().setTitle("出售换货");
        } else if (mType == 2) {
            getCustomToolbar().setTitle("租赁退货");
        }

        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        return new MyReturnsAdapter(this, mType);
    }

    @Override
    public void onStartLoading() {
        // While the parser reports more data, the page advances; for example, after page 2
        // reported more, the next call asks for 3. If no more pages remain but data has already
        // been parsed, the page returns to 1. If nothing has been parsed yet, mPage keeps its
        // value, for example 0 after onCreate.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        } else if (!mResponceListener.getResponseDataParser().hasMore()
                && mResponceListener.getResponseDataParser().getDataJsonObj() != null) {
            mPage = 1;
        }
        MyHttpRequest request = new MyHttpRequest(this);
        UrlParams urlParams = new UrlParams();
        urlParams.put("type", mType + "");
        urlParams.put("pageNo", mPage + "");
        // Each request asks for at most 10 rows.
        urlParams.put("pageSize", "10");
        request.get(UrlCenter.RETURN_GOODS_LIST, urlParams, mResponceListener);
    }

    /**
     * One listener serves every page request, so its parser carries the paging state that
     * onStartLoading reads between calls. Its overrides only delegate to the base class.
     */
    private ListDataRequestListener mResponceListener = new ListDataRequestListener(this, AfterMarketListBean.ItemBean.class) {


        @Override
        public void onStart(Context context, String url) {
            super.onStart(context, url);
        }

        @Override
        public void onSuccess(Object listData) {
            super.onSuccess(listData);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
        }
    };
}
