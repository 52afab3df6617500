/*
 * Drives the message screen through the router: a login is seeded, the "message" route is started
 * from the application, and the intent it leaves is built into an activity whose customer-service
 * row must start the chat screen.
 */
package com.velnenia.shop;

import android.content.Intent;

import com.velnenia.shop.module.message.MessageCenter;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the message center opens from its route and leads to customer service; its
 * back button leaves.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessagesJobTest extends ShopJobTestBase {

    @Test
    public void messageCenterLeadsToCustomerService() {
        SettingsJobTest.logIn(app);
        Flight.from(app).to("message").start();
        // The router is started from the application, so the started intent is read from the
        // application's shadow rather than from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageCenter.class.getName(), intent.getComponent().getClassName());
        MessageCenter center = Robolectric.buildActivity(MessageCenter.class, intent).setup().get();

        center.findViewById(R.id.customerServiceContainer).performClick();
        // The chat screen is matched by its class name string; if the click started nothing,
        // getNextStartedActivity returns null and the chained call fails with a
        // NullPointerException.
        assertEquals("com.velnenia.shop.im.ChatActivity",
                shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
