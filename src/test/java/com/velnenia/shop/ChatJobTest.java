/*
 * Follows the "customerService" route as a logged-in user into ChatActivity and checks the
 * fragment that activity attaches. The activity is built from the exact intent the route started,
 * so whatever extras the route set reach it. The fragment is not present as soon as setup returns,
 * so the test polls for its "chatFragment" tag before reading the arguments it was given.
 */
package com.velnenia.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hyphenate.helpdesk.model.Content;
import com.velnenia.shop.im.ChatActivity;
import com.velnenia.shop.im.NewChatFragment;

import org.dalmemex.flight.Flight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer-service chat over the Hyphenate stand-in: the route opens ChatActivity, which
 * logs the user in to the chat service and shows the app's chat fragment for the service number,
 * with the logged-in user as the visitor.
 */
@RunWith(ShopAppTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatJobTest extends ShopJobTestBase {

    @Test
    public void customerServiceOpensTheChatFragment() throws Exception {
        // The login has to come first: the visitor passed to the chat fragment is checked for the
        // member's phone.
        SettingsJobTest.logIn(app);
        Flight.from(app).to("customerService").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The fragment appears only some time after setup, so the test polls instead of looking it
        // up once.
        ShopTestSupport.waitUntil(() -> chat.getSupportFragmentManager().findFragmentByTag("chatFragment") != null);
        Fragment fragment = chat.getSupportFragmentManager().findFragmentByTag("chatFragment");
        assertEquals(NewChatFragment.class, fragment.getClass());

        Bundle arguments = fragment.getArguments();
        assertEquals("IM_SERVICE_NUMBER", arguments.getString("extra_service_im_number"));
        // The visitor Content wraps a JSON object, and the phone is read from it with optString,
        // which yields an empty string rather than throwing when the key is absent.
        Content visitor = arguments.getParcelable("extra_visitor_info");
        assertEquals("13800000000", visitor.getContent().optString("phone"));
    }
}
