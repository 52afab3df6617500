/*
 * Final screen after a payment, whose view order button routes by the type extra. Types 0 and 1
 * send finish notices for the matching order list and detail routes through SimpleEventBus, then
 * open a fresh detail route for orderId. Type 2 opens the draw record. Every click finishes this
 * page.
 */
package com.briraria.buy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.observer.SimpleEventBus;

import org.dalmemex.flight.Flight;

/**
 * 支付完成页面
 */
public class OrderPaySuccessActivity extends BaseV2Activity {
    /**
     * Null when the extra is absent, as it always is through start; the detail route then receives
     * a null orderId.
     */
    private String orderId;
    /**
     * Defaults to 0 when the extra is missing; a value other than 0, 1 or 2 opens nothing on
     * click.
     */
    private int type;

    /**
     * Opens the page with no extras: type 0, the rent order path, with no order id.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderPaySuccessActivity.class));
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        findViewById(R.id.btn_view_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: rent order, 1: sale order, 2: bonus
                if (type == 0) {
                    // Both finish notices are sent before the new detail route is opened, and the
                    // sale branch below does the same in the other order.
                    SimpleEventBus.getInstance()
                            .notifyFinish("/order/rent/list");
                    SimpleEventBus.getInstance()
                            .notifyFinish("/order/rent/detail");
                    Flight.with(OrderPaySuccessActivity.this)
                            .path("/order/rent/detail")
                            .withString("orderId", orderId)
                            .out();
                } else if (type == 1) {
                    SimpleEventBus.getInstance()
                            .notifyFinish("/order/sale/detail");
                    SimpleEventBus.getInstance()
                            .notifyFinish("/order/sale/list");
                    Flight.with(OrderPaySuccessActivity.this)
                            .path("/order/sale/detail")
                            .withString("orderId", orderId)
                            .out();
                } else if (type == 2) {
                    Flight.with(OrderPaySuccessActivity.this)
                            .path("/bonus/drawRecord")
                            .out();
                }
                // Runs for every type, including unknown ones that opened nothing.
                finish();
            }
        });
    }
}
