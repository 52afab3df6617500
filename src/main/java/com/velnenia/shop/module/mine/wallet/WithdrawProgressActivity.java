/*
 * Shows the outcome of one withdrawal, using the WithdrawResult that WithdrawActivity passes under
 * the "info" extra. initView reads that extra before inflating the layout. initData then copies
 * the result's channel, amount, status text, three steps and two detail fields into the views. The
 * steps drive the three slots of WithdrawProgressView, each set with a title, a time and a done
 * flag.
 */
package com.velnenia.shop.module.mine.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.domain.viewmodel.WithdrawResult;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.FormItemView;
import com.velnenia.uicore.toolbar.UIToolbar;
import com.velnenia.uicore.widget.StatusBarSupport;

import java.util.Locale;

import org.utils.base.PriceUtils;

public class WithdrawProgressActivity extends AbstractControlActivity {

    private UIToolbar toolbar;
    private TextView nameText;
    private TextView incomeText;
    private TextView statusText;
    private WithdrawProgressView progressView;
    private FormItemView incomeSourceText;
    private FormItemView accountText;
    private WithdrawResult withdrawInfo;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The extra is read once here and used without a null check in initData, so the activity
        // must be started with this extra present.
        withdrawInfo = (WithdrawResult) getIntent().getSerializableExtra("info");
        StatusBarSupport.apply(this);
        setContentView(R.layout.activity_withdraw_progress);
        toolbar = findViewById(R.id.mToolbar);
        nameText =  findViewById(R.id.nameTextView);
        incomeText = findViewById(R.id.incomeTextView);
        statusText = findViewById(R.id.dealStatusTextView);
        progressView = findViewById(R.id.progressView);
        incomeSourceText = findViewById(R.id.incomeSourceDescriptionTextView);
        accountText = findViewById(R.id.accountTextView);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nameText.setText(withdrawInfo.getChannel());
        // The amount gets a leading "+" and is formatted by PriceUtils.formatAmount.
        incomeText.setText(String.format(Locale.getDefault(),"+%s", PriceUtils.formatAmount(withdrawInfo.getAmount())));
        statusText.setText(withdrawInfo.getStatusText());
        // Indices 0 to 2 are read directly, so the result must carry at least three steps. Any
        // further steps are ignored, because the view has exactly three slots.
        WithdrawResult.WithdrawStep[] steps = withdrawInfo.getSteps();
        progressView.setStep(0,
                steps[0].getTitle(),
                steps[0].getTime());
        progressView.setStepActive(0,
                steps[0].isDone());

        progressView.setStep(1,
                steps[1].getTitle(),
                steps[1].getTime());
        progressView.setStepActive(1,
                steps[1].isDone());

        progressView.setStep(2,
                steps[2].getTitle(),
                steps[2].getTime());
        progressView.setStepActive(2,
                steps[2].isDone());
        // The view named for the income source shows the draw number, and the one named for the
        // account shows the creation date.
        incomeSourceText.setValueText(withdrawInfo.getDrawNo());
        accountText.setValueText(withdrawInfo.getCreateDate());
    }
}
