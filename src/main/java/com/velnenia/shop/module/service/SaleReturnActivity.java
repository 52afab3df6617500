/*
 * Shows a screen with a toolbar and two menu entries, one for applying to return goods and one for
 * the return record. The toolbar's navigate button closes the screen.
 */
package com.velnenia.shop.module.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.ValueMenuView;
import com.velnenia.uicore.toolbar.UIToolbar;

public class SaleReturnActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private ValueMenuView applyReturnGoodsView;
    private ValueMenuView returnGoodsRecordView;
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Binds the toolbar and both menu views. initData dereferences these fields, so it depends
        // on this having run first.
        setContentView(R.layout.activity_sale_return);
        toolbar = findViewById(R.id.mToolbar);
        applyReturnGoodsView = findViewById(R.id.applyReturnGoodsMenuView);
        returnGoodsRecordView = findViewById(R.id.returnGoodsRecordMenuView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The navigate button only finishes the activity, returning to whatever screen is beneath
        // it.
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyReturnGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        returnGoodsRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
}
