/*
 * Walks a renter through the rent order list. Finishing the first rental goes through a confirm
 * dialog to a screen that takes a return logistics number, and then to payment. Returning the
 * second order posts an application and then shows the returns list. A last step opens an order
 * detail whose free_price is zero. Each step captures the next started intent and builds a real
 * activity from it with open, so that screen's own requests run.
 */
package com.briraria.buy.module.order;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.module.aftermarket.rent_return.RentReturnListActivity;
import com.briraria.buy.module.aftermarket.return_apply.ReturnApplyActivity;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.order.rent.RentOrderListActivity;
import com.briraria.buy.module.order.rent.complete.CompleteRentActivity;
import com.briraria.buy.module.order.rent.detail.RentOrderDetailActivity;
import com.briraria.buy.module.pay.RentPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

/** Rent orders, finishing a rental (to payment) and returning rented goods (apply, then list). */
@RunWith(RobolectricTestRunner.class)
public class RentOrderTest extends ShopScreenTest {

    /**
     * A shared goods_list fragment, spliced into both orders and the final detail answer.
     */
    private static final String GOODS = "\"goods_list\":[{\"goods_name\":\"儿童自行车\",\"goods_propertys\":\"蓝\",\"buy_quantity\":1}]";
    /**
     * Two orders, both in status 3, with different fields. Order 200 has min_rent_day and
     * normal_rent_days, and order 201 has if_sales_return 1.
     */
    private static final String ORDERS = "{\"items\":["
            + "{\"id\":\"200\",\"order_no\":\"R200\",\"status\":3,\"status_str\":\"租赁中\",\"total_price\":\"50.00\","
            + "\"deposit\":\"500.00\",\"trans_fee\":\"0.00\",\"buy_quantity\":1,\"min_rent_day\":7,\"normal_rent_days\":10," + GOODS + "},"
            + "{\"id\":\"201\",\"order_no\":\"R201\",\"status\":3,\"status_str\":\"租赁中\",\"total_price\":\"30.00\","
            + "\"deposit\":\"300.00\",\"trans_fee\":\"0.00\",\"buy_quantity\":1,\"if_sales_return\":1," + GOODS + "}]}";
    /**
     * The warehouse address that both the finish screen and the return form show as the receiver.
     */
    private static final String MALL = "{\"receiver\":\"商城仓库\",\"receiver_phone\":\"4001234567\",\"receiver_address\":\"深圳市宝安区1号\"}";

    @Test
    public void finishARentalAndReturnRentedGoods() throws Exception {
        loginUser(PROFILE);
        server.answer("GET", "/rentOrder/list", ORDERS);
        server.answer("GET", "/rentOrder/mall-address", MALL);
        // This detail answer is replaced before the detail screen is opened at the end.
        server.answer("GET", "/rentOrder/detail", "{\"id\":\"200\",\"order_no\":\"R200\",\"total_price\":\"50.00\","
                + "\"deposit\":\"500.00\",\"rent_fee\":\"50.00\",\"free_price\":\"0.00\",\"normal_rent_days\":10}");
        server.answer("POST", "/rentOrder/returnRentOrder", "\"ok\"");
        server.answer("GET", "/rentOrder/returnList", "{\"items\":[{\"id\":\"9\",\"order_no\":\"R201\",\"status\":0,\"return_status\":1,"
                + "\"status_str\":\"待审核\",\"total_price\":\"30.00\",\"deposit\":\"300.00\"},"
                + "{\"id\":\"8\",\"order_no\":\"R199\",\"return_status\":3,\"refuse_remark\":\"包装已拆\",\"total_price\":\"20.00\"}]}");
        RentOrderListActivity activity = open("/order/rent/list", RentOrderListActivity.class);
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        awaitRows(list, 2);
        assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("R200"));
        // Row 1 is checked against a resource string, not against text taken from its JSON.
        assertTrue(texts(row(list, 1)), texts(row(list, 1)).contains(activity.getString(R.string.experiencing)));

        // Finish the rental: confirm, fill the return logistics number, go on to pay.
        action(row(list, 0), OrderAction.COMPLETE_RENT).performClick();
        // The complete action raises a confirm dialog, and the finish screen starts only after it
        // is accepted.
        idle();
        confirmAlert(activity);
        // nextStarted only captures the intent. open builds the activity from it so its requests
        // are made.
        final CompleteRentActivity complete = open(nextStarted(app, 2000), CompleteRentActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return complete.findViewById(R.id.navigate_bottom).getVisibility() == View.VISIBLE;
            }
        }));
        // The receiver shown here comes from the mall-address answer.
        assertEquals("商城仓库", text(complete.getWindow().getDecorView(), R.id.tv_receiver));
        ((EditText) complete.findViewById(R.id.et_input_logistics)).setText("SF1001");
        complete.findViewById(R.id.action_pay).performClick();
        Intent pay = nextStarted(app, 2000);
        assertTarget(RentPayActivity.class, pay);
        // Payment starts with type 1 and the typed logistics number. These are the extras that
        // mark it as finishing a rental.
        assertEquals(1, pay.getIntExtra("type", -1));
        assertEquals("SF1001", pay.getStringExtra("logisticsNo"));

        // Return rented goods: apply with logistics number and reason, then the list shows it.
        action(row(list, 1), OrderAction.RETURN).performClick();
        final ReturnApplyActivity apply = open(nextStarted(app, 2000), ReturnApplyActivity.class);
        // The return form counts as ready once the receiver from mall-address has been bound.
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "商城仓库".equals(text(apply.getWindow().getDecorView(), R.id.addressUserTextView));
            }
        }));
        ((EditText) apply.findViewById(R.id.et_logistics_no)).setText("SF2002");
        ((EditText) apply.findViewById(R.id.et_reason)).setText("尺寸不合适");
        apply.findViewById(R.id.commitButton).performClick();
        Map<String, String> query = awaitRequest("POST", "/rentOrder/returnRentOrder").queryParameters();
        // orderId is the second row's 201, while logisticsNo and remark carry the text typed into
        // the form.
        assertEquals("201", query.get("orderId"));
        assertEquals("SF2002", query.get("logisticsNo"));
        assertEquals("尺寸不合适", query.get("remark"));
        // After a successful application, the returns list is started.
        RentReturnListActivity returns = open(nextStarted(app, 2000), RentReturnListActivity.class);
        final RecyclerView returnList = returns.findViewById(R.id.mRecyclerView);
        awaitRows(returnList, 2);
        // the rows are bound once the page has loaded, which on a busy machine comes after the first rows
        assertTrue(texts(returnList), waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(row(returnList, 0)).contains("已申请");
            }
        }));
        // a refused return says why
        assertTrue(texts(row(returnList, 1)), texts(row(returnList, 1)).contains("拒绝原因：包装已拆"));

        // A renting order with no discount shows no 优惠 row: its name and value hide together.
        server.answer("GET", "/rentOrder/detail", "{\"id\":\"200\",\"order_no\":\"R200\",\"status\":3,\"free_price\":\"0.00\","
                + "\"total_price\":\"50.00\",\"normal_rent_days\":10,\"min_rent_day\":7,\"univalent\":\"5.00\"," + GOODS + "}");
        final RentOrderDetailActivity detail = open(route("/order/rent/detail").putExtra("orderId", "200"),
                RentOrderDetailActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(detail.getWindow().getDecorView()).contains("R200");
            }
        }));
        // isShown is false if the view or any of its parents is not visible. Hiding the row's
        // container therefore passes as well as hiding the value itself.
        assertFalse(detail.findViewById(R.id.tv_preferential).isShown());
    }
}
