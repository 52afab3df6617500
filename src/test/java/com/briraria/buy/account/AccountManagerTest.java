/*
 * Exercises AccountManager's static state against the app set up by BuyAppTest. It covers token
 * validity before and after updates, reading the current account back, and keeping the password
 * out of every stored or printed form.
 */
package com.briraria.buy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.briraria.buy.BuyAppTest;
import com.briraria.buy.old.common.http.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The v1 token and account are kept in app A's user store; a request is signed only while it has an access token and has not expired. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest extends BuyAppTest {

    @Test
    public void tokenIsValidOnlyWithAccessTokenAndBeforeItsExpiry() {
        // Nothing has been stored yet, so the token is invalid.
        assertFalse(AccountManager.isTokenValid());

        TokenInfo received = new TokenInfo();
        received.setAccessToken("tok-1");
        received.setMacKey("k");
        // Expiry is epoch milliseconds written as a string, one minute ahead.
        received.setExpiresAt(String.valueOf(System.currentTimeMillis() + 60_000));
        AccountManager.updateTokenInfo(null, received);
        assertEquals("tok-1", AccountManager.getTokenInfo().getAccessToken());
        assertTrue(AccountManager.isTokenValid());

        // The same object, now expired by 1 ms, replaces the stored token, and validity follows
        // the expiry alone.
        received.setExpiresAt(String.valueOf(System.currentTimeMillis() - 1));
        AccountManager.updateTokenInfo(null, received);
        assertFalse(AccountManager.isTokenValid());
    }

    @Test
    public void currentAccountIsReadBackFromTheUserStore() {
        Account account = new Account();
        account.setNickName("小明");
        account.setPhone("13800000000");
        // Both fields survive the round trip through setCurrentAccount.
        AccountManager.setCurrentAccount(account);
        assertEquals("小明", AccountManager.getCurrentAccount().getNickName());
        assertEquals("13800000000", AccountManager.getCurrentAccount().getPhone());
    }

    @Test
    public void passwordIsKeptNeitherInPreferencesNorInTheSavedAccount() {
        Account account = new Account();
        account.setPassWord("e14fcd72fc01736928c70c08a0328de5");
        // After save2Sp the value is checked in three places: the Account preferences key, the
        // serialized current account in SpDao, and toString.
        account.save2Sp();
        assertNull(app.getSharedPreferences("Account", Context.MODE_PRIVATE).getString("password", null));
        assertFalse(app.getSharedPreferences("SpDao", Context.MODE_PRIVATE).getString("current_account", "")
                .contains("e14fcd72fc01736928c70c08a0328de5"));
        assertFalse(account.toString().contains("e14fcd72fc01736928c70c08a0328de5"));
    }
}
