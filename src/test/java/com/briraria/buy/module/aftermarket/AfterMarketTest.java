/*
 * Drives the after-sales screens end to end with helpers inherited from ShopScreenTest. Routes
 * open activities, a stub server answers each endpoint, and requests are awaited and their query
 * parameters checked. The flows cover the entry screen's three choices, an application that must
 * first be given a reason, its listing and the logistics form, the confirm button locking while a
 * request runs, and a rent-return list closed before its load completes.
 */
package com.briraria.buy.module.aftermarket;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.aftermarket.commit.AfterMarketGoodsInfo;
import com.briraria.buy.module.aftermarket.commit.CommitAfterMarketActivity;
import com.briraria.buy.module.aftermarket.list.AfterMarketListActivity;
import com.briraria.buy.module.aftermarket.rent_return.RentReturnListActivity;
import com.briraria.buy.module.goods.ShopScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Applying for a return, filling in its logistics number, and the after-sales list. */
@RunWith(RobolectricTestRunner.class)
public class AfterMarketTest extends ShopScreenTest {

    @Test
    public void entryShowsItsThreeChoicesAndOpensTheChosenList() throws Exception {
        loginUser(PROFILE);
        AfterMarketMainActivity entry = open("/afterMarket/main", AfterMarketMainActivity.class);
        assertOnScreen(entry, R.id.container_return, R.id.container_exchange, R.id.container_rent_return);
        entry.findViewById(R.id.container_exchange).performClick();
        Intent list = nextStarted(app, 2000);
        assertTarget(AfterMarketListActivity.class, list);
        // Choosing exchange opens the list with type 1.
        assertEquals(1, list.getIntExtra("type", -1));
    }

