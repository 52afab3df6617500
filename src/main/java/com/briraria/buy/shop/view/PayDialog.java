/*
 * A dialog that shows the shop_dialog_pay layout for a given Good; its cancel button simply
 * dismisses it.
 */
package com.briraria.buy.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briraria.buy.R;
import com.briraria.buy.shop.bean.Good;

/**
 * The dialog shown before a publish is paid for.
 */
public class PayDialog extends Dialog {
    private Good mGood;

    public PayDialog(Context context, Good good) {
        super(context);
        mGood = good;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate on the first show, so the layout and its buttons exist only from
        // then on.
        setContentView(R.layout.shop_dialog_pay);
        findViewById(R.id.btn_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
