/*
 * Edits one text field of the user's profile on a single screen. The launching intent supplies
 * "type" and the starting "text"; initView puts that text in the editor and initData wires the
 * back and save buttons. Only type "0" is submitted, as a nickname update. A successful update
 * broadcasts "update_user_profile", returns RESULT_OK and closes the screen. Any other type closes
 * on save without sending anything, and the one request is tracked so onDestroy can cancel it.
 */
package com.velnenia.shop.module.mine.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import io.reactivex.disposables.Disposable;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.UserService;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.b.a.statusbar.EditTextUtils;
import org.utils.base.StringUtils;

public class ModifyTextProfileActivity extends AbstractControlActivity {
    private EditText contentEditText;
    private View saveButton;
    private UIToolbar toolbar;
    /**
     * Value of the "type" extra. "0" selects nickname mode, which caps input at 12 characters and
     * submits on save; null (extra absent) behaves like any other non-"0" value.
     */
    private String profileType;
    /**
     * Keeps the nickname request under the key "nickname" so it can be cancelled in onDestroy.
     */
    private RequestTracker requestManager = new RequestTracker();
    private UserService userService;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        profileType = getIntent().getStringExtra("type");
        userService = DomainProvider.getInstance(getApplicationContext()).getUserService();
        setContentView(R.layout.activity_modify_text_profile);
        contentEditText = findViewById(R.id.contentEditText);
        saveButton = findViewById(R.id.saveButton);
        toolbar = findViewById(R.id.mToolbar);
        String text = getIntent().getStringExtra("text");
        // A missing "text" extra becomes an empty string, and the cursor is placed after the text
        // so typing continues from its end.
        EditTextUtils.setTextAndSelectEnd(contentEditText, StringUtils.nullToEmpty(text));
        // The constant-first equals keeps a null type from throwing here and in the save handler.
        if ("0".equals(profileType)) {
            InputFilter[] inputFilters = {new InputFilter.LengthFilter(12)};
            contentEditText.setFilters(inputFilters);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-nickname types close without saving and without setting a result, so a
                // caller waiting for RESULT_OK sees a cancel.
                if ("0".equals(profileType)) {
                    submitProfile();
                } else {
                    finish();
                }

            }
        });

    }

    private void submitProfile() {
        // The editor text is sent exactly as typed; nothing here trims it or rejects an empty
        // value.
        userService.updateNickname(contentEditText.getText().toString())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtils.showToastText(getApplicationContext(), response);
                        // The local broadcast lets other screens that listen for
                        // "update_user_profile" refresh, and RESULT_OK tells the caller that the
                        // value changed before the screen closes.
                        LocalBroadcastManager.getInstance(ModifyTextProfileActivity.this).sendBroadcast(new Intent("update_user_profile"));
                        ModifyTextProfileActivity.this.setResult(Activity.RESULT_OK);
                        ModifyTextProfileActivity.this.finish();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        requestManager.track("nickname", disposable);
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // On failure the screen stays open with the typed text, so the user can
                        // correct it and save again.
                        ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the tracker to cancel any request still running when the screen is destroyed.
        requestManager.cancelAll();
    }

}
