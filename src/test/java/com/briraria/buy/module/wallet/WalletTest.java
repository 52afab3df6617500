/*
 * Walks a signed-in user through the wallet against the stubbed server. The index screen shows the
 * balance, the withdraw screen refuses bad input before any request, a bank is picked from a list
 * dialog, and a confirm dialog comes before the POST; a detail screen then loads one withdrawal by
 * id. Every stub is registered with server.answer before the screen that requests it opens.
 * waitFor polls because responses arrive asynchronously, and each check fails if the text has not
 * appeared within the given milliseconds.
 */
package com.briraria.buy.module.wallet;

import static com.briraria.buy.BuyTestSupport.idle;
import static com.briraria.buy.BuyTestSupport.nextStarted;
import static com.briraria.buy.BuyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.module.goods.ShopScreenTest;
import com.briraria.buy.module.wallet.indexV2.WalletIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The wallet's balance, a withdrawal (WithdrawActivity) and its detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ShopScreenTest {

    @Test
    public void balanceWithdrawAndDetail() throws Exception {
        loginUser(PROFILE);
        // The balance is sent as "120.50". The index check below looks only for "120.5", which
        // passes whether or not the trailing zero is shown, while the withdraw screen is checked
        // for both decimals.
        server.answer("GET", "/wallet/amount", "{\"amount\":\"120.50\",\"freezeDeposit\":\"300.00\","
                + "\"freezeBuyBack\":\"0.00\",\"inviteMoney\":\"5.00\",\"freezeBonus\":\"0.00\"}");
        server.answer("GET", "/wallet/bank", "{\"items\":[\"中国银行\",\"招商银行\"]}");
        server.answer("POST", "/wallet/withdraw", "\"ok\"");
        final WalletIndexActivity wallet = open("/wallet/index", WalletIndexActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(wallet.getWindow().getDecorView(), R.id.tv_balance).contains("120.5");
            }
        }));

        wallet.findViewById(R.id.action_withdraw).performClick();
        // nextStarted returns the intent the withdraw click started, waiting up to 2000 ms, and
        // open builds WithdrawActivity from it.
        final WithdrawActivity withdraw = open(nextStarted(app, 2000), WithdrawActivity.class);
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(withdraw.getWindow().getDecorView(), R.id.tv_balance).contains("120.50");
            }
        }));
        // More than the balance is refused before anything is sent.
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("500");
        withdraw.findViewById(R.id.action_withdraw).performClick();
        // 500 is above the available 120.50, so a toast refuses the amount and nothing is posted.
        assertEquals("提现金额不能超过可提现余额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("100");
        ((EditText) withdraw.findViewById(R.id.et_card_holder)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.et_card_no)).setText("6222020200001234");
        withdraw.findViewById(R.id.action_withdraw).performClick();
        // With amount, holder and card number filled, the next missing input is the bank, which
        // has its own refusal toast.
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
        withdraw.findViewById(R.id.tv_blank).performClick();
        idle();
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the second entry of the stubbed bank list, and the bank field must then show
        // that entry.
        org.robolectric.Shadows.shadowOf(banks.getListView()).performItemClick(1);
        idle();
        assertEquals("招商银行", ((TextView) withdraw.findViewById(R.id.tv_blank)).getText().toString());
        // Every refusal so far happened on the device; no withdraw POST has reached the server
        // yet.
        assertNull(server.lastRequest("POST", "/wallet/withdraw"));
        withdraw.findViewById(R.id.action_withdraw).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) withdraw.getSupportFragmentManager().findFragmentByTag("withdraw_confirm");
        // texts gives the dialog's texts joined by "|". The expected fragment checks that the
        // holder label is followed by the typed holder name and then the card number label; how
        // the card number itself is shown is not checked.
        assertTrue(texts(confirm.getView()), texts(confirm.getView()).contains("持卡人|张三|卡号|"));
        confirm.getView().findViewById(R.id.action_confirm).performClick();
        // awaitRequest waits for the confirmed POST. Its body must hold the amount as the string
        // typed ("100"), the bank picked from the list and the full card number.
        String body = awaitRequest("POST", "/wallet/withdraw").body;
        assertTrue(body, body.contains("\"amount\":\"100\"") && body.contains("招商银行") && body.contains("6222020200001234"));
        // After the POST succeeds, the withdraw screen starts a further screen that carries the
        // amount as the withdrawMoney extra.
        Intent result = nextStarted(app, 3000);
        assertEquals("100", result.getStringExtra("withdrawMoney"));

        server.answer("GET", "/wallet/withdraw/w9", "{\"amount\":\"100.00\",\"bank_name\":\"招商银行\","
                + "\"bank_account\":\"6222020200001234\",\"remarks\":\"\",\"state\":0}");
        // The id extra "w9" has to reach the request path, since only "/wallet/withdraw/w9" is
        // stubbed.
        final WithdrawDetailActivity detail = open(route("/wallet/withdraw/detail").putExtra("id", "w9"), WithdrawDetailActivity.class);
        awaitRequest("GET", "/wallet/withdraw/w9");
        assertTrue(waitFor(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The decor view is laid out on every poll before its texts are read, since its
                // content is filled only after the response arrives.
                layout(detail.getWindow().getDecorView());
                return texts(detail.getWindow().getDecorView()).contains("招商银行");
            }
        }));
    }
}
