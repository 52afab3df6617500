/*
 * Keeps the user's search keyword history by passing reads, additions and clearing straight to
 * SearchHistoryStore, with no logic, caching or checks of its own.
 */
package com.velnenia.domain.impl;

import com.velnenia.domain.SearchHistory;
import com.velnenia.repository.local2.SearchHistoryStore;

class SearchHistoryDomainImpl implements SearchHistory {

    private SearchHistoryStore store;

    SearchHistoryDomainImpl(SearchHistoryStore store) {
        this.store = store;
    }

    @Override
    public String[] getKeywords() {
        return store.getKeywords();
    }

    @Override
    public void addKeyword(String keyword) {
        store.addKeyword(keyword);
    }

    @Override
    public void clearKeywords() {
        store.clearKeywords();
    }
}
