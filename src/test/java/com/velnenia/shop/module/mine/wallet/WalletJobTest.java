/*
 * Checks the wallet screens against stubbed wallet and member endpoints: the balance summary, the
 * withdraw form's checks and where the form leads, and the paging of the bill list. The withdraw
 * tests first wait for the withdraw button to enable once the wallet info has loaded, then type an
 * amount and press the button. Every refused amount must leave no withdraw POST recorded. Whether
 * the press sends a withdrawal or starts WeChat binding depends on isbindAPP in the stubbed member
 * info.
 */
package com.velnenia.shop.module.mine.wallet;

import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user wallet: the balance from rest/wallet/info, and a withdrawal, which needs at
 * least 1.00 and WeChat bound (an unbound user is taken to WeChat binding), then opens the
 * withdraw progress.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WalletJobTest extends ShopBuyJobTestBase {

    /**
     * A total of 25.50, split into 20.50 that can be withdrawn and 5.00 that cannot; the refusal
     * test's 30.00 is above both.
     */
    private static final String WALLET = "{\"amount\":\"25.50\",\"balance\":\"20.50\",\"nonbalance\":\"5.00\"}";

    @Test
    public void walletShowsTheBalance() throws Exception {
        server.answer("GET", "/rest/wallet/info", WALLET);
        final WalletActivity wallet = open("user/wallet", WalletActivity.class);
        final TextView balance = wallet.findViewById(R.id.totalBalanceTextView);
        waitUntil(() -> balance.getText().toString().contains("25.5"));
        TextView detail = wallet.findViewById(R.id.balanceDetailTextView);
        assertEquals("可提现余额 ¥20.5，不可提现余额 ¥5", detail.getText().toString());
        assertTrue(wallet.findViewById(R.id.withdrawButton).isEnabled());
    }

    @Test
    public void withdrawalSendsTheAmountWhenWechatIsBoundAndOpensTheProgress() throws Exception {
        server.answer("GET", "/rest/wallet/info", WALLET);
        // With isbindAPP 1, pressing withdraw sends the withdrawal straight away.
        server.answer("GET", "/rest/member/getMemberInfo", "{\"id\":\"1001\",\"nickName\":\"香蕉妈妈\",\"isbindAPP\":1}");
        server.answer("POST", "/rest/wallet/withdraw", "{\"drawNo\":\"W100\",\"drawAmount\":\"12.00\",\"drawStatus\":0,\"createDate\":\"2026-12-14 10:00\"}");
        final WithdrawActivity withdraw = open("user/wallet/withdraw", WithdrawActivity.class);
        waitUntil(() -> withdraw.findViewById(R.id.withdrawButton).isEnabled());
        ((EditText) withdraw.findViewById(R.id.withdrawAmountEditText)).setText("12.00");
        withdraw.findViewById(R.id.withdrawButton).performClick();
        // The form finishes once the withdraw reply arrives. The amount goes out as the money
        // parameter exactly as it was typed.
        waitUntil(withdraw::isFinishing);
        assertEquals("12.00", server.lastRequest("POST", "/rest/wallet/withdraw").queryParameters().get("money"));
        // next fails unless the finishing form started the progress screen.
        next(withdraw, WithdrawProgressActivity.class);
    }

    @Test
    public void withdrawalWithWechatUnboundStartsWechatBinding() throws Exception {
        // installWechat runs before the screen opens, because the binding below starts an activity
        // in the com.tencent.mm package.
        installWechat();
        server.answer("GET", "/rest/wallet/info", WALLET);
        // With isbindAPP 0, pressing withdraw starts binding instead of the withdrawal.
        server.answer("GET", "/rest/member/getMemberInfo", "{\"id\":\"1001\",\"nickName\":\"香蕉妈妈\",\"isbindAPP\":0}");
        final WithdrawActivity withdraw = open("user/wallet/withdraw", WithdrawActivity.class);
        waitUntil(() -> withdraw.findViewById(R.id.withdrawButton).isEnabled());
        ((EditText) withdraw.findViewById(R.id.withdrawAmountEditText)).setText("12.00");
        withdraw.findViewById(R.id.withdrawButton).performClick();
        // the binding asks WeChat for authorization
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent toWechat = shadowOf(app).getNextStartedActivity();
        // The started intent targets WeChat's package and asks for the snsapi_userinfo scope, and
        // no withdraw POST has been sent.
        assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWechat.getStringExtra("_wxapi_sendauth_req_scope"));
        assertNull(server.lastRequest("POST", "/rest/wallet/withdraw"));
    }

    @Test
    public void amountsBelowOneYuanAndAboveTheBalanceAreRefused() throws Exception {
        server.answer("GET", "/rest/wallet/info", WALLET);
        final WithdrawActivity withdraw = open("user/wallet/withdraw", WithdrawActivity.class);
        waitUntil(() -> withdraw.findViewById(R.id.withdrawButton).isEnabled());
        EditText amount = withdraw.findViewById(R.id.withdrawAmountEditText);
        // 30.00 is above both the total and the withdrawable balance, so it is refused with the
        // over-limit message.
        amount.setText("30.00");
        withdraw.findViewById(R.id.withdrawButton).performClick();
        assertEquals(withdraw.getString(R.string.msg_failure_wallet_withdraw_money_over), ShadowToast.getTextOfLatestToast());
        // 0.99 is under the 1.00 minimum, so it gets the not-enough message.
        amount.setText("0.99");
        withdraw.findViewById(R.id.withdrawButton).performClick();
        waitUntil(() -> withdraw.getString(R.string.msg_failure_wallet_withdraw_money_not_enough).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastRequest("POST", "/rest/wallet/withdraw"));
    }

    @Test
    public void anAmountOfOnlyADecimalPointIsRefused() throws Exception {
        server.answer("GET", "/rest/wallet/info", WALLET);
        final WithdrawActivity withdraw = open("user/wallet/withdraw", WithdrawActivity.class);
        waitUntil(() -> withdraw.findViewById(R.id.withdrawButton).isEnabled());
        ((EditText) withdraw.findViewById(R.id.withdrawAmountEditText)).setText(".");
        // A lone decimal point counts as no amount and gets the empty-amount message.
        withdraw.findViewById(R.id.withdrawButton).performClick();
        assertEquals(withdraw.getString(R.string.msg_failure_wallet_withdraw_money_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("POST", "/rest/wallet/withdraw"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedNextPageOfBillsKeepsTheBillsShown() throws Exception {
        // Builds one full page of ten bills, b1 to b10, whose descriptions end in 1 to 10. A comma
        // goes before every entry from the second one on.
        StringBuilder page = new StringBuilder("{\"results\":[");
        for (int i = 1; i <= 10; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"b").append(i).append("\",\"incomeDesc\":\"推广佣金").append(i)
                    .append("\",\"createDate\":\"2026-12-03\",\"incomeAmount\":\"8.80\",\"incomeType\":0,\"ifDraw\":1}");
        }
        // This answer serves page 1 only; the fail call below replaces it before page 2 is
        // requested.
        server.answer("GET", "/rest/wallet/incomeDetailList", page.append("]}").toString());
        final BillRecordListActivity bills = open("user/wallet/bill", BillRecordListActivity.class);
        final UniverseRefreshRecyclerView list = bills.findViewById(R.id.mRecyclerView);
        // The trailing newline matters. The first bill's text is a prefix of the tenth bill's, so
        // without it the wait could pass on bill 10.
        waitUntil(() -> texts(list).contains("推广佣金1\n"));
        // From here on the endpoint answers with an error carrying the message that the toast is
        // expected to show.
        server.fail("GET", "/rest/wallet/incomeDetailList", 200, "500", "网络不给力");
        // scrolling to the foot of the list asks for page 2
        list.getRecyclerView().scrollToPosition(10);
        waitUntil(() -> ShadowToast.showedToast("网络不给力"));
        // The failed request was for page 2, and the ten bills from page 1 stay on screen instead
        // of being cleared.
        assertEquals("2", server.lastRequest("GET", "/rest/wallet/incomeDetailList").queryParameters().get("page"));
        assertTrue(texts(list), texts(list).contains("推广佣金10\n"));
    }
}
