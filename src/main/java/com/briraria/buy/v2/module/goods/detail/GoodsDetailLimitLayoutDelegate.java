/*
 * Fills the limited-offer banner on a goods detail screen with a per-second countdown, the market
 * price per day, the struck-through regular price and the deposit. The constructor looks up the
 * banner views once. updateView binds a GoodsDetail and restarts the timer, setVisibility shows or
 * removes the banner, and dispose cancels the timer. Each tick writes the remaining time back into
 * the bound GoodsDetail, so that object always holds the current remaining milliseconds.
 */
package com.briraria.buy.v2.module.goods.detail;

import android.app.Activity;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.shop.module.GoodsDetail;
import com.briraria.buy.v2.util.CompatCountDownTimer;
import com.briraria.buy.v2.util.StringFormat;

public class GoodsDetailLimitLayoutDelegate {
    private Activity activity;

    private View rootView;
    private TextView tvPrice;
    private TextView tvTime;
    private TextView tvBeforePrice;
    private TextView tvDeposit;
    private GoodsDetail mGoodsDetail;
    private CompatCountDownTimer mTimer;

    /**
     * The activity's layout must already be set, or every findViewById here returns null.
     */
    public GoodsDetailLimitLayoutDelegate(Activity activity) {
        this.activity = activity;
        rootView = activity.findViewById(R.id.container_limit_banner);
        tvPrice = activity.findViewById(R.id.tv_limit_price);
        tvTime = activity.findViewById(R.id.tv_limit_time);
        tvBeforePrice = activity.findViewById(R.id.tv_before_price);
        tvDeposit = activity.findViewById(R.id.tv_deposit);
    }

    public void updateView(GoodsDetail goodsDetail) {
        mGoodsDetail = goodsDetail;
        // Any running timer is cancelled and a new one is built from this goods' remaining time,
        // so each call counts down from the current diff time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Counts down from the goods' remaining time with a 1000 ms interval, giving one tick per
        // second.
        mTimer = new CompatCountDownTimer(goodsDetail.getDiff_time(), 1000);
        mTimer.setOnTimeCountListener(new CompatCountDownTimer.OnTimeCountListener() {
            // One parser per listener, reused on every tick instead of being created each second.
            private StringFormat.TimerParser timerParser = new StringFormat.TimerParser();

            @Override
            public void onTick(long millisUntilFinished) {
                // Writes the remaining time back, so a later updateView with the same object
                // restarts from where the countdown stood.
                mGoodsDetail.setDiff_time(millisUntilFinished);
                timerParser.parse(millisUntilFinished);
                tvTime.setText(activity.getString(R.string.format_full_time, timerParser.getDay(), timerParser.getHour(), timerParser.getMinute(), timerParser.getSecond()));
            }

            @Override
            public void onFinish() {
            }
        });
        // The main price shows getMarketPrice, while getPrice below is the struck-through one.
        tvPrice.setText(activity.getString(R.string.format_price_per_day, StringFormat.chinaMoney(mGoodsDetail.getMarketPrice() + "")));

        SpannableString beforePriceString = new SpannableString(activity.getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsDetail.getPrice() + "")));
        // The strikethrough spans from 0 to length, covering the whole formatted string.
        beforePriceString.setSpan(new StrikethroughSpan(), 0, beforePriceString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeforePrice.setText(beforePriceString);

        tvDeposit.setText(activity.getString(R.string.format_deposit, StringFormat.chinaMoney(String.valueOf(goodsDetail.getDeposit()))));
        // Started only after all the text is set; the first onTick then fills the time view.
        mTimer.start();
    }

    public void setVisibility(boolean visibility) {
        if (visibility) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the banner's space in the layout.
            rootView.setVisibility(View.GONE);
        }
    }

    public void dispose() {
        // Does nothing when updateView never ran, since mTimer is still null.
        if (mTimer != null) mTimer.cancel();
    }
}
