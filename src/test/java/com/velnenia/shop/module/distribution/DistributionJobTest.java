/*
 * Drives the distribution screens end to end against the test server: each test registers answers
 * by method and path, opens a screen through the router or a click, waits until the loaded views
 * appear, and then checks what is shown and what the app sent, read back with lastRequest. Answers
 * are registered before the screen that fetches them opens. Where a later reload must see new
 * data, the answer is replaced before the action that triggers that reload. Waits poll a
 * condition, so the asserts that follow a wait see the settled screen.
 */
package com.velnenia.shop.module.distribution;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.module.ShopBuyJobTestBase;
import com.velnenia.shop.module.distribution.application.FillInformationActivity;
import com.velnenia.shop.module.distribution.application.SubmitApplicationResultActivity;
import com.velnenia.shop.module.distribution.application.SubmitApplicationsActivity;
import com.velnenia.shop.module.distribution.myTask.MyTaskActivity;
import com.velnenia.shop.module.distribution.qrCode.MyQrCodeV2Activity;
import com.velnenia.shop.module.distribution.withdraw.WithdrawRequestActivity;
import com.velnenia.shop.module.distribution.invite.MyInviteActivity;
import com.velnenia.shop.module.distribution.wallet.MyWalletActivity;
import com.velnenia.uicore.refresh.UniverseRefreshRecyclerView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Distribution: the promotion center shows the incomes and opens my invites (the friends
 * registered through the user, income list type 1) and the distribution wallet; applying with the
 * information form shows the in-review result; my QR code with save and share, my tasks, and a
 * withdraw request refused while WeChat is not bound.
 */
