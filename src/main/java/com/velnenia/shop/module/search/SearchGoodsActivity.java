/*
 * Hosts the search flow in one container, keeping a prepare page and a results page both added and
 * switching between them with show and hide. It is the SearchNavigator that both fragments cast
 * their context to. Each switch commits synchronously, then passes the keyword to the page now
 * shown.
 */
package com.velnenia.shop.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;

public class SearchGoodsActivity extends AbstractControlActivity implements SearchNavigator {
    private PrepareSearchFragment prepareFragment;
    private SearchGoodsFragment resultFragment;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_container);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Fragments restored by the FragmentManager are found again by their class-name tags, so a
        // recreated activity reuses them instead of adding duplicates.
        prepareFragment = (PrepareSearchFragment) getSupportFragmentManager()
                .findFragmentByTag(PrepareSearchFragment.class.getName());
        if (prepareFragment == null) {
            prepareFragment = new PrepareSearchFragment();
        }

        resultFragment = (SearchGoodsFragment) getSupportFragmentManager()
                .findFragmentByTag(SearchGoodsFragment.class.getName());
        if (resultFragment == null) {
            resultFragment = new SearchGoodsFragment();
        }
        // Both fragments are added in one transaction only when the prepare page is not yet added;
        // commitNow runs it at once, so later navigation calls find both fragments added.
        if (!prepareFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, prepareFragment, PrepareSearchFragment.class.getName())
                    .add(R.id.container, resultFragment, SearchGoodsFragment.class.getName())
                    .show(prepareFragment)
                    .hide(resultFragment)
                    .commitNow();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPrepare(CharSequence keyword) {
        // The transaction is committed synchronously, so it has already run when the keyword is
        // handed to the prepare page.
        getSupportFragmentManager()
                .beginTransaction()
                .show(prepareFragment)
                .hide(resultFragment)
                .commitNow();
        prepareFragment.setKeyword(keyword);
    }

    @Override
    public void showResults(CharSequence keyword) {
        getSupportFragmentManager()
                .beginTransaction()
                .show(resultFragment)
                .hide(prepareFragment)
                .commitNow();
        resultFragment.setKeyword(keyword);

    }

}
