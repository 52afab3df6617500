/*
 * Runs the limited-time offer page: a status layout wraps a two-tab pager of this week's and next
 * week's offer fragments, with a countdown text above it. A refresh request fetches
 * LimitedTimeGoodsListBean on an io thread and handles the result on the main thread. On success
 * it stores the bean in listBean, pushes both lists into the pager adapter, selects a tab and
 * starts the countdown. Tab clicks go through updateTabView, which switches the page and restarts
 * the timer through updateTimeText; when the countdown ends, it asks the status layout to refresh
 * again. onDestroy disposes the request and cancels the timer.
 */
package com.briraria.buy.module.goods.preferential.limit;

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

import com.briraria.buy.v2.util.DisposableUtils;
import com.obbemex.shop.repository.data.LimitedTimeGoodsListBean;
import com.obbemex.shop.repository.net.FailureBean;
import com.obbemex.shop.repository.net.HttpHandler;
import com.obbemex.shop.repository.remote.RemoteGoodsRepository;
import com.briraria.buy.R;
import com.briraria.buy.ServerTaskObserver;
import com.briraria.buy.base.BaseV2Activity;
import com.briraria.buy.util.CompatCountDownTimer;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.listener.OnPageRefreshListener;
import com.briraria.buy.view.status.DefaultStatusLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Desc: 限时优惠
 */
public class LimitedTimeOfferActivity extends BaseV2Activity {

    private DefaultStatusLayout mStatusLayout;
    private ImageView ivBanner;
    private View[] tabViews;
    private ViewPager mViewPager;
    private TextView tvTime;

    /**
     * Created once in onCreateViewBefore and reused: each updateTimeText call cancels it, swaps
     * its duration and listener, and starts it again.
     */
    private CompatCountDownTimer mTimer;

    private Disposable mDisposable;
    private PagerAdapter mAdapter;
    private LimitedTimeGoodsListBean listBean;
    /**
     * -1 means no tab has been chosen since creation; otherwise the value is 0 or 1 and is used to
     * index tabViews.
     */
    private int mSelectedPosition = -1;

    @Override
    protected void onCreateViewBefore(Bundle savedInstanceState) {
        super.onCreateViewBefore(savedInstanceState);
        mTimer = new CompatCountDownTimer(1000, 1000);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        mStatusLayout.setContentView(findViewById(R.id.mContentView));
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // There are only two pages, so both stay instantiated once they are created.
        mViewPager.setOffscreenPageLimit(3);
        // The listeners are attached before notifyRefresh runs, so the first load and the tab
        // clicks are already wired when it does.
        setOnPageRefreshListener();
        setOnThisWeekClickListener();
        setOnNextWeekClickListener();
        mStatusLayout.notifyRefresh();
    }

    @Override
    protected void bindView() {
        mStatusLayout = findViewById(R.id.mStatusLayout);
        ivBanner = findViewById(R.id.iv_banner);
        tabViews = new View[2];
        tabViews[0] = findViewById(R.id.action_preferential_this_week);
        tabViews[1] = findViewById(R.id.action_preferential_next_week);
        mViewPager = findViewById(R.id.mViewPager);
        tvTime = findViewById(R.id.tv_time);

    }

