/*
 * Keyword search over courses in one subcategory. The subcategory from the start intent becomes
 * the argument of a CourseListFragment in lytResult. Each search action on etSearch hides the
 * keyboard, sets the trimmed keyword on that fragment and reloads it. The fragment does the
 * request and the list; this screen only feeds it the keyword.
 */
package com.briraria.buy.childstudy.search;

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
import com.briraria.buy.childstudy.ChildStudyFragment;
import com.briraria.buy.childstudy.CourseListFragment;
import com.briraria.buy.childstudy.StudyTypeActivity;
import com.briraria.buy.common.SoftInputUtil;

import java.util.ArrayList;

/**
 * 课程搜索：在当前小类里按关键字搜索课程
 */
public class SearchActivity extends BaseActivity {

    CourseListFragment courseListFragment;
    EditText etSearch;

    /**
     * @param ageRangeList 年龄段（可为 null；本页只按关键字搜索）
     * @param subCategory  搜索限定的小类
     */
    public static void start(Context context, ArrayList<StudyTypeActivity.AgeRange> ageRangeList,
                             ChildStudyFragment.MainCategory.SubCategory subCategory) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("subCategory", subCategory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackButton();
        setTitle("搜索课程");
        Bundle bundle = new Bundle();
        // The subcategory is copied from the intent into the fragment's argument bundle under the
        // same key.
        bundle.putSerializable("subCategory", getIntent().getSerializableExtra("subCategory"));
        // After recreation the restored fragment is reused, and setArguments is skipped because it
        // already carries them.
        courseListFragment = (CourseListFragment) getSupportFragmentManager().findFragmentById(R.id.lytResult);
        if (courseListFragment == null) {
            courseListFragment = new CourseListFragment();
            courseListFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.lytResult, courseListFragment).commit();
        }
        etSearch.setHint("搜索课程");
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // This accepts the search IME action or Enter; event is null for plain IME actions,
            // hence the check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                SoftInputUtil.hideSoftInputMode(this, etSearch, true);
                // Trimming means "  art " searches for "art", and a blank box sends an empty
                // keyword.
                courseListFragment.setKeyword(etSearch.getText().toString().trim());
                courseListFragment.reload();
                // Returning true consumes the action so the IME does not handle it further.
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
