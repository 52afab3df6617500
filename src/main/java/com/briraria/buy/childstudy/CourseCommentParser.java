/*
 * Reads paging state from the items array of the parsed comment-list data: hasMore ends paging
 * once that array is missing or empty, and getLastItemId gives the last item's id as the cursor
 * for the next page.
 */
package com.briraria.buy.childstudy;

import android.support.annotation.NonNull;

import com.briraria.android.framework.httprequest.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseCommentParser extends ResponseParser<CourseCommentListFragment.CourseCommentListItemBean> {

    public CourseCommentParser(@NonNull Class clazz) {
        super(clazz);
    }

    /**
     * 数据中是否还有更多记录
     *
     * @return 是否有更多
     */
    @Override
    public boolean hasMore() {
        JSONObject jobj = getDataJsonObj();
        if (jobj != null) {
            // 根据返回的items是否为空来判别是否还有记录
            JSONArray jsonArray = jobj.optJSONArray("items");
            // optJSONArray returns null for a missing key. A missing or empty array ends paging.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return false;
            }
        }
        // With no data object at all, paging is still reported as open, which lets the first
        // request go out.
        return true;
    }

    /**
     * 取出item中最后一个元素的标识
     */
    public int getLastItemId(){
        final JSONObject jobj = getDataJsonObj();
        // Falls back to 0 when there is no data, no items, or the last entry lacks an id; for
        // example items [{"id":12},{"id":31}] yields 31.
        int ret = 0;
        if (jobj != null) {
            JSONArray jsonArray = jobj.optJSONArray("items");
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(jsonArray.length() - 1);
                if (jsonObject != null){
                    if (jsonObject.has("id")) {
                        ret = jsonObject.optInt("id");
                    }
                }
            }
        }
        return ret;
    }
}
