/*
 * Lets the user pick an application channel: online opens the fill-in form, while shopping and
 * member both open the same closed-channel page under different titles. It also listens for
 * "distribute_application_success", which the form broadcasts after a successful submit, and
 * finishes itself then. After the user applies, this page therefore drops off the back stack along
 * with the form.
 */
package com.velnenia.shop.module.distribution.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.shop.R;
import com.velnenia.uicore.toolbar.UIToolbar;

import org.dalmemex.flight.Flight;

/**
 * 分销内申请入口页
 * 用于用户选择申请的渠道,点击在线申请进入在线申请页面
 */
public class SubmitApplicationsActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution_submit_applications);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.mOnlineApplicationIv).setOnClickListener(this);
        findViewById(R.id.mShoppingApplicationIv).setOnClickListener(this);
        findViewById(R.id.mMemberApplicationIv).setOnClickListener(this);
        // Finishing on the success broadcast means back from the result screen skips this page.
        BroadcastHelper.register(
                this,
                this,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        finish();
                    }
                },
                "distribute_application_success"
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOnlineApplicationIv:
                Flight.from(this).to("distribution/FillInformation").start();
                break;
            case R.id.mShoppingApplicationIv:
                // The shopping and member rows open the same page; only the title extra differs.
                Flight.from(this)
                        .to("distribution/BuyRequestClose")
                        .putExtra("title", "购物申请").start();
                break;
            case R.id.mMemberApplicationIv:
                Flight.from(this)
                        .to("distribution/BuyRequestClose")
                        .putExtra("title", "会员申请").start();
                break;

        }
    }


}
