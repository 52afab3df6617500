/*
 * Base screen for search. Subclasses supply the hot and history terms and the TextWatcher methods,
 * and showSearchResult puts a fresh SearchResultFragment carrying the term into the result area.
 */
package com.briraria.android.framework.search;

import android.os.Bundle;
import android.text.TextWatcher;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.android.framework.R;

import java.util.List;

/**
 * 搜索页面的基类：热门搜索、搜索记录，以及把搜索词交给 SearchResultFragment 显示结果
 */
public abstract class BaseSearchActivity extends BaseActivity implements TextWatcher {

    /** SearchResultFragment 参数中的搜索词 */
    public static final String KEY_SEARCH = "search_key";

    /** 热门搜索词 */
    public abstract List<String> getHotSearchInfoes();

    /** 搜索记录 */
    public abstract List<String> getHistorySearchInfoes();

    /**
     * 在搜索结果区显示搜索词 key 的 SearchResultFragment
     */
    public void showSearchResult(String key) {
        // A new fragment is made on each call, so each search replaces the previous result
        // fragment instead of updating it.
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH, key);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets this run even after the activity has saved its state; a
        // change made then may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lytSearchResult, fragment)
                .commitAllowingStateLoss();
    }
}
