/*
 * Shows the outcome of an application from an int status in the intent: 1 shows the under-review
 * icon and message with no second button, and 3 shows the rejection icon and message with a
 * reapply button. The go-shopping button always opens the special page, and the reapply button
 * acts only when the status is 3. Any other status leaves the layout as inflated.
 */
package com.velnenia.shop.module.distribution.application;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;

/**
 * 提交申请后的结果界面,状态由外部传递,然后内部自行展示设置
 */
public class SubmitApplicationResultActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private ImageView statusIcon;
    private TextView statusMessage,goShoppingTv, promotionCenterTv;
    private int status;


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The extra is read before the layout is set, and -1 is the value when it is missing,
        // which matches neither branch of showStatus.
        status = getIntent().getIntExtra("status", -1);
        setContentView(R.layout.activity_distribution_submit_application_result);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        statusIcon = (ImageView) findViewById(R.id.mStatusIconIv);
        statusMessage = (TextView) findViewById(R.id.mStatusMessageTv);
        goShoppingTv = (TextView) findViewById(R.id.mGoShoppingTv);
        promotionCenterTv = (TextView) findViewById(R.id.mPromotionCenterTv);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goShoppingTv.setOnClickListener(this);
        promotionCenterTv.setOnClickListener(this);
        showStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGoShoppingTv:
                Flight.from(this).to("distribution/special").start();
                break;

            case R.id.mPromotionCenterTv:
                //重新申请
                if (status == 3) {
                    // Opens the channel selection page again and finishes this screen, so back
                    // does not return to the rejection.
                    Flight.from(this).to("distribution/SubmitApplications").start();
                    finish();
                }
                break;

        }
    }

    // 1: 审核中, 3: 未通过
    private void showStatus() {
                // Only statuses 1 and 3 change the views; the reapply label and visibility are set
                // only in the rejected branch.
                if (status == 1) {
                    statusIcon.setImageResource(R.drawable.ic_promotion_buy_request_review);
                    statusMessage.setText("您提交的申请正在审核中！");
                    promotionCenterTv.setVisibility(View.GONE);
                } else if (status == 3){
                    statusIcon.setImageResource(R.drawable.ic_promotion_buy_request_failure);
                    statusMessage.setText("很抱歉～您的申请未能通过。");
                    promotionCenterTv.setText("重新申请");
                    promotionCenterTv.setVisibility(View.VISIBLE);
                }


    }}