    private void setOnPageRefreshListener() {
        mStatusLayout.setOnPageRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onPageRefresh() {
                HttpHandler.create(RemoteGoodsRepository.class)
                        .getLimitedTimeGoodsList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ServerTaskObserver<LimitedTimeGoodsListBean>() {

                            @Override
                            public void onSuccess(LimitedTimeGoodsListBean data) {
                                ivBanner.setImageResource(R.mipmap.test_banner_cheap);
                                // Stored before the tab and timer updates, because updateTimeText
                                // reads its diff time.
                                listBean = data;
                                mAdapter.updateSource(data);
                                updateTabView(0);
                                // Called even after updateTabView(0). When tab 0 is already
                                // selected, as after a refresh at the end of a countdown,
                                // updateTabView does nothing, and this call is what restarts the
                                // timer with the new diff time.
                                updateTimeText(0);
                                mStatusLayout.notifySuccess();
                            }

                            @Override
                            public void onFailure(FailureBean failure) {
                                mStatusLayout.notifyFailure();
                                GlobalToast.show(failure.failureMessage(getApplicationContext()));
                            }

                            @Override
                            public void onStart(Disposable d) {
                                // Kept so onDestroy can dispose the request if the activity goes
                                // away before the result arrives.
                                mDisposable = d;
                            }
                        });
            }
        });
    }

    private void setOnThisWeekClickListener() {
        tabViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(0);
            }
        });
    }

    private void setOnNextWeekClickListener() {
        tabViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabView(1);
            }
        });
    }

    private void updateTimeText(int position) {
        // A running countdown is stopped first, so only one listener writes to tvTime at a time.
        if (!mTimer.isCancelled()) {
            mTimer.cancel();
        }
        if (position == 0) {
            // Starts from the bean's remaining time, which onTick keeps writing back. Switching
            // tabs therefore resumes from where the count had reached, not from the fetched value.
            mTimer.setMillisInFuture(listBean.getDiff_time());
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {

                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();;

                @Override
                public void onFinish() {
                    // The end of the countdown triggers a fresh load through the status layout.
                    mStatusLayout.notifyRefresh();
                }

                @Override
                public void onTick(long time) {
                    listBean.setDiff_time(time);
                    timerParser.parse(time);
                    tvTime.setText(getString(R.string.format_remain_this_round,
                            getString(R.string.format_full_time,
                                    timerParser.getDay(), timerParser.getHour(), timerParser.getMinute(), timerParser.getSecond())));
                }
            });
        } else if (position == 1) {
            // Differs from the branch above only in using format_remain_next_round for the text.
            mTimer.setMillisInFuture(listBean.getDiff_time());
            mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {

                private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();;

                @Override
                public void onFinish() {
                    mStatusLayout.notifyRefresh();
                }

                @Override
                public void onTick(long time) {
                    listBean.setDiff_time(time);
                    timerParser.parse(time);
                    tvTime.setText(getString(R.string.format_remain_next_round,
                            getString(R.string.format_full_time,
                                    timerParser.getDay(), timerParser.getHour(), timerParser.getMinute(), timerParser.getSecond())));
                }
            });
        }
        // Runs for any position; a value other than 0 or 1 restarts the timer with its previous
        // duration and listener.
        mTimer.start();
    }

    /**
     * The first call after creation marks tab 0 as selected and delays the page switch by 500 ms.
     * Later calls act only when the position changes.
     */
    private void updateTabView(int position) {
        if (mSelectedPosition == -1) {
            mSelectedPosition = position;
            tabViews[0].setSelected(true);
            tabViews[1].setSelected(false);
            // Handler() uses the calling thread's looper, which is the main thread for both
            // callers: the onSuccess callback on AndroidSchedulers.mainThread() and the click
            // listeners.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mSelectedPosition);
                }
            }, 500);
            updateTimeText(0);
        } else if (mSelectedPosition != position) {
            // The old tab is cleared before the index moves, so exactly one of the two tab views
            // stays selected.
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
        // Ends the stored subscription so a late result does not run onSuccess against views of a
        // destroyed activity.
        DisposableUtils.dispose(mDisposable);
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_limited_time_offer;
    }

    /**
     * Both fragments are created once and handed out again, or taken from the fragment manager when
     * it restores them, so updateSource can push data to them directly.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {

        private ThisWeekPreferentialFragment thisWeekFragment;
        private NextWeekPreferentialFragment nextWeekFragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            thisWeekFragment = new ThisWeekPreferentialFragment();
            nextWeekFragment = new NextWeekPreferentialFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The casts assume position 0 is always the this-week fragment and position 1 the
            // next-week one, matching getItem.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                thisWeekFragment = (ThisWeekPreferentialFragment) fragment;
            } else if (position == 1) {
                nextWeekFragment = (NextWeekPreferentialFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return thisWeekFragment;
            } else if (position == 1) {
                return nextWeekFragment;
            }
            // Only positions 0 and 1 are requested, because getCount returns 2.
            return null;
        }

        /**
         * A null bean passes null to both updateListView calls.
         */
        public void updateSource(LimitedTimeGoodsListBean bean) {
            thisWeekFragment.updateListView(bean != null ? bean.getThis_week_list() : null);
            nextWeekFragment.updateListView(bean != null ? bean.getNext_week_list() : null);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
