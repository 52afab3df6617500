/*
 * Rental screen opened through start(Context). It inflates activity_rent and sets the title and
 * back button. It then fills the color picker with a list of three color names, using 0 as the
 * second setData argument, and passes null to the goods summary view. The four click handlers are
 * reached only through the ButterKnife bindings on the date, explain and confirm views.
 */
package com.briraria.buy.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;
import com.briraria.buy.shop.view.FlowFourRowButton;
import com.briraria.buy.shop.view.GoodsSimpleShowView;
import com.briraria.buy.shop.view.PlusMinusView;

import java.util.ArrayList;

/**
 * 租赁
 */
public class RentActivity extends BaseActivity {

    @Bind(R.id.tv_start_date)
    TextView mTvStartDate;
    @Bind(R.id.tv_end_date)
    TextView mTvEndDate;
    @Bind(R.id.tv_total_days)
    TextView mTvTotalDays;
    @Bind(R.id.tv_rent_explain)
    TextView mTvExplain;
    @Bind(R.id.flow_colors)
    FlowFourRowButton mFlowColors;
    @Bind(R.id.plus_minus_view)
    PlusMinusView mPlusMinusView;
    @Bind(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.tv_sure)
    TextView mTvSure;
    @Bind(R.id.goods_simple_show_view)
    GoodsSimpleShowView mGoodsSimpleShowView;

    /**
     * A context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity on Android,
     * and this intent doesn't set it, so callers should pass an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_rent, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("立即租赁");
        enableBackButton();
        // Reads the current count from the plus/minus control; the returned value is not kept.
        mPlusMinusView.getNum();


        //颜色列表
        ArrayList<String> list = new ArrayList<>();
        list.add("蓝色");
        list.add("红色");
        list.add("黄色色");
        mFlowColors.setData(list, 0);

        mGoodsSimpleShowView.setData(null);
    }

    @OnClick(R.id.tv_sure)
    void sure() {

    }

    @OnClick(R.id.tv_start_date)
    void startDate() {

    }

    @OnClick(R.id.tv_end_date)
    void endDate() {

    }

    @OnClick(R.id.tv_rent_explain)
    void rentExplain() {

    }
}
