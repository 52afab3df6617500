/*
 * Screen for binding a new phone number, with a phone field, a code field, a bind button and a
 * countdown button for requesting a code. initView looks up every view into the fields, and
 * initData attaches listeners to those same fields, so initData depends on initView having filled
 * them. The toolbar's back arrow closes the screen, and pressing the code button starts its
 * countdown.
 */
package com.velnenia.shop.module.safe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.VerificationCodeButton;
import com.velnenia.uicore.toolbar.UIToolbar;

public class BindPhoneActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private EditText phoneEditText;
    private EditText verificationCodeEditText;
    private TextView bindPhoneButton;
    private VerificationCodeButton verificationCodeButton;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_new_phone);
        toolbar = findViewById(R.id.mToolbar);
        phoneEditText = findViewById(R.id.mobilePhoneEditTextView);
        verificationCodeEditText = findViewById(R.id.verificationCodeEditTextView);
        bindPhoneButton = findViewById(R.id.bindPhoneButton);
        verificationCodeButton = findViewById(R.id.getVerificationCodeTextView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is started locally on each tap; nothing here checks the phone
                // field first.
                verificationCodeButton.startCountdown();
            }
        });

        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any countdown started by the code button so it does not keep running after the
        // activity is torn down.
        verificationCodeButton.cancelCountdown();
    }
}
