/*
 * Displays the details of one buy-back application, fetched with the "orderId" intent extra. A
 * status layout wraps the content view and carries the loading flow: its refresh listener issues
 * the detail request, and onViewCreated registers that listener before calling notifyRefresh. On
 * success the bean is stored, the fields are filled by updateView and the layout is told it
 * succeeded. On failure a toast shows the server message and the layout is told it failed. The
 * subscription is kept so that onDestroy can cancel it.
 */
package com.briraria.buy.module.backbuy;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.BackBuyDetailBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteBuyBackRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BackBuyDetailActivity extends BaseV2Activity {
    //bindView
    private BackBuyProgressLayout progressLayout;
    private TextView tvServiceNo;
    private TextView tvApplyTime;
    private TextView tvAuditMessage;
    private TextView tvBuyPrice;
    private TextView tvApplyNumber;
    private TextView tvCurrentDiscount;
    private TextView tvMaxBack;
    private TextView tvRealBack;
    private TextView tvLogisticsNo;
    private DefaultStatusLayout mStatusLayout;

    /**
     * Latest detail returned by the server, replaced on each successful load.
     */
    private BackBuyDetailBean backBuyDetailBean;
    private Disposable mDisposable;

     @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout)findViewById(R.id.mStatusLayout);

        progressLayout = (BackBuyProgressLayout) findViewById(R.id.progressLayout);

        tvServiceNo = (TextView) findViewById(R.id.tv_service_no);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvAuditMessage = (TextView) findViewById(R.id.tv_audit_message);
        tvBuyPrice = (TextView) findViewById(R.id.tv_buy_price);
        tvApplyNumber = (TextView) findViewById(R.id.tv_apply_number);
        tvCurrentDiscount = (TextView) findViewById(R.id.tv_current_discount);
        tvMaxBack = (TextView) findViewById(R.id.tv_max_back);
        tvRealBack = (TextView) findViewById(R.id.tv_real_back);
        tvLogisticsNo = (TextView) findViewById(R.id.tv_logistics_no);

    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Hands the content view to the status layout, which the request callbacks below then
        // notify of success or failure.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // The order id is read from the intent on every refresh, so each retry asks for
                // the same application.
                HttpHandler.create(RemoteBuyBackRepository.class)
                        .getDetail(ServerField.getAuthorizationHeader(),getIntent().getStringExtra("orderId"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<BackBuyDetailBean>(){

                            @Override
                            public void onSuccess(BackBuyDetailBean bean) {
                                BackBuyDetailActivity.this.backBuyDetailBean = bean;
                                // updateView runs before notifySuccess, so the fields are filled
                                // by the time the layout reports success.
                                updateView(bean);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                  GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                  mStatusLayout.notifyFailure();
                            }


                            @Override
                            public void onStart(Disposable d) {
                                mDisposable = d;
                            }
                        });

            }
        });
         // Called after the listener is set, so the refresh it signals has a handler to run.
         mStatusLayout.notifyRefresh();
    }


    /**
     * Fills every field through format strings: money values go through StringFormat.chinaMoney
     * and counts through String.valueOf. An empty remark shows a placeholder string instead, and
     * an empty real price shows "-" rather than being formatted as money. The raw status value is
     * passed on to the progress layout.
     */
    private void updateView(BackBuyDetailBean bean){
        tvServiceNo.setText(
                getString(R.string.format_service_no,bean.getOrder_no())
        );
        tvApplyTime.setText(
                getString(R.string.format_apply_time,bean.getCreate_time())
        );
        tvAuditMessage.setText(
                TextUtils.isEmpty(bean.getRemark()) ?
                        getString(R.string.empty_leave_message) :bean.getRemark()
        );
        tvBuyPrice.setText(
                getString(R.string.format_buy_price_colon,StringFormat.chinaMoney(bean.getUnivalent()))
        );
        tvApplyNumber.setText(
                getString(R.string.format_apply_number_colon,String.valueOf(bean.getQuantity()))
        );
        tvCurrentDiscount.setText(
                getString(R.string.format_buy_back_discount_colon,String.valueOf(bean.getDiscount()))
        );
        tvMaxBack.setText(
                getString(R.string.format_max_back_colon,StringFormat.chinaMoney(bean.getMax_price()))
        );
        tvRealBack.setText(
                getString(R.string.format_real_back_colon,TextUtils.isEmpty(bean.getReal_price()) ? "-" : StringFormat.chinaMoney(bean.getReal_price()))
        );
        tvLogisticsNo.setText(
                getString(R.string.format_logistics_no_colon,bean.getLogistics_number())
        );
        progressLayout.setStatus(bean.getStatus());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        DisposableUtils.dispose(mDisposable);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_back_buy_detail;
    }
}
