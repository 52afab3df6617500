/*
 * A send-code button that disables itself for 60 seconds after startCountdown and shows the
 * seconds left on each one-second tick. When time runs out it enables itself again with a finish
 * label. It reads the attributes declared for VerificationCodeButton, where a style value of 1
 * selects a rounded, state-dependent background and text colors, and anything else gives a single
 * primary text color. The timer is built once in the constructor. This class has no cancel method,
 * so a started countdown is only restarted, never stopped early.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIText;

import org.utils.base.CountDownTimer;

/**
 * 用户验证码发送按钮
 */
public class VerificationCodeButtonV2 extends UIText {
    /**
     * Countdown length in milliseconds, applied to the timer again on each start.
     */
    private long countdownMillis = 60000L;

    // 0: original style, 1: attractive style
    private int style = 0;

    private CountDownTimer timer;

    public VerificationCodeButtonV2(Context context) {
        this(context, null);
    }

    public VerificationCodeButtonV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeButtonV2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeButton);

        // Unset means 0, the plain style; only the value 1 switches to the rounded look.
        style = a.getInt(R.styleable.VerificationCodeButton_verificationCode_style
                , 0);
        if (style == 1) {
            int radius = getResources().getDimensionPixelOffset(
                    R.dimen.small_action_button_corner);
            setTextColor(ContextCompat.getColor(getContext()
                    ,R.color.action_button_attractive_text));
            StateListDrawable background = new StateListDrawable();
            GradientDrawable enable = new GradientDrawable();
            enable.setColor(ContextCompat.getColor(getContext()
                    ,R.color.action_button_attractive_background));
            // GradientDrawable takes x/y pairs for four corners, so all eight equal values round
            // every corner alike.
            enable.setCornerRadii(new float[]{radius,radius,radius
                    ,radius,radius,radius,radius,radius});
            GradientDrawable disenable = new GradientDrawable();
            disenable.setColor(0xffBDBDBD);
            disenable.setCornerRadii(new float[]{radius,radius,radius
                    ,radius,radius,radius,radius,radius});
            // The enabled entry is added first because StateListDrawable picks the first matching
            // state set.
            background.addState(new int[]{android.R.attr.state_enabled},
                    enable);
            background.addState(new int[]{-android.R.attr.state_enabled},
                    disenable);
            setBackground(background);
            int[][] states = new int[][] {
                    new int[]{ android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
            };
            int[] colors = new int[] {
                   0xff333333,
                    Color.WHITE
            };
            // Overrides the color set just above with one that follows enabled state: the first
            // color while enabled, white while disabled.
            setTextColor(new ColorStateList(states,colors));
        } else {
            setTextColor(ContextCompat.getColor(getContext(), R.color.app_primary));
        }
        setGravity(Gravity.CENTER);
        a.recycle();

        setEms(5);
        setText(R.string.send_verification_code_original);
        setTextSize(12);
        setMaxLines(1);
        // One-second tick interval; the anonymous listener uses the final context parameter.
        timer = new CountDownTimer(countdownMillis, 1000);
        timer.setOnTimeCountListener(new CountDownTimer.OnTimeCountListener(){

            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, e.g. 30999 ms left shows 30.
                setText(context.getString(R.string.get_verification_code_counter
                        , millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enabling restores clicks and the enabled-state background and text color.
                setEnabled(true);
                setText(context.getString(R.string.send_verification_code_finish));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 开始倒计时
     */
    public void startCountdown() {
        // Cancel before restart so a second tap-triggered call begins again from the full length.
        timer.cancel();
        timer.setMillisInFuture(countdownMillis);
        timer.start();
        // Disabled until onFinish, so further clicks are not delivered meanwhile.
        setEnabled(false);
    }
}
