/*
 * Shows the refund breakdown for one order: the expected refund, the damage fee and the final
 * refund. start passes the order id, and onCreate either ends the screen or hides the container
 * and calls startLoading. onStartLoading asks OrderHelper for the detail and, in its callback,
 * fills the three fee views and sets the load state to DATA, EMPTY or EMPTY_ERROR. The container
 * stays hidden until a result has been shown.
 */
package com.briraria.buy.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.LoadableActivity;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.buy.R;
import com.briraria.buy.me.helper.OrderHelper;

import java.io.Serializable;

/**
 * 退款明细页面
 */
public class RefundDetailActivity extends LoadableActivity {
    @Bind(R.id.tv_expect_return_fee)
    TextView mTvExpectReturnFee;
    @Bind(R.id.tv_damage_fee)
    TextView mTvDamageFee;
    @Bind(R.id.tv_return_fee)
    TextView mTvReturnFee;
    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Set from the intent. A value of -1 makes onCreate finish without loading.
     */
    private long mOrderId;

    public static void start(Context context, long orderId) {
        Intent intent = new Intent(context, RefundDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("order_id"))
            mOrderId = getIntent().getLongExtra("order_id", -1);
        // An id of -1 ends the screen before the toolbar is set up or any request is made.
        if (mOrderId == -1) {
            finish();
        } else {
            initToolBar();
            // Hidden so no empty fee rows appear while loading or after an empty or failed result.
            // Only the success branch makes it visible again.
            mLlContainer.setVisibility(View.GONE);
            startLoading();
        }

    }

    private void initToolBar() {
        getCustomToolbar().setBackgroundColor(Color.parseColor("#ffffff"));
        getCustomToolbar().setTitle("退款明细");
        // 设置返回按钮
        getCustomToolbar().addLeftImageButton(getResources().getDrawable(R.mipmap.backby), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public View createDataView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_rent_refund_detail, null);
    }

    @Override
    public void onStartLoading() {
        OrderHelper.getInstance().rentRefundDetail(this, mOrderId, new DataRequestListener<RefundDetailBean>(RefundDetailBean.class) {
            @Override
            public void onSuccess(RefundDetailBean refundDetailBean) {
                super.onSuccess(refundDetailBean);
                // Both a null result and a cleared view lead to the EMPTY state. The view check
                // stops writes once unbind has set the fields to null.
                if (refundDetailBean != null && mTvExpectReturnFee != null) {
                    mLlContainer.setVisibility(View.VISIBLE);
                    // Each fee goes through the same my_order_price format used for prices on the
                    // return screen.
                    mTvExpectReturnFee.setText(String.format(getResources().getString(R.string.my_order_price), refundDetailBean.getExpect_return_fee()) );
                    mTvDamageFee.setText(String.format(getResources().getString(R.string.my_order_price), refundDetailBean.getDamage_fee()));
                    mTvReturnFee.setText(String.format(getResources().getString(R.string.my_order_price), refundDetailBean.getReturn_fee()));
                    setState(CompState.DATA);
                } else {
                    setState(CompState.EMPTY);
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String msg) {
                super.onFailure(error, code, msg);
                // Any request failure shows the error-empty state, and the fee container stays
                // hidden.
                setState(CompState.EMPTY_ERROR);
            }
        });
    }


    /**
     * Holds the three fee amounts as doubles. It is passed to DataRequestListener as the type to
     * read the response into.
     */
    public class RefundDetailBean implements Serializable {
        private double expect_return_fee;
        private double damage_fee;
        private double return_fee;

        public double getExpect_return_fee() {
            return expect_return_fee;
        }

        public void setExpect_return_fee(double expect_return_fee) {
            this.expect_return_fee = expect_return_fee;
        }

        public double getDamage_fee() {
            return damage_fee;
        }

        public void setDamage_fee(double damage_fee) {
            this.damage_fee = damage_fee;
        }

        public double getReturn_fee() {
            return return_fee;
        }

        public void setReturn_fee(double return_fee) {
            this.return_fee = return_fee;
        }
    }
}
