/*
 * Receives the item list from a successful list request.
 */
package com.briraria.android.framework.httprequest.responsecallbacks;

import java.util.List;

public interface ListDataRequestCallBack {
    public void onRequestSuccess(List<?> list);
}
