/*
 * A course order summary screen whose submit button opens the payment-mode dialog. The dialog
 * reports back through onPayModeSelected, which logs the mode and opens PaySuccessActivity. The
 * view fields are filled from the layout returned by createDataView through the generated binder,
 * and only the submit button has a handler.
 */
package com.briraria.buy.childstudy.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

/**
 * Implementing OnSelectPayModeListener is required: the dialog's onAttach throws if its host does
 * not implement it.
 */
public class PayCourseOrderActivity extends BaseActivity implements ChoosePayModeFragment.OnSelectPayModeListener{

    @Bind(R.id.tvCommodityName)
    TextView tvCommodityName;
    @Bind(R.id.tvComment)
    TextView tvComment;
    @Bind(R.id.tvLevel)
    TextView tvLevel;
    @Bind(R.id.tvDate)
    TextView tvDate;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvAddressValue)
    TextView tvAddressValue;
    @Bind(R.id.tvName)
    TextView tvName;
    @Bind(R.id.tvNameValue)
    TextView tvNameValue;
    @Bind(R.id.tvMobile)
    TextView tvMobile;
    @Bind(R.id.tvMobileValue)
    TextView tvMobileValue;
    @Bind(R.id.btnSubmitOrder)
    Button btnSubmitOrder;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @Bind(R.id.lytButtns)
    RelativeLayout lytButtns;
    @Bind(R.id.tvUserQuan)
    TextView tvUserQuan;
    @Bind(R.id.tvLeftQuanCount)
    TextView tvLeftQuanCount;
    @Bind(R.id.cbQuan)
    CheckBox cbQuan;

    /**
     * Starts the screen with an explicit intent carrying no extras, so no order data is passed in
     * this way.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PayCourseOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付详情");
        enableBackButton();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, leaving attachment to the caller.
        return inflater.inflate(R.layout.activity_pay_course_order,null);
    }

    @OnClick(R.id.btnSubmitOrder)
    public void onBtnSubmitClicked() {
        // A new dialog is created on each tap; it finds this activity as its listener when
        // attached.
        ChoosePayModeFragment fragment = new ChoosePayModeFragment();
        fragment.show(getSupportFragmentManager());
    }


    @Override
    public void onPayModeSelected(int mode) {
        Log.e("pww", "onPayModeSelected: mode = "+mode);
        PaySuccessActivity.start(this);
    }
}
