/*
 * Covers points screens against scripted endpoints, using helpers from ShopScreenTest. The first
 * test shows the credit and tasks, checks in, opens the record list, lists the points shop and
 * places a bonus order with the default address, ending at BonusPayActivity. The second test
 * changes the address and taps exchange before the new address's freight has come back. The order
 * must then carry one address together with that address's own freight.
 */
package com.briraria.buy.module.mine.bonus;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briraria.buy.R;
import com.google.gson.Gson;
import com.obbemex.shop.repository.data.AddressBean;
import com.briraria.buy.module.bonus.BonusShopActivity;
import com.briraria.buy.module.bonus.commit.CommitBonusApplyActivity;
import com.briraria.buy.module.bonus.commit.CommitBonusGoodsInfo;
import com.briraria.buy.module.bonus.record.BonusRecordListActivity;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.pay.BonusPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Points with tasks, check-in and records; the points shop and a bonus order. */
@RunWith(RobolectricTestRunner.class)
public class BonusPointTest extends ShopScreenTest {

    @Test
    public void tasksCheckInRecordsShopAndBonusOrder() throws Exception {
        loginUser(PROFILE);
        // The user has credit "120" and checkin false, and the screen must show that credit.
        server.answer("GET", "/user", "{\"user_id\":\"7\",\"phone\":\"13800138000\",\"credit\":\"120\",\"checkin\":false,"
                + "\"checkin_days\":2}");
        server.answer("GET", "/task", "{\"remain_score\":30,\"newbies\":[{\"name\":\"完善资料\",\"score\":10,\"state\":0}],"
                + "\"dailys\":[{\"name\":\"每日分享\",\"score\":5,\"state\":0}]}");
        server.answer("POST", "/user/checkin", "\"ok\"");
        server.answer("GET", "/task/credit-log/list", "{\"items\":[{\"remark\":\"签到\",\"amount\":\"5\",\"total_amount\":\"125\"}]}");
        final BonusPointActivity activity = open("/mine/bonus_point", BonusPointActivity.class);
        final View root = activity.getWindow().getDecorView();
        // Each poll lays out the decor view before reading texts, and passes once both the credit
        // and a newbie task are shown.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(root);
                return "120".equals(text(root, R.id.tv_point)) && texts(root).contains("完善资料");
            }
        }));
        activity.findViewById(R.id.action_attendance).performClick();
        // Waits for the check-in POST; the idle lets its response show the success toast.
        awaitRequest("POST", "/user/checkin");
        idle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_tag_point).performClick();
        // Tapping the points tag starts the record list, and the started intent is built into
        // BonusRecordListActivity.
        BonusRecordListActivity records = open(nextStarted(app, 2000), BonusRecordListActivity.class);
        RecyclerView recordList = records.findViewById(R.id.mRecyclerView);
        awaitRows(recordList, 1);
        assertTrue(texts(row(recordList, 0)), texts(row(recordList, 0)).contains("签到"));

        server.answer("GET", "/shop/goods", "{\"items\":[{\"id\":\"p1\",\"goods_name\":\"积分水杯\",\"goods_type\":3,"
                + "\"price\":\"100\",\"state\":1,\"stock\":9}]}");
        BonusShopActivity shop = open("/bonus/shop", BonusShopActivity.class);
        // The points shop asks for goods with goodsType "3".
        assertEquals("3", awaitRequest("GET", "/shop/goods").queryParameters().get("goodsType"));
        RecyclerView goods = shop.findViewById(R.id.mRecyclerView);
        awaitRows(goods, 1);
        assertTrue(texts(row(goods, 0)), texts(row(goods, 0)).contains("积分水杯"));

        server.answer("GET", "/addresses/default", "{\"id\":\"1\",\"username\":\"张三\",\"phone\":\"13800138000\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"district\":\"南山区\",\"detail\":\"科技园1号\",\"is_default\":true}");
        server.answer("GET", "/saleOrder/get-transFee", "{\"transFee\":\"6.00\"}");
        server.answer("POST", "/creditOrder/new/v2", "{\"order_id\":\"c9\",\"order_no\":\"C009\",\"is_free\":0}");
        final CommitBonusApplyActivity commit = open(route("/bonus/commit").putExtra("goodsInfo",
                new CommitBonusGoodsInfo("p1", "", "积分水杯", "100", 1)), CommitBonusApplyActivity.class);
        // The freight for the default address must be fetched before exchanging; the idle lets its
        // response be applied.
        awaitRequest("GET", "/saleOrder/get-transFee");
        idle();
        commit.findViewById(R.id.action_exchange).performClick();
        Map<String, String> query = awaitRequest("POST", "/creditOrder/new/v2").queryParameters();
        // The order carries addressId "1" from the default address and goodsId "p1" from the goods
        // info.
        assertEquals("1", query.get("addressId"));
        assertEquals("p1", query.get("goodsId"));
        // A created order leads on to BonusPayActivity.
        Intent pay = nextStarted(app, 3000);
        assertTarget(BonusPayActivity.class, pay);
    }

    @Test
    public void anExchangeTappedWhileANewAddressFreightLoadsSendsOneAddressWithItsOwnFreight() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/addresses/default", "{\"id\":\"1\",\"username\":\"张三\",\"phone\":\"13800138000\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\",\"district\":\"南山区\",\"detail\":\"科技园1号\",\"is_default\":true}");
        server.answer("GET", "/saleOrder/get-transFee", "{\"transFee\":\"6.00\"}");
        server.answer("POST", "/creditOrder/new/v2", "{\"order_id\":\"c9\",\"order_no\":\"C009\",\"is_free\":0}");
        // The server's recorded requests may already hold earlier orders, so a baseline is taken
        // and only later ones are counted.
        final int exchanges = server.requests("POST", "/creditOrder/new/v2").size();
        final CommitBonusApplyActivity commit = open(route("/bonus/commit").putExtra("goodsInfo",
                new CommitBonusGoodsInfo("p1", "", "积分水杯", "100", 1)), CommitBonusApplyActivity.class);
        // Waits until the freight "6" is shown, so the default address and its freight are both
        // settled.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(commit.getWindow().getDecorView(), R.id.tv_freight).contains("6");
            }
        }));

        // Any later freight request is answered with "12.00" instead.
        server.answer("GET", "/saleOrder/get-transFee", "{\"transFee\":\"12.00\"}");
        commit.findViewById(R.id.delivery_address_view).performClick();
        Intent pick = nextStarted(app, 2000);
        AddressBean other = new Gson().fromJson("{\"id\":\"2\",\"username\":\"李四\",\"phone\":\"13900139000\","
                + "\"province\":\"新疆\",\"city\":\"乌鲁木齐市\",\"district\":\"天山区\",\"detail\":\"1号\"}", AddressBean.class);
        // Hands back address id 2 as if picked, which starts a freight request for it.
        shadowOf(commit).receiveResult(pick, 200, new Intent().putExtra("address", other));
        // tapped before the new address's freight has come back
        commit.findViewById(R.id.action_exchange).performClick();
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests("POST", "/creditOrder/new/v2").size() > exchanges;
            }
        }));
        // The order must pair address "1" with its freight "6.00", rather than address "2" with a
        // freight it was never quoted.
        Map<String, String> query = server.lastRequest("POST", "/creditOrder/new/v2").queryParameters();
        assertEquals("1", query.get("addressId"));
        assertEquals("6.00", query.get("transFee"));
    }
}