@RunWith(ShopAppTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DistributionJobTest extends ShopBuyJobTestBase {

    /**
     * The four answers cover both screens reached from the center, so they are all registered
     * before the center opens and the later clicks need no setup.
     */
    @Test
    public void promotionCenterOpensMyInvitesAndTheWallet() throws Exception {
        server.answer("GET", "/rest/distribution/getCenterInfo",
                "{\"memberId\":\"1001\",\"avatar\":\"a.png\",\"totalIncome\":\"88.80\",\"balance\":\"50.00\",\"drawBalance\":\"30.00\",\"processBalance\":\"8.80\"}");
        server.answer("GET", "/rest/distribution/getIncomeList",
                "{\"total\":2,\"results\":[{\"nickName\":\"小明妈妈\",\"createDate\":\"2026-12-01\"},{\"nickName\":\"豆豆爸爸\",\"createDate\":\"2026-12-02\"}]}");
        server.answer("GET", "/rest/wallet/info", "{\"balance\":\"50.00\",\"drawBalance\":\"30.00\",\"processBalance\":\"8.80\"}");
        server.answer("GET", "/rest/wallet/incomeDetailList",
                "{\"results\":[{\"incomeDesc\":\"推广佣金\",\"createDate\":\"2026-12-03\",\"incomeAmount\":\"8.80\",\"incomeType\":0,\"status\":1}]}");

        // open routes by path and returns the started activity, so the center begins fetching its
        // info at once.
        final PromotionCenterActivity center = open("distribution/PromotionCenter", PromotionCenterActivity.class);
        // the figures are there once the center info has loaded: look them up in the wait
        waitUntil(() -> ((TextView) center.findViewById(R.id.mTotalIncomeTv)).getText().toString().contains("88.8"));

        // Clicking the invite row starts the next activity from the center; next picks up that
        // started activity as the given type.
        center.findViewById(R.id.mMyInviteLl).performClick();
        MyInviteActivity invites = next(center, MyInviteActivity.class);
        final UniverseRefreshRecyclerView list = invites.findViewById(R.id.mRecyclerView);
        // Waiting on one nickname and then checking the other confirms that both served results
        // are in the list, not only the first to bind.
        waitUntil(() -> texts(list).contains("豆豆爸爸"));
        assertTrue(texts(list).contains("小明妈妈"));
        // The invite list reads the income list with type 1, so the shared path is told apart by
        // its query parameter.
        assertEquals("1", server.lastRequest("GET", "/rest/distribution/getIncomeList").queryParameters().get("type"));

        // The center is still the activity that starts the wallet, since the invite screen was
        // opened from it and not in its place.
        center.findViewById(R.id.mMyWalletLl).performClick();
        MyWalletActivity wallet = next(center, MyWalletActivity.class);
        final UniverseRefreshRecyclerView records = wallet.findViewById(R.id.mRecyclerView);
        // The wallet list is filled from incomeDetailList, so the record's description appears
        // once that request is answered.
        waitUntil(() -> texts(records).contains("推广佣金"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedNextPageOfTheWalletKeepsTheRecordsShown() throws Exception {
        // Only the wallet is opened here, so only its two paths are answered.
        server.answer("GET", "/rest/wallet/info", "{\"balance\":\"50.00\",\"drawBalance\":\"30.00\",\"processBalance\":\"8.80\"}");
        // The answer reports a total of 25 but serves ten records, so more pages remain after the
        // first load.
        StringBuilder records = new StringBuilder("{\"total\":25,\"results\":[");
        for (int i = 1; i <= 10; i++) {
            // The first record gets no leading comma, which keeps the JSON array valid; the
            // descriptions end in 1 to 10, so the last one can be looked for later.
            records.append(i == 1 ? "" : ",").append("{\"incomeDesc\":\"推广佣金").append(i)
                    .append("\",\"createDate\":\"2026-12-03\",\"incomeAmount\":\"8.80\",\"incomeType\":0,\"status\":1}");
        }
        server.answer("GET", "/rest/wallet/incomeDetailList", records.append("]}").toString());
        MyWalletActivity wallet = open("distribution/MyWallet", MyWalletActivity.class);
        final UniverseRefreshRecyclerView list = wallet.findViewById(R.id.mRecyclerView);
        // The first page counts as loaded once the list is back at status -1 and its footer says
        // more can be loaded.
        waitUntil(() -> list.getStatus() == -1 && list.getLoadMoreStatus() == UniverseRefreshRecyclerView.LOAD_MORE_HAS_MORE);

        // The next page is answered with HTTP 200 but carries the error code and message, and that
        // message is what the toast must show.
        server.fail("GET", "/rest/wallet/incomeDetailList", 200, "1001", "服务繁忙");
        // Scrolling to the item count, one past the last record, brings the footer into view and
        // triggers the next page.
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount());
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // the records stay on screen and the footer offers another try
        assertEquals(-1, list.getStatus());
        // The list texts are the failure message, so a failed check prints what was actually on
        // screen.
        assertTrue(texts(list), texts(list).contains("推广佣金10"));
        // After the failure the footer is back to idle, so pulling again can retry the page.
        assertEquals(UniverseRefreshRecyclerView.LOAD_MORE_IDLE, list.getLoadMoreStatus());
    }

    @Test
    public void applyWithTheInformationFormShowsTheResult() throws Exception {
        // The apply call answers with a bare JSON string, which is all the form needs to move on
        // to the result.
        server.answer("POST", "/rest/distribution/applyDistributor", "\"ok\"");
        SubmitApplicationsActivity entry = open("distribution/SubmitApplications", SubmitApplicationsActivity.class);
        // The online-application image is the way from the entry screen into the form.
        entry.findViewById(R.id.mOnlineApplicationIv).performClick();
        final FillInformationActivity form = next(entry, FillInformationActivity.class);
        ((EditText) form.findViewById(R.id.mNameEt)).setText("王芳");
        // The sex row opens the options sheet as a dialog fragment, so it is looked up by its tag
        // and not in the form's own views.
        form.findViewById(R.id.mChooseSexRl).performClick();
        waitUntil(() -> form.getSupportFragmentManager().findFragmentByTag("SheetOptionsDialog") != null);
        final View sheet = form.getSupportFragmentManager().findFragmentByTag("SheetOptionsDialog").getView();
        // The sheet's options are bound after the fragment is added, so the wait is for the option
        // text as well.
        waitUntil(() -> findText(sheet, "女") != null);
        ((View) findText(sheet, "女").getParent()).performClick();
        ((EditText) form.findViewById(R.id.mPhoneNumberEt)).setText("13912345678");
        ((EditText) form.findViewById(R.id.mApplyReason)).setText("宝妈一枚，乐于分享");
        // The counter counts characters as typed: the reason has four characters, a full-width
        // comma and four more, which gives 9 out of 150.
        assertEquals("9/150字", ((TextView) form.findViewById(R.id.mWordNumberTv)).getText().toString());
        // The first submit is made without ticking the agreement, so it must stop at the toast and
        // send nothing.
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("请同意示例商城协议", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.mAgreementChoose).performClick();
        // With the agreement ticked, the same button now submits the form.
        form.findViewById(R.id.submitButton).performClick();

        // The result screen starts only after the apply answer comes back, so the test waits for
        // the started activity before taking it.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        SubmitApplicationResultActivity result = next(form, SubmitApplicationResultActivity.class);
        assertNotNull(findText(result.getWindow().getDecorView(), "您提交的申请正在审核中！"));
        String body = server.lastRequest("POST", "/rest/distribution/applyDistributor").body;
        // The option picked in the sheet is sent as sex 1, next to the typed name and phone
        // number.
        assertTrue(body, body.contains("王芳") && body.contains("13912345678") && body.contains("\"sex\":1"));
        // Both the entry screen and the form finish after a successful apply, so going back does
        // not return to them.
        assertTrue(entry.isFinishing() && form.isFinishing());
    }

    @Test
    public void myQrCodeTasksAndWithdrawWithoutWechat() throws Exception {
        // The center info carries only the member id and the total income; the QR code path is
        // built from that member id.
        server.answer("GET", "/rest/distribution/getCenterInfo", "{\"memberId\":\"1001\",\"avatar\":\"a.png\",\"totalIncome\":\"88.80\"}");
        server.answer("POST", "/rest/distribution/getQrCodeUrl", "\"img/qr/1001.png\"");
        // In allTask, ifGet 0 and 1 give the unclaimed and the claimed labels, and the myTask
        // entry with status 1 gives the in-progress label checked below.
        server.answer("GET", "/rest/distribution/getMyTask", "{\"ifPop\":0,\"allTask\":[{\"id\":\"t1\",\"ifGet\":0},{\"id\":\"t2\",\"ifGet\":1}],"
                + "\"myTask\":[{\"id\":\"m1\",\"status\":1,\"type\":2}]}");
        final PromotionCenterActivity center = open("distribution/PromotionCenter", PromotionCenterActivity.class);
        waitUntil(() -> ((TextView) center.findViewById(R.id.mTotalIncomeTv)).getText().toString().contains("88.8"));

        center.findViewById(R.id.mMyQrCodeLl).performClick();
        final MyQrCodeV2Activity qr = next(center, MyQrCodeV2Activity.class);
        // the page shows once the QR code URL is in
        waitUntil(() -> qr.findViewById(R.id.mParentView) != null && qr.findViewById(R.id.mParentView).getHeight() > 0);
        // The member id 1001 from the center info ends the path sent for the QR code.
        assertTrue(server.lastRequest("POST", "/rest/distribution/getQrCodeUrl").queryParameters().get("path").endsWith("envelope1001"));
        // A long press on the code opens the save and share dialog.
        qr.findViewById(R.id.mParentView).performLongClick();
        waitUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("QrCodeDialog") != null);
        // save and share are full-width rows a finger can hit
        final View dialog = qr.getSupportFragmentManager().findFragmentByTag("QrCodeDialog").getView();
        // 48dp is converted to pixels with the screen density, for example 96 pixels at density 2.
        waitUntil(() -> dialog.findViewById(R.id.mShareTv).getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
        // The save row spans the full width of the dialog.
        assertEquals(dialog.getWidth(), dialog.findViewById(R.id.mSavePictureTv).getWidth());
        dialog.findViewById(R.id.mSavePictureTv).performClick();
        // Saving asks for permissions with request code 1, and the storage write permission is the
        // second one asked for.
        assertEquals(1, shadowOf(qr).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(qr).getLastRequestedPermission().requestedPermissions[1]);
        // Choosing save dismisses the dialog, so it has to be gone before the next long press.
        waitUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("QrCodeDialog") == null);
        // The dialog is opened again because save closed it; share is then taken from this new
        // instance.
        qr.findViewById(R.id.mParentView).performLongClick();
        waitUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("QrCodeDialog") != null);
        qr.getSupportFragmentManager().findFragmentByTag("QrCodeDialog").getView().findViewById(R.id.mShareTv).performClick();
        waitUntil(() -> qr.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);

        // The center is still there under the QR screen, so its task row can be clicked directly.
        center.findViewById(R.id.mMyTaskLl).performClick();
        MyTaskActivity tasks = next(center, MyTaskActivity.class);
        final View list = tasks.findViewById(R.id.mRecyclerView);
        // Waiting for the claimed label means the task list has been bound.
        waitUntil(() -> findText(list, "已领取") != null);
        assertNotNull(findText(list, "领取"));
        assertNotNull(findText(list, "邀请好友"));
        assertNotNull(findText(list, "活动中"));

        // The withdraw screen is routed from the application with the balance as an extra, as the
        // wallet would pass it.
        Flight.from(app).to("distribution/WithdrawRequest").putExtra("balance", "50.00").start();
        WithdrawRequestActivity withdraw = next(app, WithdrawRequestActivity.class);
        // The all button takes the whole balance, so the request has an amount to send.
        withdraw.findViewById(R.id.allWithdrawTv).performClick();
        withdraw.findViewById(R.id.requestWithdrawTv).performClick();
        // Before withdrawing, the member info is read, and without a bound account the request
        // stops at this toast.
        waitUntil(() -> ShadowToast.showedToast("您未绑定微信"));
        assertNotNull(server.lastRequest("GET", "/rest/member/getMemberInfo"));
        // No withdraw request was sent, because the check stopped it first.
        assertNull(server.lastRequest("POST", "/rest/wallet/withdraw"));
    }

    @Test
    public void myTasksClaimedFromAnEmptyListLieInAGrid() throws Exception {
        // My task is empty at first, and the single unclaimed task gives the claim label.
        server.answer("GET", "/rest/distribution/getMyTask", "{\"ifPop\":0,\"allTask\":[{\"id\":\"t1\",\"ifGet\":0}],\"myTask\":[]}");
        server.answer("GET", "/rest/distribution/getTask", "\"ok\"");
        final MyTaskActivity tasks = open("distribution/MyTask", MyTaskActivity.class);
        final View list = tasks.findViewById(R.id.mRecyclerView);
        waitUntil(() -> findText(list, "领取") != null);
        // Claiming sends getTask and then asks for confirmation in an alert.
        findText(list, "领取").performClick();
        // The answer is replaced before the alert is confirmed, so the reload after the claim gets
        // the two tasks with status 1 and 3.
        server.answer("GET", "/rest/distribution/getMyTask", "{\"ifPop\":0,\"allTask\":[{\"id\":\"t1\",\"ifGet\":1}],"
                + "\"myTask\":[{\"id\":\"m1\",\"status\":1,\"type\":2},{\"id\":\"m2\",\"status\":3,\"type\":2}]}");
        confirmAlert(tasks);
        // The width check waits for layout, since screen positions mean nothing before it.
        waitUntil(() -> findText(list, "活动中") != null && findText(list, "活动中").getWidth() > 0);
        int[] first = new int[2], second = new int[2];
        findText(list, "活动中").getLocationOnScreen(first);
        findText(list, "已完成").getLocationOnScreen(second);
        // side by side in one row, not stacked
        assertEquals(first[1], second[1]);
        // The second task lies to the right of the first, so the row is laid out left to right.
        assertTrue(second[0] > first[0]);
    }

    @Test
    @Config(qualifiers = "en-rUS-w400dp-h3000dp")
    public void theIncomeMonthPickerShowsMonthAndYearWithoutTheDayInEnglish() throws Exception {
        // Only the income info is answered, which is enough for the date row to show.
        server.answer("GET", "/rest/distribution/getIncomeInfo", "{\"income\":\"8.80\",\"expectedIncome\":\"12.00\"}");
        final com.velnenia.shop.module.distribution.income.MyIncomeActivity income =
                open("distribution/MyIncome", com.velnenia.shop.module.distribution.income.MyIncomeActivity.class);
        waitUntil(() -> income.findViewById(R.id.mDateTv) != null);
        income.findViewById(R.id.mDateTv).performClick();
        waitUntil(() -> income.getSupportFragmentManager().findFragmentByTag("datePickerDialog") != null);
        // The picker is taken from the dialog's view by id, and its columns are collected further
        // down.
        View picker = income.getSupportFragmentManager().findFragmentByTag("datePickerDialog").getView().findViewById(R.id.mDatePicker);
        // the shown columns: month (0 to 11) and year (1900 to 2100), no day (1 to 28-31)
        java.util.List<String> shown = new java.util.ArrayList<>();
        // A date picker can keep the day column as a NumberPicker and only hide it, so the count
        // includes only columns that are shown.
        for (android.widget.NumberPicker column : columns(picker, new java.util.ArrayList<android.widget.NumberPicker>())) {
            if (column.isShown()) {
                // Each column is recorded as min-max, for example "0-11" for the months.
                shown.add(column.getMinValue() + "-" + column.getMaxValue());
            }
        }
        // The list is printed on failure, so a third column shows up in the message.
        assertEquals(shown.toString(), 2, shown.size());
        assertTrue(shown.toString(), shown.contains("0-11") && shown.contains("1900-2100"));
    }

    /**
     * Walks the view tree depth first and adds every NumberPicker to out in layout order; it does
     * not look inside a NumberPicker, and a view that is neither type adds nothing.
     */
    private static java.util.List<android.widget.NumberPicker> columns(View view, java.util.List<android.widget.NumberPicker> out) {
        if (view instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                columns(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        // The same list is returned, so a call can seed it and loop over the result in one
        // expression.
        return out;
    }
}
