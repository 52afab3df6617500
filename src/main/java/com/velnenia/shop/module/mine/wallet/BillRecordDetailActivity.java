/*
 * Shows one wallet transaction received as the "info" Parcelable extra: the signed amount in
 * colour, its status, the source description with the order number when there is one, the account
 * label and the creation date. Everything is bound once in initData from that object, and nothing
 * is loaded or changed here.
 */
package com.velnenia.shop.module.mine.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.TransactionsItemVO;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.FormItemView;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.Locale;

public class BillRecordDetailActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private TextView incomeTextView;
    private TextView dealStatusTextView;
    private FormItemView incomeSourceView;
    private FormItemView accountView;
    private FormItemView createDateView;
    /**
     * Read from the intent in initView. initData uses it without a null check, so a caller must
     * always pass "info".
     */
    private TransactionsItemVO transaction;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Called before setContentView so the status bar handling is in place when the layout is
        // attached.
        StatusBarSupport.fitStatusBar(this);
        setContentView(R.layout.activity_bill_record_detail);
        transaction = getIntent().getParcelableExtra("info");
        toolbar = findViewById(R.id.mToolbar);
        incomeTextView = findViewById(R.id.incomeTextView);
        dealStatusTextView = findViewById(R.id.dealStatusTextView);
        incomeSourceView = findViewById(R.id.incomeSourceDescriptionTextView);
        accountView = findViewById(R.id.accountTextView);
        createDateView = findViewById(R.id.createDateTextView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Income is shown in dark grey with a "+" prefix and an expense in red with "-". %s prints
        // the amount as getAmount returns it, so an expense of 5 shows as "-5".
        if (transaction.isIncome()) {
            incomeTextView.setTextColor(0xFF333333);
            incomeTextView.setText(String.format(Locale.getDefault(), "+%s", transaction.getAmount()));
        } else {
            incomeTextView.setTextColor(0xFFFF4B3E);
            incomeTextView.setText(String.format(Locale.getDefault(), "-%s", transaction.getAmount()));
        }
        dealStatusTextView.setText(transaction.getStatusText());
        // The order-number line is added only when getOrderNo is non-empty (TextUtils.isEmpty also
        // treats null as empty). A description "Refund" with order "A1" becomes "Refund", a line
        // break, then the order number in parentheses.
        if (TextUtils.isEmpty(transaction.getOrderNo())) {
            incomeSourceView.setValueText(transaction.getIncomeDesc());
        } else {
            incomeSourceView.setValueText(String.format(Locale.getDefault(), "%s\n(订单编号:%s)", transaction.getIncomeDesc(), transaction.getOrderNo()));
        }
        accountView.setValueText(transaction.getBalanceLabel());
        createDateView.setValueText(transaction.getCreateDate());

    }


}
