/*
 * Single-field editor that takes an optional title and starting text from the launching intent and
 * returns the edited text when save is tapped. The text goes back under the key "content" with
 * result code 200. Leaving without tapping save sets no result in this activity.
 */
package com.briraria.buy.v2.module.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.view.FreeToolbar;

public class ModifyItemActivity extends BaseV2Activity {
    private FreeToolbar mToolbar;
    private EditText etContent;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_modify_item;
    }

    @Override
    protected void bindView() {
        mToolbar = (FreeToolbar) findViewById(R.id.mToolbar);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra leaves the layout's own title in place, or the field empty.
        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Puts the cursor after the prefilled text so that typing continues at the end.
            etContent.setSelection(etContent.length());
        }

        setOnSaveClickListener();
    }

    private void setOnSaveClickListener() {
        findViewById(R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends the current text even if it is empty or unchanged, because nothing is
                // checked before returning.
                intent.putExtra("content", etContent.getText().toString());
                setResult(200, intent);
                finish();
            }
        });
    }
}
