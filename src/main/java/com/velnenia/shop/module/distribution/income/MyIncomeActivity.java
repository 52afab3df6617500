/*
 * Runs the income screen: a summary header filled from one API call, a month picker with a search
 * button, and three list tabs in a ViewPager. initView binds the views and the two rule buttons.
 * initData then wires the picker and the search broadcast, sets up the status layout whose refresh
 * listener loads the summary, and builds the tabs. The month reaches the tab fragments only
 * through the "distribute_income_query" local broadcast; picking a month changes local state but
 * sends nothing until search is pressed. The summary subscription is tracked under a key, and the
 * tracker is cleared in onDestroy.
 */
package com.velnenia.shop.module.distribution.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlActivity;
import com.velnenia.repository.provider.RepositoryProvider;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeMyIncomeEntity;
import com.velnenia.shop.R;
import com.velnenia.shop.module.distribution.income.view.SliderLayout;
import com.velnenia.uicore.dialog.DatePickerBuilder;
import com.velnenia.uicore.dialog.callback.Dismissable;
import com.velnenia.uicore.dialog.callback.ValueCallback;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.toolbar.UIToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 我的分佣
 */

public class MyIncomeActivity extends AbstractControlActivity {
    private UIToolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView expectedIncomeText;
    private TextView incomeText;
    private TextView beforeExpectedIncomeText;
    private TextView beforeIncomeText;
    private TextView totalOrderText;
    private TextView totalOrderHintText;
    private TextView totalText;
    private TextView dateText;
    private SliderLayout sliderLayout;
    private DistributeApi incomeService;
    private StatusLayout statusViewManager;
    private RequestTracker requestTracker = new RequestTracker();
    /**
     * Month filter in yyyyMM form. It stays empty until a month is picked, so a search before that
     * broadcasts an empty string.
     */
    private String queryDate = "";  //查询日期
    /**
     * Last picked date, used to preset the picker; initData sets it to the current date.
     */
    private DatePickerBuilder.DateValue selectedDate;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Obtained first because loadIncomeInfo uses it from the refresh listener set up in
        // initData.
        incomeService = RepositoryProvider.get(this).getDistributeApi();
        setContentView(R.layout.activity_distribute_my_incomev2);
        toolbar = (UIToolbar) findViewById(R.id.mToolbar);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        expectedIncomeText = (TextView) findViewById(R.id.mExpectedIncomeTv);
        incomeText = (TextView) findViewById(R.id.mIncomeTv);
        beforeExpectedIncomeText = (TextView) findViewById(R.id.mBeforeExpectedIncomeTv);
        beforeIncomeText = (TextView) findViewById(R.id.mBeforeIncomeTv);
        totalOrderText = (TextView) findViewById(R.id.mTotalOrderAmountTv);
        totalOrderHintText = (TextView) findViewById(R.id.mTotalOrderAmountHintTv);
        sliderLayout = (SliderLayout) findViewById(R.id.mTabSliderLayout);
        totalText = (TextView) findViewById(R.id.mTotalTv);
        dateText = (TextView) findViewById(R.id.mDateTv);
        //分佣中心-规则
        findViewById(R.id.incomeRulesIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.from(MyIncomeActivity.this)
                        .path("distribution/rules")
                        .start();
            }
        });
        // Same route as the first rule icon, so both icons open the rules page.
        findViewById(R.id.incomeRules2Iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Flight.from(MyIncomeActivity.this)
                        .path("distribution/rules")
                        .start();
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        toolbar.setOnNavigateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //时间格式转换化.
        final SimpleDateFormat queryDateFormat = new SimpleDateFormat("yyyyMM",  Locale.CHINA);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
        // Only seeds the picker; the label and queryDate are not set from it, so they keep their
        // first state until the user picks a month.
        selectedDate = new DatePickerBuilder.DateValue(new Date());
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerBuilder(MyIncomeActivity.this)
                        .apply(new ValueCallback<DatePickerBuilder>() {
                            @Override
                            public void accept(DatePickerBuilder builder) {
                                // The picker reopens on the last chosen date with the day column
                                // hidden, so only year and month are picked.
                                builder.setDate(selectedDate.getYear(), selectedDate.getMonth(),
                                        selectedDate.getDay());
                                builder.setHideDay(true);
                            }
                        })
                        .setOnDateSelectedListener(new DatePickerBuilder.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(Dismissable dismissable, DatePickerBuilder.DateValue dateValue) {
                                // Label, query string and selectedDate are all updated before the
                                // dialog is dismissed; no request is made here.
                                dateText.setText(dateFormat.format(dateValue.toDate()));
                                queryDate = queryDateFormat.format(dateValue.toDate());
                                selectedDate = dateValue;
                                dismissable.dismiss();
                            }
                        }).show();
            }
        });
        findViewById(R.id.mDateSearchTv).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Sends the current queryDate to every receiver registered for this action, which
                // here are the tab fragments; each one drops it while its own load is busy.
                LocalBroadcastManager.getInstance(MyIncomeActivity.this).sendBroadcast(
                        new Intent("distribute_income_query")
                        .putExtra("mChooseDate", queryDate)
                );
            }
        });
        statusViewManager = new StatusLayout(findViewById(R.id.mParentView));
        statusViewManager.addStatusView(new NetworkFailureStatusView(this));
        DefaultRefreshStatusViewV2 refreshStatusViewV2 = new DefaultRefreshStatusViewV2(this);
        refreshStatusViewV2.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                loadIncomeInfo();
            }
        });
        statusViewManager.addStatusView(refreshStatusViewV2);
        // Shows status 2 at start. loadIncomeInfo is called only from the refresh listener above,
        // never directly from initData.
        statusViewManager.showStatus(2);


        List<String> titles = new ArrayList<>();
        titles.add("注册明细");
        titles.add("分佣奖励");
        titles.add("其它奖励");

        List<Fragment> fragments = new ArrayList<>();
        // One Bundle instance is shared by all three fragments, each starting with an empty month;
        // later months arrive by broadcast, not through these arguments.
        Bundle arguments = new Bundle();
        arguments.putString("mChooseDate", "");
        fragments.add(RegisteredDetailsFragment.newInstance(arguments));
        fragments.add(CommissionRewardFragment.newInstance(arguments));
        fragments.add(OtherRewardFragment.newInstance(arguments));

        viewPager.setAdapter(new MyIncomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        //设置大小
        adjustTabTextSize(tabLayout);
        // With three pages, a limit of 3 keeps every tab fragment instead of destroying the
        // off-screen ones, so each keeps its list and its receiver.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        // Removes every page listener, including the one setupWithViewPager just added, so page
        // changes reach only the slider listener, which is given both the tabs and the slider.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(tabLayout, sliderLayout));
    }

    private void loadIncomeInfo() {
        // Subscribes on the IO scheduler and delivers on the main thread, so the callbacks can
        // write to views.
        incomeService.fetchMyIncomeInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast without a check, so the API must deliver a
                        // DistributeMyIncomeEntity here.
                        handleIncome((DistributeMyIncomeEntity) result);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The subscription is stored under "getIncomeInfo" in requestTracker,
                        // which onDestroy clears.
                        requestTracker.track("getIncomeInfo", disposable);
                    }

                    public void handleIncome(DistributeMyIncomeEntity myIncomeEntity) {
                        showIncome(myIncomeEntity);
                        // The content replaces the status view only after every summary field has
                        // been written.
                        statusViewManager.showContent();
                    }

                    @Override
                    public void onFailure(ApiError apiError) {
                        apiError.printStackTrace();
                        // A failed summary switches to status 3 and logs the error; no toast is
                        // shown.
                        statusViewManager.showStatus(3);
                    }
                });
    }

    private void showIncome(DistributeMyIncomeEntity myIncomeEntity) {
        expectedIncomeText.setText(myIncomeEntity.getExpectedIncome());
        incomeText.setText(myIncomeEntity.getIncome());
        beforeExpectedIncomeText.setText(myIncomeEntity.getBeforeExpectedIncome());
        beforeIncomeText.setText(myIncomeEntity.getBeforeIncome());
        // setType 1 labels the figure as order count and shows getTotalOrderNum; any other value
        // labels it as sales amount and shows getTotalOrderAmount.
        if (myIncomeEntity.getSetType() == 1) {
            totalOrderHintText.setText("订单数");
            totalOrderText.setText(myIncomeEntity.getTotalOrderNum());
        } else {
            totalOrderHintText.setText("销售额");
            totalOrderText.setText(myIncomeEntity.getTotalOrderAmount());
        }
    }
    public void showTotal(String total) {
        totalText.setText(total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the tracker that holds the summary subscription once the superclass teardown has
        // run.
        requestTracker.clear();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 9 dp at density 1.5 gives 13.5
     * + 0.5 = 14 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reaches into each tab view's private mTextView by reflection, sets its text to 13, stretches
     * it to fill the tab and removes the tab's padding.
     */
    public void adjustTabTextSize(final TabLayout tabs) {
        tabs.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The TabLayout's first child is the strip that holds one view per tab.
                    LinearLayout tabStrip = (LinearLayout)tabs.getChildAt(0);
                    final int extraSize = 9;
                    final int leftMargin = dpToPx(tabs.getContext(), extraSize);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        final TextView mTextView = (TextView) mTextViewField.get(tabView);
                        // TextView.setTextSize(float) treats the value as scaled pixels.
                        final int defaultTextSize = 13;
                        mTextView.setTextSize(defaultTextSize);

                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        mTextView.setLayoutParams(params);
                        tabView.setPadding(0, 0, 0, 0);
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
