/*
 * Builds a list fragment for tests that always requests page 1 of the static sUrl and shows the
 * rows with TestItem.Adapter. The public callback field is handed to the listener when loading
 * starts, so a test must set it before startLoading to receive each parsed page.
 */
package com.briraria.android.baseuicomponent;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.ListFragment;
import com.briraria.android.framework.httprequest.HttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestCallBack;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;

/** A list fragment that loads page 1 of sUrl and hands each page to its callback. */
public class TestListFragment extends ListFragment {
    public static String sUrl;
    /**
     * Read only in onStartLoading. Setting it after loading has begun has no effect on that
     * request.
     */
    public ListDataRequestCallBack callback;

    @Override
    public RecyclerViewBaseAdapter createAdapter() {
        return new TestItem.Adapter(getActivity());
    }

    @Override
    public void onStartLoading() {
        ListDataRequestListener<TestItem> listener = new ListDataRequestListener<>(this, TestItem.class);
        listener.setCallback(callback);
        // The page number is fixed at "1". This fragment keeps no paging state.
        new HttpRequest(getActivity()).get(sUrl, new UrlParams().put("page", "1"), listener);
    }
}
