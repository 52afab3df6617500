/*
 * Shows the search text box, pre-filled from its arguments, and hands the entered text to the host
 * activity through SearchCallBack when the toolbar search action or the keyboard's search key is
 * used. The soft keyboard opens when the view is created or the fragment is shown again, and
 * closes when the fragment is hidden or a search is sent. The host can also replace the text
 * through onBeginSearch.
 */
package com.briraria.buy.module.search;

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
    private  SearchCallBack mCallBack;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement SearchCallBack, or this cast throws ClassCastException
        // at attach time.
        mCallBack=(SearchCallBack)context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments()!=null){
            etSearch.setText(getArguments().getString("searchText",""));
            etSearch.setHint(getArguments().getString("hint",""));
            // Puts the cursor after the pre-filled text.
            etSearch.setSelection(etSearch.length());
        }
        changeInputSoftKey(true);
        setOnSearchClickListener();
        setOnSoftInputSearchClickListener();
    }

    public void onBeginSearch(String searchText){
        // Calls made while the fragment is not resumed change nothing.
        if(isResumed()) {
            etSearch.setText(searchText);
            etSearch.setSelection(etSearch.length());
        }
    }
    @Override
    protected void bindView() {
        etSearch=findViewById(R.id.et_search);
    }

    private void setOnSoftInputSearchClickListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action lets
                // the default handling run.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    changeInputSoftKey(false);
                    mCallBack.onSearch(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeInputSoftKey(!hidden);
    }

    private void changeInputSoftKey(boolean isOpen) {
        // Does nothing before bindView has set the field.
        if(etSearch!=null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (isOpen) {
                    // Focus is forced first because showSoftInput acts on the focused view.
                    etSearch.setFocusable(true);
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.requestFocus();
                    imm.showSoftInput(etSearch, 0);
                } else
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        }
    }

    private void setOnSearchClickListener() {
        findViewById(R.id.toolbar_action_search)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeInputSoftKey(false);
                        mCallBack.onSearch(etSearch.getText().toString());
                    }
                });
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_prepare_search;
    }
}
