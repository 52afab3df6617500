/*
 * Lists the four local stores an implementation must supply. The default methods only forward to
 * three of them under the names callers use, so implementing the four getters is enough.
 */
package com.velnenia.repository.base;

import com.velnenia.repository.local2.CacheStore;
import com.velnenia.repository.local2.SearchHistoryStore;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.local2.UserLocalStore;

/**
 * The local stores of app B.
 */
public interface RepositoryFactory {

    CacheStore getConfigRepository();

    SessionStore getLoginInfoRepository();

    UserLocalStore getUserInfoRepository();

    SearchHistoryStore getSearchHistoryRepository();

    // the names the domain and the screens call them by

    default CacheStore getCacheStore() {
        return getConfigRepository();
    }

    default SessionStore getSessionStore() {
        return getLoginInfoRepository();
    }

    default UserLocalStore getUserSession() {
        return getUserInfoRepository();
    }
}
