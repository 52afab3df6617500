/*
 * Hosts two fragments in one container and switches between them: a preparation screen for
 * entering a post query, and a result list of matching posts. Fragments are first looked up by tag
 * so that instances the fragment manager restored are reused, and new ones are created only when
 * none is found. The activity implements SearchCallBack: onBeginSearch shows the preparation
 * screen with the given text, and onSearch shows the results for a keyword. Each switch adds the
 * target fragment on first use, hides the other one if it is added, and commits with commitNow, so
 * isAdded already reflects the change when the follow-up call runs.
 */
package com.briraria.buy.module.search.post;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.module.search.PrepareSearchFragment;
import com.briraria.buy.module.search.SearchCallBack;

public class CommunitySearchActivity extends BaseV2Activity implements SearchCallBack {
    private PrepareSearchFragment prepareSearchFragment;
    private CommunitySearchFragment searchFragment;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // These tags must match the ones passed to transaction.add below, or a recreated activity
        // would build a second copy of each fragment next to the restored one.
        prepareSearchFragment = (PrepareSearchFragment) getSupportFragmentManager().findFragmentByTag("PrepareSearchFragment");
        searchFragment = (CommunitySearchFragment) getSupportFragmentManager().findFragmentByTag("CommunitySearchFragment");
        if (prepareSearchFragment == null) {
            prepareSearchFragment = new PrepareSearchFragment();
            // An empty arguments bundle keeps getArguments non-null until the fragment is first
            // added and its real arguments replace it.
            prepareSearchFragment.setArguments(new Bundle());
        }
        if (searchFragment == null) {
            searchFragment = new CommunitySearchFragment();
            searchFragment.setArguments(new Bundle());
        }
        // The preparation screen is opened with empty text only when it is not attached yet; a
        // restored activity leaves its fragments as the fragment manager brought them back.
        if (!prepareSearchFragment.isAdded()) {
            showPrepareSearchFragment("");
        }
    }

    /**
     * On first use the text and the post-search hint reach the preparation fragment as arguments.
     * On later calls it is only shown again, and the text is handed over through onBeginSearch.
     */
    private void showPrepareSearchFragment(String searchText) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean prepareSearchFragmentAdded = true;
        if (!prepareSearchFragment.isAdded()) {
            prepareSearchFragmentAdded = false;
            Bundle b = new Bundle();
            b.putString("searchText", searchText);
            b.putString("hint", getString(R.string.tip_search_post));
            prepareSearchFragment.setArguments(b);
            transaction.add(R.id.fl_container, prepareSearchFragment, "PrepareSearchFragment");
        }
        if (searchFragment.isAdded()) {
            transaction.hide(searchFragment);
        }
        transaction.show(prepareSearchFragment);
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // onBeginSearch is called on it.
        transaction.commitNow();
        if(prepareSearchFragmentAdded){
            // Only when the fragment was already added before this call; the query is pushed to
            // it after the commit.
            prepareSearchFragment.onBeginSearch(searchText);
        }
    }

    /**
     * Mirrors showPrepareSearchFragment for the result list: a first call passes the keyword as
     * the "searchText" argument, and later calls reuse the added fragment and reveal it.
     */
    private void showSearchFragment(String keyword) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean added = true;
        if (!searchFragment.isAdded()) {
            added = false;
            Bundle b = new Bundle();
            b.putString("searchText", keyword);
            searchFragment.setArguments(b);
            transaction.add(R.id.fl_container, searchFragment, "CommunitySearchFragment");
        }
        if (prepareSearchFragment.isAdded()) {
            transaction.hide(prepareSearchFragment);
        }
        transaction.show(searchFragment);
        transaction.commitNow();
        // A freshly added fragment searches for the keyword of its arguments when its view is
        // made; an already added one gets the new keyword through onSearch.
        if(added){
            searchFragment.onSearch(keyword);
        }
    }

    @Override
    public void onSearch(String keyword) {
        showSearchFragment(keyword);
    }

    @Override
    public void onBeginSearch(String keyword) {
        showPrepareSearchFragment(keyword);
    }

    @Override
    public boolean isShowSearch() {
        // Stays true once the result fragment has been added, even while it is hidden behind the
        // preparation screen.
        return searchFragment.isAdded();
    }

    /**
     * 返回操作
     */
    @Override
    public void onBackSearch() {
            // Returns from the preparation screen to the result list, but only if a search has
            // already been shown; otherwise it does nothing.
            if (isShowSearch()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (prepareSearchFragment.isAdded()) {
                    transaction.hide(prepareSearchFragment);
                }
                transaction.show(searchFragment);
                transaction.commitNow();
            }
    }
}
