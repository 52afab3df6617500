/*
 * Checks that the session written at login outlives the objects that wrote it. One
 * LocalRepositoryFactory saves the token and the member. A second factory on the same Application
 * reads both back, and after both stores are cleared a third factory finds nothing. Because each
 * factory starts with no in-memory state, the later reads only pass if the earlier writes were
 * persisted. A second test expects saving an empty token to throw.
 */
package com.velnenia.repository;

import android.app.Application;

import com.google.gson.Gson;
import com.velnenia.repository.base.RepositoryFactory;
import com.velnenia.repository.local.LocalRepositoryFactory;
import com.velnenia.repository.local2.UserLocalStore;
import com.velnenia.repository.remote.data.LoginSuccessEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.ShopAppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The session (token and user) kept on the device: saved at login, read back by the stores of a
 * new process, cleared at logout.
 */
@RunWith(ShopAppTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {

    @Test
    public void sessionSurvivesRestartAndIsClearedOnLogout() {
        Application app = RuntimeEnvironment.getApplication();
        // The login response is parsed with Gson, so the member saved below has exactly the fields
        // of the server's JSON; ifVip 1 is what isVip is later expected to report as true.
        LoginSuccessEntity login = new Gson().fromJson("{\"token\":\"tk-9\",\"ifBind\":true,"
                + "\"member\":{\"id\":\"m1\",\"nickName\":\"小红\",\"mobile\":\"13900000000\",\"ifVip\":1}}",
                LoginSuccessEntity.class);
        RepositoryFactory before = new LocalRepositoryFactory(app);
        before.getSessionStore().saveToken(login.getToken());
        before.getUserSession().saveMember(login.getMember());

        // A brand new factory holds nothing from the one above, so every read through it has to
        // come from stored data.
        RepositoryFactory after = new LocalRepositoryFactory(app);
        assertTrue(after.getSessionStore().hasSession());
        assertEquals("tk-9", after.getSessionStore().getToken());
        UserLocalStore user = after.getUserSession();
        assertTrue(user.isLoggedIn());
        assertEquals("m1", user.getUserId());
        assertEquals("小红", user.getUserInfo().getNickname());
        assertEquals("13900000000", user.getMobile());
        assertTrue(user.isVip());

        // Both the token store and the user store are cleared, because the assertions below check
        // each of them separately through a third factory.
        after.getSessionStore().clear();
        user.clear();
        RepositoryFactory next = new LocalRepositoryFactory(app);
        assertFalse(next.getSessionStore().hasSession());
        // Once cleared, getToken reports an empty string, not null.
        assertEquals("", next.getSessionStore().getToken());
        assertFalse(next.getUserSession().isLoggedIn());
    }

    @Test(expected = RuntimeException.class)
    public void emptyTokenIsRejected() {
        // Any RuntimeException, subclasses included, satisfies the expected exception on an empty
        // token.
        new LocalRepositoryFactory(RuntimeEnvironment.getApplication()).getSessionStore().saveToken("");
    }
}
