/*
 * Robolectric tests of TestListActivity loading pages from a local ShopApiServer. Each test
 * scripts the answer for the list path, opens an activity and starts a load. It then polls until
 * the reply is handled and checks the state, the visible view and the page query sent. The server
 * is started before and closed after every test, and the static sUrl must be set before any
 * activity is built.
 */
package com.briraria.android.baseuicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.briraria.android.baseuicomponent.view.BottomLoadStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import shopapi.ShopApiServer;

/** The loadable list screens: page states, pull to refresh and loading the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadableListTest {
    private static final String PATH = "/v1/goods/list";
    private ShopApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ShopApiServer.start(ShopApiServer.App.BUY);
        // The activity reads the static sUrl, so each test's server address goes there, with PATH
        // appended minus its leading slash.
        TestListActivity.sUrl = server.baseUrl() + PATH.substring(1);
        // Every test starts online, and the offline case switches the network off itself.
        TestNetwork.wifi(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Polls for up to 10 seconds. Each round drains the main looper so posted results reach the
     * views, then waits 10 ms before checking again.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("the list did not finish loading");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private TestListActivity open() {
        return Robolectric.buildActivity(TestListActivity.class).setup().get();
    }

    private void load(final TestListActivity activity) throws Exception {
        // Counting requests first means the wait below ends on this load's request, even when
        // earlier activities in the same test already hit the path.
        final int before = server.requests("GET", PATH).size();
        activity.startLoading();
        await(() -> server.requests("GET", PATH).size() > before);
        // The load is done once the state is set, is no longer EMPTY_REFRESHING, and the
        // refreshing view is hidden.
        await(() -> activity.getState() != CompState.EMPTY_REFRESHING
                && activity.getState() != null && !activity.getEmptyRefreshingView().isShown());
    }

    @Test
    public void firstLoadShowsLoadingThenData() throws Exception {
        server.answerRaw("GET", PATH, 200, TestItem.page(1, 2, 1, 10));
        final TestListActivity activity = open();

        activity.startLoading();
        // startLoading sets the loading state at once, before any reply arrives.
        assertEquals(CompState.EMPTY_REFRESHING, activity.getState());
        assertTrue(activity.getEmptyRefreshingView().isShown());

        await(() -> activity.getAdapter().getDataCount() == 10);
        assertEquals(CompState.DATA, activity.getState());
        assertTrue(activity.getDataView().isShown());
        assertFalse(activity.getEmptyRefreshingView().isShown());
        // The first load asks for page 1.
        assertEquals("1", server.lastRequest("GET", PATH).queryParameters().get("page"));
    }

    @Test
    public void emptyErrorAndNoNetworkStates() throws Exception {
        server.answerRaw("GET", PATH, 200, TestItem.page(1, 1, 1, 0));
        TestListActivity empty = open();
        load(empty);
        assertEquals(CompState.EMPTY, empty.getState());
        assertTrue(empty.getEmptyView().isShown());

        server.fail("GET", PATH, 500, "REST/INTERNAL_SERVER_ERROR", "服务器错误");
        TestListActivity error = open();
        load(error);
        assertEquals(CompState.EMPTY_ERROR, error.getState());
        assertTrue(error.getEmptyErrorView().isShown());

        // Without a network nothing is requested; the page's refresh button retries once it is back.
        TestNetwork.none(app);
        server.answerRaw("GET", PATH, 200, TestItem.page(1, 1, 1, 3));
        final TestListActivity offline = open();
        // Taking the count before startLoading lets the equal count below prove that no request
        // was sent.
        int requests = server.requests().size();
        offline.startLoading();
        assertEquals(CompState.EMPTY_INVALID_NEWWORK, offline.getState());
        assertTrue(offline.getEmptyInvalidNetView().isShown());
        assertEquals(requests, server.requests().size());

        TestNetwork.wifi(app);
        // The refresh button on the no-network page starts a new load now that wifi is back.
        offline.getEmptyInvalidNetView().findViewById(R.id.btnRefresh).performClick();
        await(() -> offline.getAdapter().getDataCount() == 3);
        assertEquals(CompState.DATA, offline.getState());
    }

    @Test
    public void pullToRefreshReloadsFirstPage() throws Exception {
        server.answerRaw("GET", PATH, 200, TestItem.page(1, 2, 1, 10));
        final TestListActivity activity = open();
        load(activity);
        assertEquals(10, activity.getAdapter().getDataCount());

        server.answerRaw("GET", PATH, 200, TestItem.page(1, 2, 101, 4));
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
        assertTrue(refreshLayout.isEnabled());
        // setRefreshing alone does not call the refresh listener. So the listener is read from the
        // private mListener field and called directly, as a pull gesture would.
        refreshLayout.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refreshLayout, "mListener");
        listener.onRefresh();

        // The list holds four items, not fourteen, because the refresh replaces the list rather
        // than adding to it.
        await(() -> activity.getAdapter().getDataCount() == 4);
        assertEquals("商品101", ((TestItem) activity.getData().get(0)).name);
        assertFalse(refreshLayout.isRefreshing());
    }

    @Test
    public void reachingTheBottomLoadsNextPage() throws Exception {
        server.answerRaw("GET", PATH, 200, TestItem.page(1, 2, 1, 10));
        final TestListActivity activity = open();
        load(activity);
        // The footer is held in the adapter's private mLoadingLayout field, so it is read by
        // reflection.
        final BottomLoadStateView footer = (BottomLoadStateView) ReflectionHelpers.getField(activity.getAdapter(), "mLoadingLayout");
        assertEquals(LoadState.IDLE, footer.getState());

        server.answerRaw("GET", PATH, 200, TestItem.page(2, 2, 11, 10));
        RecyclerView list = activity.getRecyclerView();
        // Scrolling 5000 pixels passes the end of the ten items, which starts the next load
        // synchronously, so LOADING is already set before any reply.
        list.scrollBy(0, 5000);
        assertEquals(LoadState.LOADING, footer.getState());

        // Twenty items means page 2's ten were appended after the first ten.
        await(() -> activity.getAdapter().getDataCount() == 20);
        assertEquals("2", server.lastRequest("GET", PATH).queryParameters().get("page"));
        assertEquals(LoadState.FINISH, footer.getState());
        assertEquals(CompState.DATA, activity.getState());
    }
}
