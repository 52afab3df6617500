/*
 * Connects a RecyclerRefreshController to a UniverseRefreshRecyclerView inside a real Robolectric
 * activity. RecordingSource only counts requests, and TextAdapter has a size the test sets. Each
 * test reports load results to the controller the way a screen would, then checks the list's
 * status code, the status view shown and the load-more footer. idle() drains the main looper
 * before each check so that posted view work has run.
 */
package com.velnenia.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.EmptyStatusView;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.StatusViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import testsupport.ShopAppTestRunner;

/** A list screen's refreshable list: first page, pull to refresh, load more, and its status pages. */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class RecyclerRefreshControllerTest {
    private UniverseRefreshRecyclerView list;
    private TextAdapter adapter;
    private RecordingSource source;
    private RecyclerRefreshController controller;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the list can be attached
        // and laid out.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new UniverseRefreshRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TextAdapter();
        list.setAdapter(adapter);
        source = new RecordingSource();
        // set up the way the list screens do it
        controller = new RecyclerRefreshController(list, source);
        controller.setupLoadMore();
        controller.showNetworkFailure();
        controller.setStatusView(StatusViewFactory.createDefaultEmptyView(activity));
        controller.showDefaultStatus();
        // With the adapter still empty, startRefresh shows the loading status and calls
        // pageRequest once; every test starts from this state.
        controller.startRefresh();
        idle();
    }

    @Test
    public void firstPageThenPullToRefreshThenLoadMore() {
        // the empty list shows the loading page, which asks for the first page
        assertEquals(2, list.getStatus());
        assertNotNull(find(list, DefaultRefreshStatusViewV2.class));
        assertEquals(1, source.pageRequests);

        // The adapter is filled before success is reported. The true flag leaves load-more status
        // 2, while false later leads to status 1 and the no-more footer.
        adapter.setCount(10);
        controller.onLoadSuccess(true);
        idle();
        assertEquals(-1, list.getStatus());
        assertEquals(2, list.getLoadMoreStatus());

        // pull to refresh reloads from the first page
        list.startRefresh();
        assertTrue(list.isRefreshing());
        assertEquals(1, source.pullDownRequests);
        controller.onRefreshSuccess(true);
        assertFalse(list.isRefreshing());

        // reaching the end asks for the next page, the footer says it is loading
        RecyclerView recyclerView = list.getRecyclerView();
        // Position 10 is just past the ten rows; once the looper runs, reaching it calls
        // pullUpRequest and turns the footer to its loading text with status 3.
        recyclerView.scrollToPosition(10);
        idle();
        assertEquals(1, source.pullUpRequests);
        assertEquals(3, list.getLoadMoreStatus());
        assertEquals("正在加载…", footerText(recyclerView));

        adapter.setCount(15);
        // setCount does not notify the list, so the five new rows are announced here before the
        // end is reported.
        adapter.notifyItemRangeInserted(10, 5);
        // false marks the last page. RecordingSource.canLoadMore always returns true, so the count
        // check below shows that the controller stops asking on its own state.
        controller.onLoadMoreSuccess(false);
        recyclerView.scrollToPosition(15);
        idle();
        assertEquals(1, list.getLoadMoreStatus());
        assertEquals("没有更多了", footerText(recyclerView));
        // no more pages: the end no longer asks for one
        assertEquals(1, source.pullUpRequests);
    }

    @Test
    public void emptyAnswerShowsEmptyPage() {
        // With the adapter still empty, success without more pages shows the empty page made by
        // StatusViewFactory, with its default description.
        controller.onLoadSuccess(false);
        idle();
        assertEquals(0, list.getStatus());
        EmptyStatusView empty = find(list, EmptyStatusView.class);
        assertNotNull(empty);
        TextView description = empty.findViewById(R.id.descriptionTextView);
        assertEquals("暂无数据", description.getText().toString());
    }

    @Test
    public void errorShowsNetworkFailurePage() {
        adapter.setCount(3);
        controller.onLoadSuccess(true);
        // The error page replaces the list even though data had already loaded, and its refresh
        // button is visible; the code passed to showError is the status read back.
        controller.showError(3);
        idle();
        assertEquals(3, list.getStatus());
        NetworkFailureStatusView failure = find(list, NetworkFailureStatusView.class);
        assertNotNull(failure);
        assertEquals(View.VISIBLE, failure.findViewById(R.id.refreshButton).getVisibility());
    }

    private static void idle() {
        // Runs everything posted to the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String footerText(RecyclerView recyclerView) {
        TextView footer = recyclerView.findViewById(R.id.load_more_footer);
        // Null when no view with the footer id is attached to the RecyclerView.
        return footer == null ? null : footer.getText().toString();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each request only bumps its counter and returns an empty Disposable, so the controller can
     * hold or dispose it while no loading ever happens.
     */
    private static class RecordingSource implements RecyclerRefreshController.RefreshDataSource {
        int pageRequests, pullUpRequests, pullDownRequests;

        @Override
        public Disposable pageRequest() {
            pageRequests++;
            return Disposables.empty();
        }

        @Override
        public Disposable pullUpRequest() {
            pullUpRequests++;
            return Disposables.empty();
        }

        @Override
        public Disposable pullDownRequest() {
            pullDownRequests++;
            return Disposables.empty();
        }

        @Override
        public boolean canLoadMore() {
            return true;
        }
    }

    /**
     * Rows are the strings "商品0", "商品1" and so on; setCount replaces them all without notifying
     * the RecyclerView.
     */
    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> items = new ArrayList<>();

        void setCount(int count) {
            items.clear();
            for (int i = 0; i < count; i++) {
                items.add("商品" + i);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // Every row has a fixed height of 200 px, so scroll positions map to a predictable
            // layout.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