    @Test
    public void applyListAndFillInLogistics() throws Exception {
        loginUser(PROFILE);
        server.answer("POST", "/returnGoods/new", "\"ok\"");
        server.answer("GET", "/returnGoods/list", "{\"items\":[{\"id\":\"a1\",\"order_no\":\"S100\",\"goods_name\":\"婴儿推车\","
                + "\"goods_propertys\":\"红\",\"quantity\":1,\"univalent\":\"100.00\",\"total_price\":\"100.00\",\"status\":1,"
                + "\"status_str\":\"已同意\",\"type\":0,\"type_str\":\"退款\"}]}");
        server.answer("GET", "/rentOrder/mall-address", "{\"receiver\":\"商城仓库\",\"receiver_phone\":\"4001234567\","
                + "\"receiver_address\":\"深圳市宝安区1号\"}");
        server.answer("POST", "/returnGoods/fill-logistics", "\"ok\"");

        // The fifth argument, 1, is the item quantity that caps the counter, and "og1" comes back
        // as orderGoodsId.
        AfterMarketGoodsInfo goods = new AfterMarketGoodsInfo("", "婴儿推车", "红", "100.00", 1, "og1");
        CommitAfterMarketActivity apply = open(route("/afterMarket/commit").putExtra("goodsInfo", goods),
                CommitAfterMarketActivity.class);
        assertEquals("婴儿推车", text(apply.getWindow().getDecorView(), R.id.tv_goods_name));
        assertOnScreen(apply, R.id.container_return, R.id.container_exchange, R.id.et_content, R.id.action_confirm);
        // Confirming with no reason shows the tip toast; the looper is drained before the check so
        // any request could run, and a null then proves nothing was sent.
        apply.findViewById(R.id.action_confirm).performClick();
        assertEquals(apply.getString(R.string.tip_fill_aftermarket_reason), ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(server.lastRequest("POST", "/returnGoods/new"));
        ((EditText) apply.findViewById(R.id.et_content)).setText("质量问题");
        // "+" past the order's one item
        ((ViewGroup) apply.findViewById(R.id.counter_return_goods)).getChildAt(2).performClick();
        // The plus tap could not raise the count past 1 and no type was tapped, so the request
        // carries number 1 and type 0.
        apply.findViewById(R.id.action_confirm).performClick();
        Map<String, String> query = awaitRequest("POST", "/returnGoods/new").queryParameters();
        assertEquals("1", query.get("number"));
        assertEquals("0", query.get("type"));
        assertEquals("og1", query.get("orderGoodsId"));
        assertEquals("质量问题", query.get("reason"));
        idle();
        // The response is delivered on the looper, after which the screen sets result 200.
        assertEquals(200, shadowOf(apply).getResultCode());

        // Type 0 here matches the type sent with the application.
        AfterMarketListActivity list = open(route("/afterMarket/list").putExtra("type", 0), AfterMarketListActivity.class);
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        awaitRows(rows, 1);
        // The row's texts serve as the failure message, so a mismatch shows what was displayed.
        assertTrue(texts(row(rows, 0)), texts(row(rows, 0)).contains("S100"));
        // The row action opens the logistics form, captured as the next started intent.
        action(row(rows, 0), 11).performClick();
        final AfterMarketFillLogisticsActivity fill = open(nextStarted(app, 2000), AfterMarketFillLogisticsActivity.class);
        // The receiver comes from the mall-address stub and loads asynchronously, so it is polled
        // for up to 4000 ms.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "商城仓库".equals(text(fill.getWindow().getDecorView(), R.id.tv_receiver));
            }
        }));
        ((EditText) fill.findViewById(R.id.et_input_logistics)).setText("SF3003");
        fill.findViewById(R.id.action_confirm).performClick();
        Map<String, String> logistics = awaitRequest("POST", "/returnGoods/fill-logistics").queryParameters();
        // "a1" is the row id from the list stub, tying the logistics number to the listed
        // application.
        assertEquals("a1", logistics.get("id"));
        assertEquals("SF3003", logistics.get("logisticsNumber"));
    }

    @Test
    public void confirmWithoutPicturesTakesNoSecondTapWhileTheRequestRuns() throws Exception {
        loginUser(PROFILE);
        server.answer("POST", "/returnGoods/new", "\"ok\"");
        AfterMarketGoodsInfo goods = new AfterMarketGoodsInfo("", "婴儿推车", "红", "100.00", 1, "og1");
        CommitAfterMarketActivity apply = open(route("/afterMarket/commit").putExtra("goodsInfo", goods),
                CommitAfterMarketActivity.class);
        ((EditText) apply.findViewById(R.id.et_content)).setText("质量问题");
        // Counted before the tap, so an earlier request cannot satisfy the wait.
        final int sent = server.requests("POST", "/returnGoods/new").size();
        View confirm = apply.findViewById(R.id.action_confirm);
        confirm.performClick();
        // Checked before waiting for the request, so the button must be disabled as part of the
        // click itself.
        assertFalse(confirm.isEnabled());
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("POST", "/returnGoods/new").size() > sent;
            }
        }));
    }

    @Test
    public void leavingTheRentReturnListWhileItLoadsFillsNoRowsOfIt() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/rentOrder/returnList", "{\"items\":[{\"id\":\"9\",\"order_no\":\"R201\",\"return_status\":1}]}");
        Intent intent = route("/afterMarket/rentReturnList");
        // the page request waits on this scheduler until the screen is closed
        final TestScheduler io = new TestScheduler();
        // Every Schedulers.io() call now returns the TestScheduler, which runs nothing until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return io;
            }
        });
        try {
            ActivityController<RentReturnListActivity> screen = Robolectric.buildActivity(RentReturnListActivity.class, intent).setup();
            RecyclerView rows = screen.get().findViewById(R.id.mRecyclerView);
            // The screen is destroyed first; only then is the held page request released and its
            // result posted.
            screen.pause().stop().destroy();
            io.triggerActions();
            idle();
            // Forces a layout pass so any rows the adapter holds would be bound and their texts
            // visible to the check.
            layout(rows);
            assertFalse(texts(rows), texts(rows).contains("R201"));
        } finally {
            // Restored in finally so later tests get the real io scheduler even when an assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }
}
