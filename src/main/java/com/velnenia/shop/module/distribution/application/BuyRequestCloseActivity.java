/*
 * Shows a static page whose toolbar title comes from the launching intent, with the toolbar's
 * navigate button acting as back.
 */
package com.velnenia.shop.module.distribution.application;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

public class BuyRequestCloseActivity extends AbstractControlActivity {
    private UIToolbar toolbar;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution_buy_request_close);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The entry page opens this screen with either a shopping or a member application title,
        // and a missing extra gives a null title.
        String title = getIntent().getStringExtra("title");
        toolbar.setTitleText(title);
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
