/*
 * Builds a search box from an inflated layout holding an edit text and a clear image. The
 * constructor wires three internal listeners. Typing toggles the clear image and is forwarded to
 * an optional outside TextWatcher. Tapping the image empties the field and calls onSearchClick.
 * The keyboard's search action hides the keyboard and passes the current text to onSearch. The
 * listener and watcher fields are read only when these callbacks fire, so they can be set at any
 * time after construction.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIEditText;
import com.velnenia.uicore.widget.UIImage;

public class SearchEditTextView extends LinearLayoutCompat {

    private UIEditText searchEditText;
    private UIImage clearButton;
    private OnSearchListener onSearchListener;
    /**
     * Holds a single watcher that the internal watcher forwards every callback to, so setting a
     * new one replaces the previous one instead of adding to it.
     */
    private TextWatcher searchTextWatcher;


    public SearchEditTextView(Context context) {
        this(context, null);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root adds the layout's children directly to it. The layout
        // must supply views with ids searchEditText and clearButton of the cast types.
        View.inflate(context, R.layout.layout_search_edit_text, this);
        searchEditText = (UIEditText) findViewById(R.id.searchEditText);
        setGravity(Gravity.CENTER_VERTICAL);
        clearButton = (UIImage) findViewById(R.id.clearButton);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (searchTextWatcher != null) {
                    searchTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear image only while there is text; for example, deleting the last
                // character gives length 0 and hides it.
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (searchTextWatcher != null) {
                    searchTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchTextWatcher != null) {
                    searchTextWatcher.afterTextChanged(s);
                }
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setSearchText, so the watcher above fires and hides the
                // clear image before the listener is told.
                setSearchText("");
                if (null != onSearchListener) {
                    onSearchListener.onSearchClick();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the IME search action by returning true; other actions return
                // false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setKeyboardVisible(false);
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(searchEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // If the hint attribute is absent, getString yields null and the field shows no hint.
        // recycle must come after the last read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SearchEditTextView);
        searchEditText.setHint(ta.getString(R.styleable.SearchEditTextView_searchEditText_hint));
        ta.recycle();

    }

    public String getSearchContent() {
        return searchEditText.getText().toString();
    }

    public void setOnSearchClickListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        void onSearchClick();

        void onSearch(String content);
    }

    public void setSearchText(CharSequence text) {
        searchEditText.setText(text);
        // Moves the cursor to the end of the new text; for example, setting "abc" places it at
        // index 3.
        searchEditText.setSelection(searchEditText.length());
    }

    public void setSearchTextWatch(TextWatcher textWatcher) {
        searchTextWatcher = textWatcher;
    }

    /**
     * Click listeners go to the inner edit text only, so taps on the clear image or on the
     * surrounding layout do not reach them.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        searchEditText.setOnClickListener(l);
    }

    public void setKeyboardVisible(boolean visible) {
        if (null != searchEditText) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                if (visible) {
                    // Turns focusability back on first, since setEditTextFocus(false) may have
                    // switched it off and requestFocus would then fail.
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                    inputMethodManager.showSoftInput(searchEditText, 0);
                } else {
                    // Hides the keyboard by the field's window token without changing focus or
                    // focusability.
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 设置EditText是否可以响应各种输入事件
     */
    public void setEditTextFocus(boolean focus){
        // Passing true again restores input. setKeyboardVisible(true) also turns both flags back
        // on.
        searchEditText.setFocusable(focus);
        searchEditText.setFocusableInTouchMode(focus);
    }
}
