/*
 * Shows the membership-opening page. It asks the app config service for the current VIP expenses,
 * then either forwards an existing member to the member center and closes, or shows the yearly
 * price and enables the route to payment-method selection. initView finds the views and initData
 * wires them, so initData depends on initView running first. The page also offers a share dialog
 * and a link to the member agreement, and it listens for broadcasts that close it when membership
 * opens or reset its status view after login. Pending requests are held in a tracker that
 * onDestroy clears.
 */
package com.velnenia.shop.module.activity.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velnenia.core.BroadcastHelper;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.AppConfigService;
import com.velnenia.domain.model.PayPageBO;
import com.velnenia.domain.model.VipExpenses;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.MenuView;
import com.velnenia.uicore.toolbar.ToolbarMenuItem;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;

public class OpenMemberActivity extends AbstractControlActivity implements View.OnClickListener {
    private UIToolbar toolbar;
    private StatusLayout statusManager;


    /**
     * Source of getVipExpenses, obtained at the start of initView.
     */
    private AppConfigService memberRepo;
    private RequestTracker requestTracker = new RequestTracker();
    private TextView openMemberText;
    /**
     * Null until the first successful load; sent as the "info" extra when the open button is
     * tapped.
     */
    private PayPageBO payPage;
    /**
     * Cost from the last successful load, used in the share description.
     */
    private String price;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        memberRepo = DomainProvider.get(this).getAppConfigService();
        setContentView(R.layout.activity_member_open_member_v2);

        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        // The share item gets its id here so the menu listener in initData can match it.
        toolbar.addMenuItemWithIcon(R.drawable.ic_share).setItemId(R.id.menu_share);
        openMemberText = (TextView) findViewById(R.id.mOpenMemberTv);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnMenuItemClickListener(new MenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ToolbarMenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // The description is formatted from price, which only bindPayInfo sets.
                    new ShareDialogBuilder(OpenMemberActivity.this)
                            .setTitle("加入别买了会员，立领大额购物津贴")
                            .setImgId(R.mipmap.ic_launcher)
                            .setLink("https://wap.shop.example/#/goods/openvip")
                            .setDesc(String.format(Locale.getDefault(),
                                    "限时优惠开通仅需%s元", price))
                            .show();
                }
            }
        });
        // This activity's own onClick handles both the open button and the agreement link, told
        // apart by view id.
        openMemberText.setOnClickListener(this);

        findViewById(R.id.mMemberAgreement).setOnClickListener(this);

        statusManager = new StatusLayout(findViewById(R.id.mParentView));
        statusManager.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(this);
        // loadMemberInfo runs only from this refresh view's listener; nothing else in the class
        // calls it.
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                loadMemberInfo();
            }
        });
        statusManager.addStatusView(refreshStatusView);
        statusManager.showStatus(2);

        // A successful membership opening announced elsewhere closes this page.
        BroadcastHelper.register(this,this,new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        },"member_open_success");

        // After a login broadcast, the status layout goes back to the same status it showed at
        // startup.
        BroadcastHelper.register(this,this,new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statusManager.showStatus(2);
            }
        },"login");

    }

    private void loadMemberInfo() {
        memberRepo.getVipExpenses().subscribe(new ResultCallback<VipExpenses>() {
            @Override
            public void onSuccess(VipExpenses result) {
                onResult(result);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Stored under a fixed key so that the clear in onDestroy releases this request
                // along with the page.
                requestTracker.add("getVipExpenses", disposable);
            }

            public void onResult(VipExpenses vipExpenses) {
                if (vipExpenses.getVipState() == 1) { //是会员
                    Flight.from(OpenMemberActivity.this)
                            .to("member/center")
                            .start();
                    // Finishing after starting the member center keeps this page out of the back
                    // stack, so back does not return here.
                    finish();
                } else {
                    bindPayInfo(vipExpenses);
                    // Content is shown only after the price is bound, so the open button never
                    // appears without its text.
                    statusManager.showContent();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // The server's message is shown as a toast, and the status layout then leaves the
                // content view.
                ToastUtils.showToastText(getApplicationContext(), error.getMessage());
                statusManager.showStatus(3);

            }
        });

    }

    private void bindPayInfo(VipExpenses vipExpenses) {
        // For example, a cost of "198" gives the text 限时开通¥198/年.
        openMemberText.setText(String.format("限时开通¥%s/年", vipExpenses.getCost()));
        // Converts the expenses into the parcelable handed on to payment selection.
        payPage = PayPageBO.from(vipExpenses);
        price = vipExpenses.getCost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mOpenMemberTv:
                Flight.from(OpenMemberActivity.this)
                        .to("member/selectPayWay")
                        .with("info", payPage)
                        .start();
                break;
            case R.id.mMemberAgreement:
                Flight.from(OpenMemberActivity.this)
                        .to("agreement/member")
                        .start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the requests registered through onSubscribe.
        requestTracker.clear();
    }
}
