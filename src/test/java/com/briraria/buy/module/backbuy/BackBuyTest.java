/*
 * Buy-back screens, tested on ShopScreenTest's helpers. One item, b1, answers both the list and
 * the detail endpoint. The first test checks the row's name and waiting-for-receipt status, opens
 * the detail by tapping the row and waits for its max price. It then reads the step labels, edits
 * the logistics number through the row action and checks the POST. The second test opens a new
 * application for one allowed item and checks that pressing plus leaves the maximum at 60.00.
 */
package com.briraria.buy.module.backbuy;

import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

/** Buy-back requests are listed, one opens its detail, and one is edited with a logistics number. */
@RunWith(RobolectricTestRunner.class)
public class BackBuyTest extends ShopScreenTest {

    /**
     * status 0 goes with the waiting-for-receipt status text, max_price 60.00 is what the detail
     * wait looks for, and logistics_number starts empty.
     */
    private static final String ITEM = "{\"id\":\"b1\",\"order_no\":\"S100\",\"goods_name\":\"婴儿推车\",\"goods_propertys\":\"红\","
            + "\"quantity\":1,\"univalent\":\"100.00\",\"discount\":\"6\",\"max_price\":\"60.00\",\"used_day\":\"30\","
            + "\"status\":0,\"status_str\":\"待收货\",\"logistics_number\":\"\"}";

    @Test
    public void listDetailAndEdit() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/buyBackOrder/list", "{\"items\":[" + ITEM + "]}");
        // The detail endpoint puts the id in its path, so the same item JSON answers it.
        server.answer("GET", "/buyBackOrder/b1", ITEM);
        server.answer("POST", "/buyBackOrder/update-apply", "\"ok\"");
        BackBuyListActivity activity = open("/order/buyback/list", BackBuyListActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 1);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("婴儿推车")
                && texts(row(list, 0)).contains(activity.getString(R.string.buy_back_status_next_wait_receive)));

        row(list, 0).performClick();
        Intent detailIntent = nextStarted(app, 2000);
        // The row tap passes the item's id as the string extra orderId.
        assertEquals("b1", detailIntent.getStringExtra("orderId"));
        final BackBuyDetailActivity detail = open(detailIntent, BackBuyDetailActivity.class);
        // Waiting for the request and then for the text tells a request that never went out apart
        // from an answer that did not bind.
        awaitRequest("GET", "/buyBackOrder/b1");
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return texts(root).contains("60.00");
            }
        }));
        View steps = detail.getWindow().getDecorView();
        assertEquals("商家收货", text(steps, R.id.layout_status_text_2));
        assertEquals("回购完成", text(steps, R.id.layout_status_text_3));

        // The list screen is still alive after the detail was opened, so its first row can be used
        // again.
        action(row(list, 0), 0).performClick();
        EditBackBuyActivity edit = open(nextStarted(app, 2000), EditBackBuyActivity.class);
        ((EditText) edit.findViewById(R.id.et_logistics_no)).setText("YT4004");
        edit.findViewById(R.id.action_confirm).performClick();
        Map<String, String> query = awaitRequest("POST", "/buyBackOrder/update-apply").queryParameters();
        assertEquals("b1", query.get("orderId"));
        assertEquals("YT4004", query.get("logisticsNumber"));
    }

    @Test
    public void newApplyCountsNoMoreThanTheOrderAllows() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/rentOrder/mall-address", "{\"receiver\":\"商城仓库\"}");
        server.answer("GET", "/buyBackOrder/discount", "{\"discount\":\"6\"}");
        EditBackBuyBean goods = new EditBackBuyBean(null, "og1", "S100", "婴儿推车", "", "红", 1, 0, "", "100.00", "6", "", "", 1, "30");
        final EditBackBuyActivity apply = open(route("/order/buyback/edit").putExtra("applyGoods", goods), EditBackBuyActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The maximum shows only after the discount answer arrives. With unit price 100.00
                // and one item, 1 × 100.00 × 0.6 gives 60.00.
                return text(apply.getWindow().getDecorView(), R.id.tv_max_back).contains("60.00");
            }
        }));
        // "+" past the one item that can be sold back: 1 x 100.00 x 0.6 stays
        ((ViewGroup) apply.findViewById(R.id.counter_apply_number)).getChildAt(2).performClick();
        // The count cannot pass 1, so the maximum stays at 60.00 after the press.
        assertTrue(text(apply.getWindow().getDecorView(), R.id.tv_max_back).contains("60.00"));
    }
}
