/*
 * Walks the pay password flow under ShopAppTestRunner with a lazily created application.
 * verifyThenOpenSetPassword logs in, routes to safe/verifyIdentity, checks that the phone is shown
 * masked, requests and submits an SMS code, and builds the SetPayPasswordActivity that the verify
 * screen starts. Each test then finds the two GridInputView pages inside the ViewPager through
 * inputs and collect, types a password into each, and presses the complete button on the second
 * page's parent. The tests check the toast, the number of set-password requests, the
 * set_pay_password local broadcast and when the screen finishes.
 */
package com.velnenia.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.shop.module.safe.SetPayPasswordActivity;
import com.velnenia.shop.module.safe.VerifyIdentityActivity;
import com.velnenia.uicore.GridInputView;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Safety: the identity is verified by an SMS code to the bound phone, then the pay password
 * is typed twice in GridInputView and set, the screen closing once the server has answered; two
 * different entries are refused.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SafetyJobTest extends ShopJobTestBase {

    private SetPayPasswordActivity verifyThenOpenSetPassword() throws Exception {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("safe/verifyIdentity").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        final VerifyIdentityActivity verify = Robolectric.buildActivity(VerifyIdentityActivity.class, intent).setup().get();
        String phone = ((TextView) verify.findViewById(R.id.mobilePhoneTextView)).getText().toString();
        // The text contains the number's first three digits but not the whole logged-in number, so
        // the phone is shown masked.
        assertTrue(phone, phone.contains("138") && !phone.contains("13800000000"));

        verify.findViewById(R.id.mGetVerificationCodeView).performClick();
        // The code is typed only after the toast confirms that the code was sent.
        ShopTestSupport.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.verificationCodeEditTextView)).setText("246810");
        verify.findViewById(R.id.verifyButton).performClick();
        // The verify screen finishes only once the check has been answered, so the request below
        // is recorded by then.
        ShopTestSupport.waitUntil(verify::isFinishing);
        // Only the first query value is read, so this checks the typed code without depending on
        // its parameter name.
        assertEquals("246810", server.lastRequest("PUT", "/rest/member/checkPayKeySms").queryParameters().values().iterator().next());

        // The next screen is started from the verify activity, not the application.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
    }

    /**
     * Collects depth-first in child order, so index 0 is the first pager page and index 1 the
     * second.
     */
    private static List<GridInputView> inputs(View root) {
        List<GridInputView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<GridInputView> found) {
        // A GridInputView found here is added without searching inside it.
        if (view instanceof GridInputView) {
            found.add((GridInputView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    @Test
    public void verifyIdentityThenSetThePayPasswordTwice() throws Exception {
        final SetPayPasswordActivity set = verifyThenOpenSetPassword();
        ViewPager pager = set.findViewById(R.id.mViewPager);
        List<GridInputView> pages = inputs(pager);
        assertEquals(2, pages.size());
        pages.get(0).setText("135790");
        // Filling the first page moves the pager on to the second.
        assertEquals(1, pager.getCurrentItem());
        pages.get(1).setText("135790");
        ((View) pages.get(1).getParent()).findViewById(R.id.completeButton).performClick();
        // the server's answer comes as a toast, then the screen finishes
        ShopTestSupport.waitUntil(() -> "支付密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(set.isFinishing());
        // Exactly one set-password request is sent for one press.
        assertEquals(1, server.requests("PUT", "/rest/member/setPayKey").size());
    }

    @Test
    public void theScreenStaysUntilThePasswordIsSetThenTellsThePayScreens() throws Exception {
        SetPayPasswordActivity set = verifyThenOpenSetPassword();
        final List<Intent> told = new ArrayList<>();
        // The receiver is registered before the button is pressed, so it cannot miss the
        // broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("set_pay_password"));
        List<GridInputView> pages = inputs(set.findViewById(R.id.mViewPager));
        pages.get(0).setText("135790");
        pages.get(1).setText("135790");
        ((View) pages.get(1).getParent()).findViewById(R.id.completeButton).performClick();
        // a finished screen is destroyed, which drops its request, so it waits for the answer
        assertFalse(set.isFinishing());
        // The broadcast arrives once, and the screen finishes only after it.
        ShopTestSupport.waitUntil(() -> told.size() == 1);
        assertTrue(set.isFinishing());
    }

    @Test
    public void twoDifferentEntriesAreRefused() throws Exception {
        SetPayPasswordActivity set = verifyThenOpenSetPassword();
        List<GridInputView> pages = inputs(set.findViewById(R.id.mViewPager));
        pages.get(0).setText("135790");
        pages.get(1).setText("135791");
        ((View) pages.get(1).getParent()).findViewById(R.id.completeButton).performClick();
        // The mismatch is refused on the device. The toast is already there without any wait, no
        // request is sent and the screen stays open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("PUT", "/rest/member/setPayKey").isEmpty());
        assertTrue(!set.isFinishing());
    }
}
