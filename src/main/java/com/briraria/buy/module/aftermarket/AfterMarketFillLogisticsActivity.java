/*
 * Screen where a user enters the return shipment's tracking number for an after-sales request. On
 * creation it reads the request id and a type extra, and it titles the toolbar by type. It then
 * loads the company's receiving address from the server into three text views, while the status
 * layout shows loading, success or failure. Confirm sends the trimmed tracking number with the
 * authorization header; on success it sets result 200 and closes. Both network calls store their
 * subscriptions in one CombineDisposable, which is released in onDestroy.
 */
package com.briraria.buy.module.aftermarket;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.shop.core.rx.CombineDisposable;
import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.repository.remote.RemoteAddressRepository;
import com.obbemex.shop.repository.remote.RemoteAfterMarketRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.view.FreeToolbar;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AfterMarketFillLogisticsActivity extends BaseV2Activity {


    private DefaultStatusLayout mStatusLayout;
    private FreeToolbar mToolbar;
    private TextView tvReceiver;
    private TextView tvReceivePhone;
    private TextView tvReceiveAddress;
    private EditText etInputLogistics;
    private View actionConfirm;


    private CombineDisposable combineDisposable;


    /**
     * 0 titles the screen as a return and 1 as an exchange. Any other value leaves the toolbar
     * title as the layout sets it.
     */
    private int type;


    /**
     * Holds the address from the latest successful load; null until then.
     */
    private CompanyAddressBean companyAddressBean;
    /**
     * Read from the "id" extra and sent along with the tracking number; null if the extra is
     * absent.
     */
    private String afterMarketId;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before the layout, so it exists for every request started later, including the
        // first refresh.
        combineDisposable = new CombineDisposable();
        // Defaults to 0, the return title, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        afterMarketId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // The base onCreate has already run bindView, so the view fields are set by this point.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        setOnPageRefreshListener();
        if (type == 0) {
            mToolbar.setTitle(R.string.return_goods);
        } else if (type == 1) {
            mToolbar.setTitle(R.string.exchange_goods);
        }
        setOnConfirmClickListener();
        // The refresh listener is registered above, before this first refresh request is made.
        mStatusLayout.notifyRefresh();
    }


    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // Runs the address request on the io scheduler and delivers the result on the main
                // thread, where the text views are updated.
                HttpHandler.create(RemoteAddressRepository.class)
                        .getCompanyAddress()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<CompanyAddressBean>() {
                            @Override
                            public void onSuccess(CompanyAddressBean bean) {
                                companyAddressBean = bean;
                                tvReceiver.setText(companyAddressBean.getReceiver());
                                tvReceivePhone.setText(companyAddressBean.getReceiverPhone());
                                tvReceiveAddress.setText(companyAddressBean.getReceiverAddress());
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(bean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable disposable) {
                                // Stored under the key "list" so onDestroy can release it.
                                combineDisposable.addDisposable("list", disposable);
                            }
                        });
            }
        });
    }

    private void setOnConfirmClickListener() {
        actionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logisticsNo = etInputLogistics.getText().toString().trim();
                // Whitespace is trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(logisticsNo)) {
                    GlobalToast.show(R.string.tip_fill_in_logistics_no);
                } else {
                    HttpHandler.create(RemoteAfterMarketRepository.class)
                            .fillInLogistics(ServerField.getAuthorizationHeader()
                                    , afterMarketId, logisticsNo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ServerTaskObserver<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    GlobalToast.show(R.string.msg_success_commit);
                                    // 200 is the result code the calling screen receives; finish
                                    // closes this screen right after.
                                    setResult(200);
                                    finish();
                                }

                                @Override
                                public void onFailure(FailureBean bean) {
                                    // Re-enables the button that onStart disabled, so the user can
                                    // submit again.
                                    actionConfirm.setEnabled(true);
                                    GlobalToast.show(bean.failureMessage(getApplicationContext()));
                                }

                                @Override
                                public void onStart(Disposable disposable) {
                                    // Disabled while the request runs, so repeated taps cannot
                                    // send duplicate submissions.
                                    actionConfirm.setEnabled(false);
                                    combineDisposable.addDisposable("commit", disposable);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the address and submit subscriptions.
        DisposableUtils.dispose(combineDisposable);
    }


    @Override
    protected void bindView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        mToolbar = findViewById(R.id.mToolbar);
        tvReceiver = findViewById(R.id.tv_receiver);
        tvReceivePhone = findViewById(R.id.tv_receive_phone);
        tvReceiveAddress = findViewById(R.id.tv_receive_address);
        etInputLogistics = findViewById(R.id.et_input_logistics);
        actionConfirm = findViewById(R.id.action_confirm);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_aftermarket_fill_logistics;
    }
}
