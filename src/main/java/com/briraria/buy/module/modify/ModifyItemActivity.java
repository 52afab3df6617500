/*
 * A single-field text editor, configured entirely by Intent extras. It takes a title, initial
 * content, a length limit, a hint and an optional empty-input message, and returns the edited text
 * to the caller with result code 200.
 */
package com.briraria.buy.module.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;

public class ModifyItemActivity extends BaseV2Activity {
    private FreeToolbar mToolbar;
    private EditText etContent;

    /**
     * Uses mToolbar and etContent, so bindView must have assigned both before this runs.
     */
    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }

        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Moves the cursor to the end of the prefilled text.
            etContent.setSelection(etContent.length());
        }

        int limitSize = getIntent().getIntExtra("limitSize", 0);
        // A missing limitSize reads as 0 and means no limit. Any other value replaces whatever
        // filters the layout set with a single length filter; for example, 20 caps input at 20
        // characters.
        if (limitSize != 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitSize)});
        }

        CharSequence hint = getIntent().getCharSequenceExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            etContent.setHint(hint);
        }

        setOnSaveClickListener();
    }

    private void setOnSaveClickListener() {
        findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-input rule is checked only when nullMessage is present. Without it,
                // blank or whitespace-only text is returned as is.
                String nullMessage = getIntent().getStringExtra("nullMessage");
                if (!TextUtils.isEmpty(nullMessage) && TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    GlobalToast.show(nullMessage);
                } else {
                    Intent intent = new Intent();
                    // The returned text is the untrimmed field content, even though the emptiness
                    // check trims it.
                    intent.putExtra("content", etContent.getText().toString());
                    // The code is 200, not RESULT_OK, so callers must compare against 200 to
                    // accept the result.
                    setResult(200, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void bindView() {
        mToolbar = findViewById(R.id.mToolbar);
        etContent = findViewById(R.id.et_content);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_modify_item;
    }
}
