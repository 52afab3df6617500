/*
 * Shows the search input bar and passes its actions to the host activity through SearchCallBack.
 * The host is captured in onAttach. Text can be prefilled from the "searchText" argument or set
 * later by onBeginSearch. Pressing the keyboard search key sends the text to onSearch, and cancel
 * either returns from results or closes the activity.
 */
package com.briraria.buy.v2.module.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Fragment;

public class PrepareSearchFragment extends BaseV2Fragment {

    private EditText etSearch;
    private SearchCallBack mCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SearchCallBack, or this cast throws ClassCastException
        // when the fragment attaches.
        mCallBack = (SearchCallBack) context;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_prepare_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            etSearch.setText(getArguments().getString("searchText", ""));
            // Puts the cursor after the prefilled text.
            etSearch.setSelection(etSearch.length());
        }
        setOnSearchClickListener();
        setOnCancelClickListener();
    }

    public void onBeginSearch(String searchText) {
        // Calls made while the fragment is not resumed are ignored, not queued.
        if (isResumed()) {
            etSearch.setText(searchText);
            etSearch.setSelection(etSearch.length());
        }
    }

    @Override
    protected void bindView() {
        etSearch = (EditText) findViewById(R.id.et_search);
    }

    private void setOnSearchClickListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                    mCallBack.onSearch(etSearch.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void setOnCancelClickListener() {
        findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the host whether results are showing. If they are, it goes back to them;
                // otherwise there is nothing to return to and the activity closes.
                if (mCallBack.isShowSearch()) {
                    mCallBack.onBackSearch();
                } else {
                    getActivity().finish();
                }
            }
        });
    }
}
