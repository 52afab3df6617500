/*
 * Feeds lists of numbered strings to a minimal SimpleCellListAdapter subclass and checks the
 * RecyclerView adapter that getAdapter returns. It reads the item count, the page counter and the
 * text of the footer or status cell. Cells are created and bound by calling onCreateViewHolder and
 * onBindViewHolder directly with a bare FrameLayout as parent, with no RecyclerView or layout pass
 * involved. openLoadMore is called before any data arrives, so the footer is counted from the
 * first page on.
 */
package com.briraria.buy.v2.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The v2 list adapter runs on the shared cell adapter: paging adds the load-more footer after a
 * page of rows and marks the end once a short page arrives; an empty first page shows the status
 * page alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleCellListAdapterTest {

    /**
     * Every row is a bare TextView showing its string, so bind can tell a row from the footer or
     * status cell by whether tv_loading_status exists.
     */
    static class TextListAdapter extends SimpleCellListAdapter<RecyclerView.ViewHolder, String> {
        TextListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * Gives count strings starting at from; for example, rows(12, 5) gives "12" through "16".
     */
    private static List<String> rows(int from, int count) {
        List<String> list = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Creates a holder of the view type the adapter reports for that position and binds it. It
     * returns the loading-status text when the cell has one, and the row's own TextView otherwise.
     */
    private static TextView bind(RecyclerView.Adapter adapter, ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        TextView status = holder.itemView.findViewById(R.id.tv_loading_status);
        return status != null ? status : (TextView) holder.itemView;
    }

    @Test
    public void showsTheLoadMoreFooterAfterAFullPageAndTheEndAfterAShortOne() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        TextListAdapter listAdapter = new TextListAdapter(context);
        listAdapter.openLoadMore();
        RecyclerView.Adapter adapter = listAdapter.getAdapter();

        listAdapter.updateSource(rows(0, 12));
        // A first page of 12 counts as full: 12 rows plus the footer make 13, the page counter
        // moves from 1 to 2, and the footer at position 12 shows the idle load-more text.
        assertEquals(13, adapter.getItemCount());
        assertEquals(2, listAdapter.getPage());
        assertEquals(context.getString(R.string.tip_load_more_idle), bind(adapter, parent, 12).getText().toString());

        // A page of 5 is short: 17 rows plus the footer make 18, position 13 is the row "13", and
        // the footer at 17 now shows the no-more text.
        listAdapter.updateMore(rows(12, 5));
        assertEquals(18, adapter.getItemCount());
        assertEquals("13", bind(adapter, parent, 13).getText().toString());
        assertEquals(context.getString(R.string.tip_load_more_no_more), bind(adapter, parent, 17).getText().toString());
    }

    @Test
    public void anEmptyFirstPageShowsOnlyTheStatusPageAndKeepsThePage() {
        Context context = RuntimeEnvironment.getApplication();
        TextListAdapter listAdapter = new TextListAdapter(context);
        listAdapter.openLoadMore();
        RecyclerView.Adapter adapter = listAdapter.getAdapter();

        listAdapter.updateSource(new ArrayList<String>());
        // An empty first page shows only the status cell, so the count is 1, and the page counter
        // stays at 1 instead of advancing.
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, listAdapter.getPage());

        // After 3 rows arrive, the count is 3 plus the footer, 4, and position 2 binds the row
        // "2", so the status page no longer stands in front of the rows.
        listAdapter.updateSource(rows(0, 3));
        assertEquals(4, adapter.getItemCount());
        assertEquals("2", bind(adapter, new FrameLayout(context), 2).getText().toString());
    }
}
