/*
 * Hosts two fragments in fl_container: a prepare-search fragment and a goods results fragment. It
 * switches between them by hiding and showing instead of replacing them, so each keeps its state.
 * As their SearchCallBack, it receives onSearch, onBeginSearch and onBackSearch from them. After
 * recreation, the fragments are found again by tag rather than created anew. The "isNameSearch"
 * extra picks which one is shown first.
 */
package com.briraria.buy.v2.module.goods.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.module.search.PrepareSearchFragment;
import com.briraria.buy.v2.module.search.SearchCallBack;

public class SearchGoodsActivity extends BaseV2Activity implements SearchCallBack {
    private PrepareSearchFragment prepareSearchFragment;
    private SearchGoodsFragment searchFragment;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_search;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // After recreation, the fragment manager has already restored fragments under these tags,
        // so the existing instances are reused.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            prepareSearchFragment = (PrepareSearchFragment) fragmentManager.findFragmentByTag("PrepareSearchFragment");
            searchFragment = (SearchGoodsFragment) fragmentManager.findFragmentByTag("SearchGoodsFragment");
        }
        if (prepareSearchFragment == null) {
            prepareSearchFragment = new PrepareSearchFragment();
            // Placeholder arguments, replaced with real ones when the fragment is first added.
            prepareSearchFragment.setArguments(new Bundle());
        }
        if (searchFragment == null) {
            searchFragment = new SearchGoodsFragment();
            searchFragment.setArguments(new Bundle());
        }

        // Restored fragments keep their own shown/hidden state.
        if (prepareSearchFragment.isAdded() || searchFragment.isAdded()) return;

        if (getIntent().getBooleanExtra("isNameSearch", false)) {
            showSearchFragment("");
        } else {
            showPrepareSearchFragment("");
        }
    }

    private void showPrepareSearchFragment(String searchText) {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // When the fragment is added for the first time, the text travels in its arguments, so
        // onBeginSearch runs only for a fragment that already exists. For example, a first call
        // with "" adds it with searchText "", and a later call with "shoes" just shows it and
        // calls onBeginSearch("shoes").
        boolean isNeedSearch = true;
        if (!prepareSearchFragment.isAdded()) {
            isNeedSearch = false;
            Bundle arguments = new Bundle();
            arguments.putString("searchText", searchText);
            prepareSearchFragment.setArguments(arguments);
            transaction.add(R.id.fl_container, prepareSearchFragment, "PrepareSearchFragment");
        }

        if (searchFragment.isAdded()) transaction.hide(searchFragment);
        transaction.show(prepareSearchFragment);
        // commitNow runs the transaction synchronously, so the fragment is added and visible
        // before onBeginSearch is called on it.
        transaction.commitNow();
        if (isNeedSearch) {
            prepareSearchFragment.onBeginSearch(searchText);
        }
    }

    private void showSearchFragment(String searchText) {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        boolean isNeedSearch = true;
        if (!searchFragment.isAdded()) {
            isNeedSearch = false;
            Bundle arguments = new Bundle();
            // The type falls back to -1 when the intent has no "type" extra, and the category ids
            // are null when absent.
            arguments.putInt("type", getIntent().getIntExtra("type", -1));
            arguments.putString("searchText", searchText);
            arguments.putString("categoryId", getIntent().getStringExtra("categoryId"));
            arguments.putString("secondCategoryId", getIntent().getStringExtra("secondCategoryId"));
            searchFragment.setArguments(arguments);

            transaction.add(R.id.fl_container, searchFragment, "SearchGoodsFragment");
        }

        if (prepareSearchFragment.isAdded()) transaction.hide(prepareSearchFragment);

        transaction.show(searchFragment);
        transaction.commitNow();
        // As above, only a fragment that already existed gets the new text through onSearch.
        if (isNeedSearch) searchFragment.onSearch(searchText);
    }

    @Override
    public void onSearch(String searchText) {
        showSearchFragment(searchText);
    }

    @Override
    public void onBeginSearch(String searchText) {
        showPrepareSearchFragment(searchText);
    }

    @Override
    public boolean isShowSearch() {
        // Stays true once the results fragment has been added, even while it is hidden.
        return searchFragment.isAdded();
    }

    @Override
    public void onBackSearch() {
        // Goes back to the results fragment only if it was ever added; otherwise nothing changes.
        if (isShowSearch()) {
            FragmentManager childFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            if (prepareSearchFragment.isAdded()) transaction.hide(prepareSearchFragment);
            transaction.show(searchFragment);
            transaction.commitNow();
        }
    }
}
