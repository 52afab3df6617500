/*
 * Walks the order commit screen from its stubbed createOrderPage and default address, through the
 * createOrder call, to whichever screen comes next. openCommitPage is the shared start: it stubs
 * both loads, opens the route with a goods sequence and waits for the address to show. Answers are
 * re-registered between clicks, because toggling banana pay reloads createOrderPage and the latest
 * reply decides what the pay button does. Started activities are checked by class name on the
 * recorded intent, without launching them.
 */
package com.velnenia.shop.module.order;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.order.commit.CommitSaleOrderActivity;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commit order: order/sale/commit shows the default address, the goods and the amount to
 * pay; commit opens pay/selectWay, or pay/result when nothing is left to pay; paying with bananas
 * without a pay password goes to safe/verifyIdentity, with one asks for it in a window with its title
 * and close button; the coupon row opens coupon/select.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommitOrderJobTest extends ShopBuyJobTestBase {

    /**
     * Order page fixture whose only varying part is goodsPrice, the amount shown as needing
     * payment. Everything else, including the single goods line, stays fixed.
     */
    static String page(String price) {
        return "{\"goodsPrice\":\"" + price + "\",\"showGoodsPrice\":\"578.00\",\"freight\":\"0\",\"memberBanana\":\"100\","
                + "\"spendBanana\":\"100\",\"bananaPrice\":\"10\",\"exchangeRate\":\"0.1\",\"bananaGiftSum\":\"5\","
                + "\"allGoodsList\":[{\"type\":5,\"goodsList\":[{\"goodsId\":\"g1\",\"skuId\":\"s1\",\"skuName\":\"灰色\","
                + "\"goodsName\":\"婴儿推车轻便款\",\"price\":\"299\",\"quantity\":2}]}]}";
    }

    /**
     * createOrder reply. Its actuallyPayAmount decides where commit leads: 578.00 goes to pay-way
     * selection, and 0.00 goes straight to the result page.
     */
    static String payPage(String amount) {
        return "{\"orderNo\":\"SO1\",\"id\":\"o1\",\"actuallyPayAmount\":\"" + amount + "\",\"payWay\":0,\"aliPay\":\"1\",\"wxPay\":\"1\"}";
    }

    private CommitSaleOrderActivity openCommitPage() throws Exception {
        // answer returns the server, so the two stubs can be chained.
        server.answer("GET", "/rest/order/V3/createOrderPage", page("578.00"))
                .answer("GET", "/rest/address/getDefaultAddress", "{\"address\":{\"id\":\"a1\",\"linkMan\":\"王芳\","
                        + "\"linkPhone\":\"13900000000\",\"province\":\"广东省\",\"city\":\"深圳市\",\"county\":\"南山区\","
                        + "\"address\":\"科技园1号\",\"isDefault\":\"1\"}}");
        // The orderGoodsSequence passes through unchanged: it comes back as skuKey on createOrder
        // and as an extra to the coupon picker.
        Flight.from(app).to("order/sale/commit").with("orderGoodsSequence", "g1@s1@2@0").with("from", 1).start();
        CommitSaleOrderActivity commit = next(app, CommitSaleOrderActivity.class);
        // The contact name only appears after the default address loads, so returning before it
        // shows would race the later assertions.
        waitUntil(() -> findText(commit.getWindow().getDecorView(), "王芳") != null);
        return commit;
    }

    @Test
    public void commitShowsAddressAndAmountThenOpensPayment() throws Exception {
        CommitSaleOrderActivity commit = openCommitPage();
        View root = commit.getWindow().getDecorView();
        assertNotNull(findText(root, "广东省深圳市南山区科技园1号"));
        assertNotNull(findText(root, "婴儿推车轻便款"));
        // The needs-pay line is built from the page fixture's goodsPrice of 578.00.
        assertEquals("需付款：￥578.00", ((android.widget.TextView) commit.findViewById(R.id.needPayPriceTextView)).getText().toString());

        server.answer("POST", "/rest/order/V2/createOrder", payPage("578.00"));
        commit.findViewById(R.id.payButton).performClick();
        waitUntil(() -> shadowOf(commit).peekNextStartedActivity() != null);
        Intent pay = shadowOf(commit).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.pay.SelectPayWayActivity", pay.getComponent().getClassName());
        // Banana pay is off by default, so ifBananaPay goes out as 0, and addressId is the default
        // address's id.
        Map<String, String> sent = server.lastRequest("POST", "/rest/order/V2/createOrder").queryParameters();
        assertEquals("g1@s1@2@0", sent.get("skuKey"));
        assertEquals("a1", sent.get("addressId"));
        assertEquals("0", sent.get("ifBananaPay"));
    }

    @Test
    public void theCouponRowShowsTheChoiceAndOpensThePicker() throws Exception {
        CommitSaleOrderActivity commit = openCommitPage();
        View couponRow = commit.findViewById(R.id.selectCouponLl);
        // Waiting for a height makes sure the row has been laid out before its contents are
        // checked and it is clicked.
        waitUntil(() -> couponRow.getHeight() > 0);
        assertNotNull(findText(couponRow, "优惠券"));
        assertNotNull(couponRow.findViewById(R.id.selectCouponNameTv));
        couponRow.performClick();
        // The picker starts at once on click, so no wait is needed before reading the started
        // intent.
        Intent picker = shadowOf(commit).getNextStartedActivity();
        assertEquals("com.velnenia.shop.module.coupon.SelectCouponActivity", picker.getComponent().getClassName());
        assertEquals("g1@s1@2@0", picker.getStringExtra("orderGoodsSequence"));
    }

    @Test
    public void bananaPaymentNeedsAPayPasswordAndAFullyPaidOrderShowsTheResult() throws Exception {
        CommitSaleOrderActivity commit = openCommitPage();
        // With iskey 0 the member has no pay password, so banana payment is sent to identity
        // verification.
        server.answer("GET", "/rest/member/getMemberInfo", "{\"iskey\":0}");
        commit.findViewById(R.id.bananaUseSwitchButton).performClick();
        // The switch reloads the order page with ifBananaPay 1. Waiting for the second request and
        // the selected state keeps the pay click from running against the old page.
        waitUntil(() -> server.requests("GET", "/rest/order/V3/createOrderPage").size() == 2
                && commit.findViewById(R.id.bananaUseSwitchButton).isSelected());
        assertEquals("1", server.lastRequest("GET", "/rest/order/V3/createOrderPage").queryParameters().get("ifBananaPay"));
        commit.findViewById(R.id.payButton).performClick();
        waitUntil(() -> shadowOf(commit).peekNextStartedActivity() != null);
        assertEquals("com.velnenia.shop.module.safe.VerifyIdentityActivity",
                shadowOf(commit).getNextStartedActivity().getComponent().getClassName());
        // Along with the redirect, a toast asks the member to set a pay password.
        assertEquals(commit.getString(R.string.msg_failure_pay_need_set_password), ShadowToast.getTextOfLatestToast());

        // Both answers change before the second toggle: the reload reports 0.00 to pay, and
        // createOrder returns a fully paid order.
        server.answer("GET", "/rest/order/V3/createOrderPage", page("0.00")).answer("POST", "/rest/order/V2/createOrder", payPage("0.00"));
        commit.findViewById(R.id.bananaUseSwitchButton).performClick();
        // Toggling again turns banana pay off, so there is no password check. The third page
        // request and the cleared switch show that the reload is done.
        waitUntil(() -> server.requests("GET", "/rest/order/V3/createOrderPage").size() == 3
                && !commit.findViewById(R.id.bananaUseSwitchButton).isSelected());
        commit.findViewById(R.id.payButton).performClick();
        waitUntil(() -> shadowOf(commit).peekNextStartedActivity() != null);
        Intent result = shadowOf(commit).getNextStartedActivity();
        // With 0.00 left to pay, commit skips pay-way selection and opens the result page with the
        // order number from createOrder.
        assertEquals("com.velnenia.shop.module.pay.PayResultActivity", result.getComponent().getClassName());
        assertEquals("SO1", result.getStringExtra("orderNo"));
    }

    @Test
    public void bananaPaymentWithAPayPasswordAsksForItInAWindowThatCloses() throws Exception {
        CommitSaleOrderActivity commit = openCommitPage();
        // With iskey 1 a pay password exists, so paying asks for it in a window instead of
        // redirecting.
        server.answer("GET", "/rest/member/getMemberInfo", "{\"iskey\":1}");
        commit.findViewById(R.id.bananaUseSwitchButton).performClick();
        waitUntil(() -> commit.findViewById(R.id.bananaUseSwitchButton).isSelected());
        commit.findViewById(R.id.payButton).performClick();
        waitUntil(() -> commit.getSupportFragmentManager().findFragmentByTag("payWindow") != null);
        DialogFragment window = (DialogFragment) commit.getSupportFragmentManager().findFragmentByTag("payWindow");
        // The dialog's view is created after the fragment is added. Waiting for the back button's
        // height makes sure the view is laid out before its text is read and the button clicked.
        waitUntil(() -> window.getView() != null && window.getView().findViewById(R.id.backImageView).getHeight() > 0);
        assertNotNull(findText(window.getView(), "请输入支付密码"));
        window.getView().findViewById(R.id.backImageView).performClick();
        // Back removes the window fragment, and the tag lookup returning null confirms it.
        waitUntil(() -> commit.getSupportFragmentManager().findFragmentByTag("payWindow") == null);
    }
}
