/*
 * Shows the message center screen, whose only actions are opening customer service and going back.
 * initView inflates the layout and finds the two views that initData then wires up, so initView
 * has to run first.
 */
package com.velnenia.shop.module.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;

public class MessageCenter extends AbstractControlActivity{

    private View customerServiceView;
    private UIToolbar toolbar;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center);
        customerServiceView = findViewById(R.id.customerServiceContainer);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        customerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "customerService" route through Flight and passes no extras.
                Flight.from(MessageCenter.this).to("customerService").open();
            }
        });

        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through onBackPressed rather than finish(), so it
                // acts like the system back key.
                MessageCenter.this.onBackPressed();
            }
        });
    }
}
