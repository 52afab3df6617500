/*
 * Builds a paged list screen for tests. onStartLoading requests the static sUrl with the current
 * page number, and a successful answer moves page on by one before the base listener handles the
 * list, so a failed load asks for the same page again. Refreshing resets page to 1 and reuses the
 * same load path. sUrl is shared by every instance and must be set before the screen loads.
 */
package com.briraria.android.baseuicomponent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.activity.SwipeListActivity;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.view.BottomLoadStateView;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;

/**
 * A paged list screen built like the app's list screens: pull to refresh starts again at page 1,
 * the footer loads the next page.
 */
public class TestListActivity extends SwipeListActivity {
    public static String sUrl;
    /**
     * Next page to request. It starts at 1 and grows by one after each successful answer.
     */
    public int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPullToRefreshEnable(true);
    }

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TestItem.Adapter(this);
    }

    @Override
    public BottomLoadStateView createBottomLoadStateView(LayoutInflater inflater) {
        // Each footer state gets a plain TextView carrying its label, so no layout resource is
        // needed.
        return new BottomLoadStateView(this, text("上拉加载更多"), text("加载中…"), text("加载失败"),
                text("没有更多了"), text("网络不可用"));
    }

    private TextView text(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        return tv;
    }

    @Override
    public void onStartLoading() {
        UrlParams params = new UrlParams().put("page", String.valueOf(page));
        // The third argument is true only when page 1 is being requested.
        new HttpRequest(this).get(sUrl, params, new ListDataRequestListener(this, TestItem.class, page == 1) {
            @Override
            public void onSuccess(Object list) {
                // Incremented before super.onSuccess, so the counter already points at the next
                // page while the base listener handles this list.
                page++;
                super.onSuccess(list);
            }
        });
    }

    @Override
    public void onStartRefreshing() {
        // Reset before loading. After pages 1 and 2 have loaded, a refresh requests page 1 again
        // rather than page 3.
        page = 1;
        onStartLoading();
    }
}
