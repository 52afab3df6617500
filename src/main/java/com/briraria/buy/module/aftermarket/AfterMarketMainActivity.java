/*
 * Entry menu for after-sales service with three choices. Return and exchange both open the
 * "/afterMarket/list" route, passing the int extra "type" as 0 or 1; rent return opens
 * "/afterMarket/rentReturnList" with no extras. Each choice finishes this screen after navigating,
 * so pressing back does not return to the menu.
 */
package com.briraria.buy.module.aftermarket;

import android.os.Bundle;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;

import org.dalmemex.flight.Flight;

public class AfterMarketMainActivity extends BaseV2Activity {

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        findViewById(R.id.container_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(AfterMarketMainActivity.this)
                        .path("/afterMarket/list")
                        .withInt("type",0)
                        .out();
                finish();
            }
        });
        findViewById(R.id.container_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(AfterMarketMainActivity.this)
                        .path("/afterMarket/list")
                        .withInt("type",1)
                        .out();
                finish();
            }
        });
        findViewById(R.id.container_rent_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.with(AfterMarketMainActivity.this)
                        .path("/afterMarket/rentReturnList")
                        .out();
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        // The layout must contain container_return, container_exchange and container_rent_return;
        // otherwise findViewById returns null and setOnClickListener throws.
        return R.layout.activity_aftermarket_return_goods;
    }
}
