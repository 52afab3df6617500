/*
 * Shows a limited-time offer screen with two tabs and a two-page pager, one page per week's goods
 * list. The status layout drives loading: onViewCreated registers the refresh listener and calls
 * notifyRefresh. The listener fetches the list off the main thread. On success it stores the bean,
 * pushes both week lists into the pager's fragments, selects a tab and starts a one-second
 * countdown. Each tick writes the remaining time back into the stored bean, and when the countdown
 * finishes it triggers the refresh again. The request and the timer are released in onDestroy.
 */
package com.briraria.buy.v2.module.preferential.limit;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.v2.model.remote.GoodsService;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.briraria.buy.v2.net.ServerTaskObserver;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.DisposableUtils;
import com.briraria.buy.v2.util.StringFormat;
import com.briraria.buy.v2.view.GlobalToast;
import com.briraria.buy.v2.view.listener.OnPageRefreshListener;
import com.briraria.buy.v2.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LimitedTimeOfferActivity extends BaseV2Activity {

    private DefaultStatusLayout mStatusLayout;
    private ImageView ivBanner;
    private View[] tabViews;
    private TextView tvTime;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    /**
     * Subscription of the latest list request, kept so onDestroy can dispose it.
     */
    private Disposable mDisposable;
    private CompatCountDownTimer mTimer;
    /**
     * Last loaded list. updateTimeText reads and rewrites its diff_time, so it must be set before
     * any countdown starts.
     */
    private LimitedTimeGoodsListBean listBean;
    /**
     * -1 means no tab has been selected yet, and updateTabView treats that as the first selection.
     */
    private int mSelectedPosition = -1;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.v2_activity_limited_time_offer;
    }

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        // Created before the views so it exists whenever updateTimeText runs. The duration given
        // here is replaced by setMillisInFuture before each start.
        mTimer = new CompatCountDownTimer(1000, 1000);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        // Registers the content view with the status layout before any notify call is made on it.
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 is more than the two pages, so both week fragments stay attached once
        // created and keep their lists.
        mViewPager.setOffscreenPageLimit(3);
        // The refresh listener must be in place before notifyRefresh below. The countdown's
        // onFinish also calls notifyRefresh, so this one listener serves both the first load and
        // each reload.
        setOnPageRefreshListener();
        setOnThisWeekClickListener();
        setOnNextWeekClickListener();

        mStatusLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        mStatusLayout = (DefaultStatusLayout) findViewById(R.id.mStatusLayout);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        // Index 0 is this week's tab and index 1 is next week's. updateTabView uses these same
        // indexes for the pager pages.
        tabViews = new View[]{
                findViewById(R.id.action_preferential_this_week),
                findViewById(R.id.action_preferential_next_week)};

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        tvTime = (TextView) findViewById(R.id.tv_time);
    }

    private void setOnPageRefreshListener() {
        // The request runs on the io scheduler, and its results are delivered on the main thread,
        // so the callbacks below can touch views directly.
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // 网络请求
                HttpHandler.create(GoodsService.class)
                        .getLimitedTimeGoodsList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<LimitedTimeGoodsListBean>() {
                            @Override
                            public void onSuccess(LimitedTimeGoodsListBean value) {
                                ivBanner.setImageResource(R.mipmap.v2_test_banner_cheap);
                                // Stored before updateTabView and updateTimeText run, because both
                                // read diff_time from it.
                                listBean = value;

                                // 更新 list
                                mAdapter.updateSource(value);

                                // 设置默认值
                                updateTabView(0);
                                // On a reload where tab 0 is already selected, updateTabView(0)
                                // does nothing. This call is what restarts the countdown with the
                                // newly loaded diff_time.
                                updateTimeText(0);

                                // 更新页面状态
                                mStatusLayout.notifySuccess();
                            }

                            // A failed reload leaves listBean and the lists from any earlier
                            // success unchanged.
                            @Override
                            public void onFailure(FailureBean failureBean) {
                                // 更新页面状态
                                mStatusLayout.notifyFailure();
                                // 提示信息
                                GlobalToast.show(failureBean.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnThisWeekClickListener() {
        tabViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(0);
            }
        });
    }

    private void setOnNextWeekClickListener() {
        tabViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabView(1);
            }
        });
    }

    /**
     * Restarts the countdown from the bean's current diff_time, using this-week text for 0 and
     * next-week text for 1. Any running countdown is cancelled first, so only one listener writes
     * tvTime. For any other position the previous listener stays in place, and the timer is still
     * restarted.
     */
    private void updateTimeText(final int position) {
        if (!mTimer.isCancelled())
            mTimer.cancel();
        if (position == 0) {
            // 本周
            mTimer.setMillisInFuture(listBean.getDiff_time());
            // Each start installs a new listener with its own parser, replacing the previous one.
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

                @Override
                public void onFinish() {
                    // Triggers the status layout refresh, which reruns the list request set up in
                    // setOnPageRefreshListener.
                    mStatusLayout.notifyRefresh();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Writing the remaining time back lets a tab switch resume from the current
                    // value rather than the originally loaded one. For example, loaded with 90000
                    // ms, after about 30 ticks diff_time is near 60000, so switching tabs restarts
                    // from there.
                    listBean.setDiff_time(millisUntilFinished);
                    // The parser splits the milliseconds into day, hour, minute and second values
                    // that fill the full-time format, and that string is then wrapped in the
                    // this-round format.
                    timerParser.parse(millisUntilFinished);
                    tvTime.setText(getString(
                            R.string.format_remain_this_round, getString(
                                    R.string.format_full_time,
                                    timerParser.getDay(),
                                    timerParser.getHour(),
                                    timerParser.getMinute(),
                                    timerParser.getSecond())));
                }
            });
        } else if (position == 1) {
            // 下周
            mTimer.setMillisInFuture(listBean.getDiff_time());
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

                @Override
                public void onFinish() {
                    mStatusLayout.notifyRefresh();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Same write-back as the this-week listener. Both tabs count down from the one
                    // shared diff_time and differ only in the wrapping string.
                    listBean.setDiff_time(millisUntilFinished);
                    timerParser.parse(millisUntilFinished);
                    tvTime.setText(getString(
                            R.string.format_remain_next_round, getString(
                                    R.string.format_full_time,
                                    timerParser.getDay(),
                                    timerParser.getHour(),
                                    timerParser.getMinute(),
                                    timerParser.getSecond())));
                }
            });
        }
        // Runs for every position, including ones other than 0 or 1.
        mTimer.start();
    }

    /**
     * Moves the tab highlight, the pager page and the countdown to the given position. A click on
     * the already selected tab does nothing.
     */
    private void updateTabView(final int position) {
        // On the first call it stores the requested position, highlights tab 0 and starts the
        // tab-0 countdown. The pager move to the stored position is posted 500 ms later on a new
        // main-thread Handler.
        if (mSelectedPosition == -1) {
            mSelectedPosition = position;
            tabViews[0].setSelected(true);
            tabViews[1].setSelected(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mSelectedPosition);
                }
            }, 500);
            updateTimeText(0);
        } else if (mSelectedPosition != position) {
            // The old index is unselected before mSelectedPosition is overwritten. For example,
            // going from 0 to 1 clears tab 0, selects tab 1, moves the pager to page 1 and starts
            // the next-week text.
            tabViews[mSelectedPosition].setSelected(false);
            mSelectedPosition = position;
            tabViews[mSelectedPosition].setSelected(true);
            mViewPager.setCurrentItem(mSelectedPosition);
            updateTimeText(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the last request keeps its callbacks from reaching destroyed views. Cancelling
        // the timer stops ticks from writing to tvTime and keeps onFinish from triggering a
        // reload.
        DisposableUtils.dispose(mDisposable);
        //noinspection ConstantConditions
        if (mTimer != null)
            mTimer.cancel();
    }

    /**
     * Holds one instance of each week fragment so updateSource can reach them directly.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private ThisWeekPreferentialFragment thisWeekFragment;
        private NextWeekPreferentialFragment nextWeekFragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // Created eagerly so updateSource has targets even before the pager has instantiated
            // any page.
            thisWeekFragment = new ThisWeekPreferentialFragment();
            nextWeekFragment = new NextWeekPreferentialFragment();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return thisWeekFragment;
            else if (position == 1)
                return nextWeekFragment;
            // getCount is 2, so other positions are not requested.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return a restored fragment instead of the
            // one built in the constructor. Reassigning here keeps updateSource pointed at the
            // fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (position == 0)
                thisWeekFragment = (ThisWeekPreferentialFragment) item;
            else if (position == 1)
                nextWeekFragment = (NextWeekPreferentialFragment) item;
            return item;
        }

        /**
         * With a null bean, both fragments receive null.
         */
        public void updateSource(LimitedTimeGoodsListBean value) {
            thisWeekFragment.updateListView(value != null ? value.getThis_week_list() : null);
            nextWeekFragment.updateListView(value != null ? value.getNext_week_list() : null);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
