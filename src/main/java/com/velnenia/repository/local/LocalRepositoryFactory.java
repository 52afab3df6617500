/*
 * Hands out the local stores. The config, session and user-info stores are created once and kept
 * in the BaseRepository cache under fixed string keys, so later calls get the same object. The
 * search-history store is instead built fresh on every call.
 */
package com.velnenia.repository.local;

import android.app.Application;

import com.velnenia.repository.base.BaseRepository;
import com.velnenia.repository.base.RepositoryFactory;
import com.velnenia.repository.local2.CacheStore;
import com.velnenia.repository.local2.SearchHistoryStore;
import com.velnenia.repository.local2.SessionStore;
import com.velnenia.repository.local2.UserLocalStore;

public class LocalRepositoryFactory extends BaseRepository implements RepositoryFactory {

    public LocalRepositoryFactory(Application application) {
        super(application);
    }

    @Override
    public CacheStore getConfigRepository() {
        if (!hasCache("LocalConfigRepository")) {
            putCache("LocalConfigRepository", new LocalConfigRepository(getContext()));
        }
        return (CacheStore) getCache("LocalConfigRepository");
    }

    /**
     * Only this getter is synchronized, so two threads cannot each create a token store through
     * it.
     */
    @Override
    public synchronized SessionStore getLoginInfoRepository() {
        if (!hasCache("LocalLoginInfoRepository")) {
            putCache("LocalLoginInfoRepository", new LocalTokenRepository(getContext()));
        }
        return (SessionStore) getCache("LocalLoginInfoRepository");
    }

    @Override
    public UserLocalStore getUserInfoRepository() {
        if (!hasCache("LocalUserInfoRepository")) {
            putCache("LocalUserInfoRepository", new LocalUserInfoRepository(getContext()));
        }
        return (LocalUserInfoRepository) getCache("LocalUserInfoRepository");
    }

    @Override
    public SearchHistoryStore getSearchHistoryRepository() {
        // Each instance opens the same "searchHistory" preferences file, so separate instances see
        // the same keywords.
        return new LocalSearchHistoryRepository(getContext());
    }


}
