/*
 * Post search screen that stacks three panels: history, prompts and results. On first creation it
 * adds all three and hides results and prompts, so history shows first. The toolbar's search field
 * sends every text change to the prompt panel. The keyboard's search action, or a prompt the user
 * picks, leads to onSearchKeyChanged, which stores the key, puts it in the field, hides prompts
 * and history, shows the results and passes the key to them.
 */
package com.briraria.buy.community.threadsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.old.common.OnSearchKeyChangedListener;
import com.briraria.buy.common.SoftInputUtil;

public class SearchActivity extends BaseActivity implements OnSearchKeyChangedListener {
    public static void start(Context fromContext) {
        Intent intent = new Intent(fromContext, SearchActivity.class);
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The fragment manager has already restored the three fragments and their hidden state.
            historyFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.lytHistory);
            resulFragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.lytResult);
            promptFragment = (PromptFragment) getSupportFragmentManager().findFragmentById(R.id.lytPrompt);
            initViews();
            return;
        }
        // Results and prompts start hidden; the result fragment is created with argument 0.
        historyFragment = new HistoryFragment();
        resulFragment = ResultFragment.newInstance(0);
        promptFragment = new PromptFragment();
        // Each transaction is committed separately and runs later, in order, so the adds happen
        // before the two hides.
        getSupportFragmentManager().beginTransaction().add(R.id.lytHistory, historyFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.lytResult, resulFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.lytPrompt, promptFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(resulFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(promptFragment).commit();
        initViews();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root's layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.search_activity_search, null);
    }

    FrameLayout lytHistory;
    FrameLayout lytPrompt;
    FrameLayout lytResult;
    HistoryFragment historyFragment;
    ResultFragment resulFragment;
    PromptFragment promptFragment;
    EditText etContent;

    private void initViews() {
        lytHistory = (FrameLayout) findViewById(R.id.lytHistory);
        lytPrompt = (FrameLayout) findViewById(R.id.lytPrompt);
        lytResult = (FrameLayout) findViewById(R.id.lytResult);
        // A throwaway LinearLayout is passed only for layout parameters; the toolbar view is then
        // swapped in for the custom toolbar's children.
        View toolbar = getLayoutInflater().inflate(R.layout.toolbar_community_search, new LinearLayout(this), false);
        toolbar.findViewById(R.id.btnFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The keyboard is hidden after finish so it does not stay on screen while the
                // activity closes.
                SoftInputUtil.hideSoftInputMode(SearchActivity.this, etContent, true);
            }
        });
        getCustomToolbar().removeAllViews();
        getCustomToolbar().addView(toolbar);
        etContent = (EditText) toolbar.findViewById(R.id.etSearch);
        etContent.setHint("搜索帖子");
        SoftInputUtil.hideSoftInputMode(this, etContent, false);
        etContent.addTextChangedListener(editTextChangedListener);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so the field consumes all of them, not only
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String searchText = etContent.getText().toString().trim();
                    //搜索
                    if (!TextUtils.equals(lastSearchKey, searchText)) {
                        onSearchKeyChanged(searchText);
                    }
                    //从键盘上消失
                    SoftInputUtil.hideSoftInputMode(SearchActivity.this, etContent, true);
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after the activity is torn down; etContent was set in initViews.
        SoftInputUtil.hideSoftInputMode(this, etContent, true);
    }

    /**
     * Holds the last key passed to onSearchKeyChanged, from the keyboard or the prompt panel.
     */
    private String lastSearchKey;

    @Override
    public void onSearchKeyChanged(String newSearchKey) {
        lastSearchKey = newSearchKey;
        // The watcher is removed around setText so that writing the chosen key does not reach the
        // prompt panel as typed text and mark it to show again.
        if (!TextUtils.equals(etContent.getText().toString(), newSearchKey)) {
            etContent.removeTextChangedListener(editTextChangedListener);
            etContent.setText(newSearchKey);
            etContent.addTextChangedListener(editTextChangedListener);
        }
        // The prompt panel is told first, so it clears its flag and hides.
        promptFragment.onSearchKeyChanged(newSearchKey);
        //隐藏历史
        //展示搜索结果
        if (historyFragment.isVisible()) {

            getSupportFragmentManager().beginTransaction().hide(historyFragment).commitAllowingStateLoss();
        }
        // The result panel is shown only when hidden, then gets the key whether it was already
        // visible or not.
        if (!resulFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(resulFragment).commitAllowingStateLoss();
        }
        resulFragment.onSearchKeyChanged(newSearchKey);

    }

    /**
     * Only onTextChanged is used: it passes each new text, empty or not, to the prompt panel.
     */
    TextWatcher editTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            promptFragment.onTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
