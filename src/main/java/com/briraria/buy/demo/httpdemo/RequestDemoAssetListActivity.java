/*
 * Feeds the list demo from a bundled JSON asset instead of the network. It reuses the parent's
 * adapter and the same kind of list listener.
 */
package com.briraria.buy.demo.httpdemo;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.buy.demo.httpdemo.ItemDecorationDemoListActivity.TemplateBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The list demo fed from a JSON asset (the province list) through the same list parser.
 */
public class RequestDemoAssetListActivity extends RequestDemoListActivity {
    @Override
    public void onStartLoading() {
        // try-with-resources closes the asset stream whichever way the block ends.
        try (InputStream in = getAssets().open("fwb_province_list.json")) {
            ListDataRequestListener<TemplateBean> listener = new ListDataRequestListener<>(this, TemplateBean.class);
            // The \A delimiter makes Scanner return the whole file as one token. That text is
            // wrapped as the items field so the list parser sees the shape it expects.
            listener.getResponseDataParser().setJsonString("{\"items\":" + new Scanner(in, "UTF-8").useDelimiter("\\A").next() + "}");
            listener.onSuccess(listener.getResponseDataParser().getData());
        } catch (IOException e) {
            // An asset that cannot be read shows the empty-error state.
            setState(CompState.EMPTY_ERROR);
        }
    }
}
