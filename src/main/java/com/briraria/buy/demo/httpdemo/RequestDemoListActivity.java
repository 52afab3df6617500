/*
 * Loads pages of TemplateBean with GET from ItemDecorationDemoListActivity.URL_TEST, sending the
 * page number, and shows each item's text in a list. One listener instance serves every request,
 * so its parser keeps the state of the last response, and that state decides the next page.
 */
package com.briraria.buy.demo.httpdemo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.activity.PullableListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.demo.httpdemo.ItemDecorationDemoListActivity.TemplateBean;

/**
 * List demo: pages of TemplateBean requested from the demo test endpoint, shown by name.
 */
public class RequestDemoListActivity extends PullableListActivity {
    /**
     * The page number sent with each request. It starts at 0 and never goes down.
     */
    private int mPage = 0;
    private final ListDataRequestListener<TemplateBean> mResponceListener = new ListDataRequestListener<>(this, TemplateBean.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getClass().getSimpleName());
        setPullToRefreshEnable(false);
        // The first load starts right away. Pull-to-refresh is turned off just before.
        startLoading();
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new RecyclerViewBaseAdapter<TemplateBean>(this) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup viewGroup, int type) {
                return new RecyclerView.ViewHolder(setAdapterViewItem(viewGroup, R.layout.listitem_template)) {
                };
            }

            @Override
            public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tvText)).setText(getData().get(position).getText());
            }
        };
    }

    @Override
    public void onStartLoading() {
        // The page only advances when the listener's parser reports more data. Otherwise the same
        // page number is requested again. For example, if mPage is 1 and the last response
        // reported more, this call asks for page 2.
        if (mResponceListener.getResponseDataParser().hasMore()) {
            mPage++;
        }
        UrlParams params = new UrlParams();
        params.put("page", "" + mPage);
        new HttpRequest(this).get(ItemDecorationDemoListActivity.URL_TEST, params, mResponceListener);
    }
}
