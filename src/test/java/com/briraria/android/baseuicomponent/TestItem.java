/*
 * Gives the test screens a row model with an int id and a name, plus an adapter that shows each
 * row's name in a fixed-height TextView. It also builds the JSON text of one page of such rows,
 * which tests serve as the answer to a list request, so the parsed rows can be checked against
 * known ids and names.
 */
package com.briraria.android.baseuicomponent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;

/** A list row of the test screens, with its adapter. */
public class TestItem {
    public int id;
    public String name;

    public static class Adapter extends RecyclerViewBaseAdapter<TestItem> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            // Rows fill the width and are a fixed 150 pixels high. RecyclerView.LayoutParams is
            // used because the TextView becomes a direct child of the RecyclerView.
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the
            // TextView.
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getData().get(position).name);
        }
    }

    /** {"code":0,"data":{"items":[ids...],"page_no":pageNo,"total_pages":totalPages}} */
    public static String page(int pageNo, int totalPages, int firstId, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Ids run upward from firstId and each name is 商品 followed by its id. For example,
            // page(1, 3, 1, 4) yields ids 1 to 4 named 商品1 to 商品4.
            int id = firstId + i;
            // The comma goes before every item except the first. A count of 0 gives an empty items
            // array.
            items.append(i == 0 ? "" : ",").append("{\"id\":").append(id).append(",\"name\":\"商品").append(id).append("\"}");
        }
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"items\":[" + items + "],\"page_no\":" + pageNo
                + ",\"total_pages\":" + totalPages + "}}";
    }
}
