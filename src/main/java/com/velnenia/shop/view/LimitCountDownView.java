/*
 * A horizontal hours:minutes:seconds countdown built in code from boxed digit views with colon
 * views between them. A timer ticking every second rewrites the three boxes from the remaining
 * milliseconds, and resets them to 00 when it finishes. startCountDown restarts the timer with a
 * new duration, while stopCountDown and detaching from the window cancel it. Public setters
 * restyle the digit backgrounds, the digit text and the colons after construction.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.uicore.widget.UILinearLayout;
import com.velnenia.uicore.widget.UIText;

import java.util.Locale;

import org.utils.base.CountDownTimer;
import org.b.a.statusbar.DensityUtils;

public class LimitCountDownView extends UILinearLayout {
    /**
     * Hours, minutes and seconds, in that order; each box shows a zero-padded number.
     */
    private TextView[] digitViews;
    /**
     * Colons placed between the digit boxes; setTimeColonTextColor recolors these.
     */
    private TextView[] colonViews;
    private CountDownTimer countDownTimer;

    public LimitCountDownView(Context context) {
        this(context, null);
    }

    public LimitCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        digitViews = new TextView[]{
                createDigitView(), createDigitView(), createDigitView()
        };


        colonViews = new TextView[]{
                createColonView(), createColonView(), createColonView()
        };

        // The first digit box gets no start margin; each later child is offset 1.5 dp from the one
        // before it.
        addView(digitViews[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(colonViews[0], createSpacingParams());
        addView(digitViews[1], createSpacingParams());
        addView(colonViews[1], createSpacingParams());
        addView(digitViews[2], createSpacingParams());

        // Shows 00 in every box until a countdown starts.
        resetDigits();

        // The 12 s duration is only a starting value; startCountDown replaces it before each
        // start.
        countDownTimer = new CountDownTimer(12000, 1000);
        countDownTimer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener() {
            @Override
            public void onFinish() {
                resetDigits();

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // "%02d" pads to at least two digits but lets hours beyond 99 widen, e.g. 100
                // hours shows as 100.
                digitViews[0].setText(String.format(Locale.getDefault(), "%02d", hoursOf(millisUntilFinished)));
                digitViews[1].setText(String.format(Locale.getDefault(), "%02d", minutesOf(millisUntilFinished)));
                digitViews[2].setText(String.format(Locale.getDefault(), "%02d", secondsOf(millisUntilFinished)));
            }
        });
    }

    private void resetDigits() {
        digitViews[0].setText("00");
        digitViews[1].setText("00");
        digitViews[2].setText("00");
    }

    private int hoursOf(long millisUntilFinished) {
        // Whole hours, truncated: 3,725,000 ms is 3725 s, and 3725 / 3600 gives 1.
        return (int) (millisUntilFinished / 1000 / 3600);
    }

    private int minutesOf(long millisUntilFinished) {
        // Whole minutes left after the whole hours: (3725 - 3600) / 60 gives 2 for the example
        // above.
        return (int) ((millisUntilFinished / 1000 - hoursOf(millisUntilFinished) * 3600) / 60);
    }

    private int secondsOf(long millisUntilFinished) {
        // Seconds left after hours and minutes: 3725 - 3600 - 120 gives 5, so the view reads
        // 01:02:05.
        return (int) (millisUntilFinished / 1000 - hoursOf(millisUntilFinished) * 3600 - minutesOf(millisUntilFinished) * 60);
    }

    public void startCountDown(long millisInFuture) {
        // Cancelling first means a running countdown is replaced rather than run alongside the new
        // one.
        countDownTimer.cancel();
        countDownTimer.setMillisInFuture(millisInFuture);
        // For one second or less the timer stays cancelled, and this method does not touch the
        // digits.
        if (millisInFuture > 1000) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached the timer stops ticking, and reattaching does not resume it, so a caller
        // must call startCountDown again.
        countDownTimer.cancel();
    }

    public void stopCountDown() {
        countDownTimer.cancel();
    }

    /**
     * 创建倒计时冒号视图
     * @return 倒计时冒号视图
     */
    private TextView createColonView() {
        TextView text = new UIText(getContext());
        text.setTextSize(13);
        text.setTextColor(0xFF333333);
        text.setText(":");
        return text;
    }

    /**
     * 创建间距参数
     *
     * @return 间距参数
     */
    private LinearLayoutCompat.LayoutParams createSpacingParams() {
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A start margin, so in a right-to-left layout the gap moves to the other side of each
        // view.
        params.setMarginStart(DensityUtils.dp2px(getContext(), 1.5F));
        return params;
    }

    /**
     * 创建数字视图
     *
     * @return 数字视图
     */
    private TextView createDigitView() {
        TextView digitView = new UIText(getContext());
        digitView.setTextColor(0xFFFFD321);
        digitView.setTextSize(13);
        // Used for the top and bottom padding (1 dp), while left and right get 1.5 dp.
        int hPadding = DensityUtils.dp2px(getContext(), 1);
        digitView.setPadding(
                DensityUtils.dp2px(getContext(), 1.5F),
                hPadding,
                DensityUtils.dp2px(getContext(), 1.5F),
                hPadding
        );

        GradientDrawable drawable = new GradientDrawable();
        int conner = DensityUtils.dp2px(getContext(), 2);
        // Eight values give an x and a y radius for each of the four corners, all 2 dp.
        drawable.setCornerRadii(new float[]{conner, conner, conner, conner, conner, conner, conner, conner});
        drawable.setColor(0xFF333333);

        digitView.setGravity(Gravity.CENTER);
        digitView.setBackground(drawable);
        digitView.setMaxLines(1);
        digitView.setIncludeFontPadding(false);
        return digitView;
    }

    /**
     * 设置时间背景
     *
     * @param color 背景颜色
     */
    public void setTimeBackground(@ColorInt int color) {
        int conner = DensityUtils.dp2px(getContext(), 2);
        for (TextView digitView : digitViews) {
            // Each digit view gets its own drawable, so one background's color never changes
            // another's.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{conner, conner, conner, conner, conner, conner, conner, conner});
            drawable.setColor(color);
            digitView.setBackground(drawable);
        }
    }

    /**
     * 设置时间文本颜色
     *
     * @param color 文本颜色
     */
    public void setTimeTextColor(@ColorInt int color) {
        for (TextView digitView : digitViews) {
            digitView.setTextColor(color);
        }
    }

    /**
     * 设置时间冒号文本颜色
     *
     * @param color 文本颜色
     */
    public void setTimeColonTextColor(@ColorInt int color) {
        for (TextView colonView : colonViews) {
            colonView.setTextColor(color);
        }
    }

}
