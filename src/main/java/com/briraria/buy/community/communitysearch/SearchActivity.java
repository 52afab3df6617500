/*
 * Searches communities by keyword. The screen holds a search box and a CommunityListFragment in
 * lytResult. Pressing search on the soft keyboard, or Enter, hides the keyboard, hands the trimmed
 * text to the fragment and reloads it. etSearch is set in createDataView, which must have run
 * before onCreate uses it.
 */
package com.briraria.buy.community.communitysearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.common.SoftInputUtil;
import com.briraria.buy.community.CommunityListFragment;

/**
 * 社区搜索：按关键字搜索可加入的社区
 */
public class SearchActivity extends BaseActivity {

    CommunityListFragment communityListFragment;
    EditText etSearch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("搜索社区");
        // Reuses a fragment already in lytResult, such as one restored after recreation, so a
        // second list is not added on top of it.
        communityListFragment = (CommunityListFragment) getSupportFragmentManager().findFragmentById(R.id.lytResult);
        if (communityListFragment == null) {
            communityListFragment = new CommunityListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lytResult, communityListFragment).commit();
        }
        etSearch.setHint("搜索社区");
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                SoftInputUtil.hideSoftInputMode(this, etSearch, true);
                communityListFragment.setKeyword(etSearch.getText().toString().trim());
                communityListFragment.reload();
                // Returning true consumes the action. Any other action returns false and is
                // handled elsewhere.
                return true;
            }
            return false;
        });
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_activity_keyword, null);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        return view;
    }
}
