/*
 * Shows a company receiver address and a return application form, and submits the form for the
 * order passed in the launch intent. The form holds a logistics number and a reason. The presenter
 * loads the address and reports through updateContentView or onNetworkPageFailure, which switch
 * the status layout between content and failure states. During a submit the presenter disables the
 * button while the request runs. A success shows a toast, opens the rent return list and closes
 * this screen.
 */
package com.briraria.buy.module.aftermarket.return_apply;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbemex.shop.repository.data.CompanyAddressBean;
import com.obbemex.shop.uicore.status.OnPageRefreshListener;
import com.obbemex.shop.uicore.status.StatusLayoutControllerBuilder;
import com.obbemex.shop.uicore.status.StatusViewType;
import com.obbemex.shop.uicore.toolbar.UIToolbar;
import com.briraria.buy.R;

import org.dalmemex.flight.Flight;
import org.dalmemex.presentation.ViewActivity;
import org.utils.base.view.StatusLayoutController;
import org.utils.base.view.ToastUtils;

public class ReturnApplyActivity extends ViewActivity<ReturnApplyContract.Presenter> implements ReturnApplyContract.View {

    private UIToolbar mToolbar;

    private EditText etLogisticsNo;

    private TextView commitButton;

    private EditText etReason;

    private TextView addressUserTextView;

    private TextView addressPhoneTextView;

    private TextView addressTextView;

    /**
     * Read from the "orderId" intent extra; getStringExtra gives null when the extra is absent,
     * and the value is passed to the presenter unchanged.
     */
    private String orderId;

    private StatusLayoutController mStatusLayout;

    @NonNull
    @Override
    protected ReturnApplyContract.Presenter onCreatePresenter() {
        return new ReturnApplyPresenter();
    }

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        setContentView(R.layout.activity_return_apply);
        mToolbar = findViewById(R.id.mToolbar);
        etLogisticsNo = findViewById(R.id.et_logistics_no);
        commitButton = findViewById(R.id.commitButton);
        etReason = findViewById(R.id.et_reason);
        addressUserTextView = findViewById(R.id.addressUserTextView);
        addressPhoneTextView = findViewById(R.id.addressPhoneTextView);
        addressTextView = findViewById(R.id.addressTextView);
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState) {
        // The status layout wraps mContentView with failure, network-failure and refresh views; a
        // page refresh from the status layout reloads the address through the presenter.
        mStatusLayout = new StatusLayoutControllerBuilder(this)
                .addFailureStatusView()
                .addNetworkFailureStatusView()
                .addRefreshStatusView(new OnPageRefreshListener() {
                    @Override
                    public void onPageRefresh() {
                        mPresenter.refreshContentView();
                    }
                })
                .build(findViewById(R.id.mContentView));
        mToolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReturnApplyActivity.this.finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read at click time and sent as typed, with no trimming or checks
                // in this class.
                mPresenter.commit(orderId, etLogisticsNo.getText().toString(), etReason.getText().toString());
            }
        });
    }

    @Override
    public void beginRefreshPage() {
        // status 2: refreshing
        mStatusLayout.notifyStatus(StatusViewType.REFRESH);
    }

    @Override
    public void updateContentView(CompanyAddressBean data) {
        addressUserTextView.setText(data.getReceiver());
        addressPhoneTextView.setText(data.getReceiverPhone());
        addressTextView.setText(data.getReceiverAddress());
        // The content is only revealed after all three address fields are filled.
        mStatusLayout.notifyContent();
    }

    @Override
    public void onNetworkPageFailure() {
        // status 3: network failure
        mStatusLayout.notifyStatus(StatusViewType.NETWORK_FAILURE);
    }

    @Override
    public void onCommitSuccess() {
        ToastUtils.show(this, R.string.msg_success_commit);
        // Opens the rent return list and then finishes, so back navigation does not return to the
        // submitted form.
        Flight.with(this).path("/afterMarket/rentReturnList").out();
        finish();
    }

    @Override
    public void setCommitButtonEnable(boolean enable) {
        commitButton.setEnabled(enable);
    }

    @Override
    public void onCommitFailure(String message) {
        ToastUtils.show(this, message);
    }
}
