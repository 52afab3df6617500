/*
 * Shows thread search results as the community thread list. A new keyword is recorded in the
 * shared history and the list is reloaded with it.
 */
package com.briraria.buy.community.threadsearch;

import android.os.Bundle;

import com.briraria.buy.community.CommunityThreadListFragment;
import com.briraria.buy.old.common.OnSearchKeyChangedListener;

/**
 * Thread search results: the community thread list (posts-list) filtered by the search keyword.
 */
public class ResultFragment extends CommunityThreadListFragment implements OnSearchKeyChangedListener {

    public static ResultFragment newInstance(int topicId) {
        Bundle bundle = new Bundle();
        // Passes topicId and a fixed type of 0 as fragment arguments.
        bundle.putInt("topicId", topicId);
        bundle.putInt("type", 0);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSearchKeyChanged(String key) {
        // The keyword goes into the history first, then is set before reload so that the reload
        // uses it.
        HistoryFragment.addKeyword(key);
        setKeyword(key);
        reload();
    }
}
