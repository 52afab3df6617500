/*
 * Shows the card number and amount of a withdrawal just applied, read from the "withdrawCardNo"
 * and "withdrawMoney" extras that WithdrawConfirmDialog sends on success and formatted through
 * StringFormat. The confirm button closes the screen.
 */
package com.briraria.buy.module.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;

public class WithdrawResultActivity extends BaseV2Activity {

    private TextView tvWithdrawCardNo;
    private TextView tvWithdrawMoney;
    private TextView actionConfirm;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // A missing extra passes null into StringFormat.
        tvWithdrawCardNo.setText(StringFormat.blackNo(getIntent().getStringExtra("withdrawCardNo")));
        tvWithdrawMoney.setText(StringFormat.chinaMoney(getIntent().getStringExtra("withdrawMoney")));
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; the confirm dialog already finished its own host
                // activity.
                finish();
            }
        });
    }

    @Override
    protected void bindView() {
        tvWithdrawCardNo = findViewById(R.id.tv_withdraw_card_no);
        tvWithdrawMoney = findViewById(R.id.tv_withdraw_money);
        actionConfirm = findViewById(R.id.action_confirm);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_withdraw_result;
    }
}
