/*
 * Adds a tappable code-request TextView to the right of the inherited input row and moves it
 * through the NORMAL, COUNTING and END states. Either constructor builds the TextView, fills its
 * colours, size and background from XML attributes or fixed defaults, then attaches it with
 * addSubView. A click moves to COUNTING, which disables the TextView, starts a CountDownTimer that
 * rewrites its label each second, and then hands the TextView to the SendCheckable callback. When
 * the timer finishes the state becomes END, the label switches to the retry string and the
 * TextView can be clicked again.
 */
package com.briraria.android.frameworkbase.customviews.edittext;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;
import com.briraria.android.frameworkbase.utils.DimensionUtil;

/**
 * 带验证码获取按钮的验证码输入框
 */
public class CaptchaEditText extends IconTextArrowEditText implements View.OnClickListener {
    /**
     * setText picks the label and colour from this state; NORMAL and END differ only in the string
     * shown.
     */
    enum CountdownState {NORMAL, COUNTING, END}

    private LinearLayout.LayoutParams lytTvcountParams = null;
    int mBtnHeight;
    int mBtnWidth;
    int mNormalTextColor;
    int mCountDownTextColor;
    /**
     * Optional callback that receives the countdown TextView after each click; it may stay null.
     */
    SendCheckable mChackableimpl;
    // 计数开始
    int mCountDownNumber = 60;
    CountdownState mState;
    int mNormalBackGround;
    private String btnText;
    float mTvTextSize;
    int mCountDownBackGround;
    /**
     * A new timer is stored here on every COUNTING transition.
     */
    private CountDownTimer mCountDownTimer;
    private TextView mtvCountDown;

    public CaptchaEditText(Context context) {
        super(context);
        setupViews();
    }

    public CaptchaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(attrs);
    }


    /**
     * The value is in seconds and takes effect on the next click, because counding reads it only
     * when it builds the timer.
     */
    public void setCountDownNumber(int mCountDownNumber) {
        this.mCountDownNumber = mCountDownNumber;
    }

    public void setChackableimpl(SendCheckable chackableimpl) {
        mChackableimpl = chackableimpl;
    }

    /**
     * Every state change goes through here, so the label, the colour and, for COUNTING, the timer
     * follow the state at once.
     */
    private void setState(CountdownState state) {
        this.mState = state;
        setText();
    }


    public interface SendCheckable {
        public void sendCheckCode(TextView tvCheckCount);
    }

    // xml中调用
    @TargetApi(16)
    private void setupViews(AttributeSet attrs) {
        // The TextView must exist before initTvcount runs, because initTvcount sets its gravity
        // and its state text.
        mtvCountDown = new TextView(getContext());
        mtvCountDown.setOnClickListener(this);

        initTvcount(attrs);
        // Uses the drawable id read in initTvcount; View.setBackground needs API 16, hence the
        // annotation on this method.
        mtvCountDown.setBackground(getResources().getDrawable(mNormalBackGround));
        mtvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvTextSize);
        setState(CountdownState.NORMAL);
        addSubView(mtvCountDown, lytTvcountParams, Gravity.CENTER_VERTICAL | Gravity.RIGHT);

    }

    // 平铺在代码中调用
    private void setupViews() {
        // Mirrors the XML path with fixed defaults: a 34dp by 118dp button, the default colours,
        // the default background and the tiny text size.
        mtvCountDown = new TextView(getContext());
        mtvCountDown.setOnClickListener(this);
        mNormalTextColor = getResources().getColor(R.color.tv_captchaedit_normal_textcolor);
        mCountDownTextColor = getResources().getColor(R.color.tv_captchaedit_countdown_textcolor);
        mBtnHeight = DimensionUtil.dip2px(getContext(), 34);
        mBtnWidth = DimensionUtil.dip2px(getContext(), 118);
        mNormalBackGround = R.drawable.bg_captchaedit;
        mTvTextSize = getResources().getDimension(R.dimen.text_tiny);
        mtvCountDown.setGravity(Gravity.CENTER);
        setState(CountdownState.NORMAL);
        lytTvcountParams = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);
        mtvCountDown.setBackgroundResource(mNormalBackGround);
        mtvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvTextSize);
        addSubView(mtvCountDown, lytTvcountParams, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }

    private void initTvcount(AttributeSet attrs) {
        // Only a non-null attrs fills the colour, size and background fields, each falling back to
        // the same defaults as the code-only constructor; with null attrs they keep Java's zero
        // values.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CaptchaEditText);
            mNormalTextColor = typedArray.getColor(R.styleable.CaptchaEditText_normalTextColor, getResources().getColor(R.color.tv_captchaedit_normal_textcolor));
            mCountDownTextColor = typedArray.getColor(R.styleable.CaptchaEditText_coundingTextColor, getResources().getColor(R.color.tv_captchaedit_countdown_textcolor));
            mBtnHeight = (int) typedArray.getDimension(R.styleable.CaptchaEditText_captchaBtnHeight, DimensionUtil.dip2px(getContext(), 34));
            mBtnWidth = (int) typedArray.getDimension(R.styleable.CaptchaEditText_captchaBtnWidth, DimensionUtil.dip2px(getContext(), 118));
            mNormalBackGround = typedArray.getResourceId(R.styleable.CaptchaEditText_normalBackground, R.drawable.bg_captchaedit);
            mTvTextSize = typedArray.getDimension(R.styleable.CaptchaEditText_captchaTextSize, getResources().getDimension(R.dimen.text_tiny));
            // The TypedArray is recycled only after every value has been copied into a field.
            typedArray.recycle();
        }
        mtvCountDown.setGravity(Gravity.CENTER);
        setState(CountdownState.NORMAL);
        // Built after the sizes are known, so the button is mBtnWidth by mBtnHeight pixels.
        lytTvcountParams = new LinearLayout.LayoutParams(mBtnWidth, mBtnHeight);

    }

    private void setText() {
        if (mState == CountdownState.NORMAL || mState == CountdownState.END) {
            // 正常点击
            mtvCountDown.setTextColor(mNormalTextColor);
            if (mState == CountdownState.END) {
                mtvCountDown.setText(R.string.get_code_again);
            } else {
                mtvCountDown.setText(R.string.get_code);
            }
        } else {
            mtvCountDown.setTextColor(mCountDownTextColor);
            counding();
        }
    }

    private void counding() {
        // Disabled so that repeated clicks cannot start a second timer while one is counting.
        mtvCountDown.setEnabled(false);
        // Runs mCountDownNumber seconds with one-second ticks; for example, 60 gives 60000 ms in
        // total.
        mCountDownTimer = new CountDownTimer(mCountDownNumber * 1000, 1000) {
            // The timer keeps its own copy of the start value, so a later setCountDownNumber does
            // not change a countdown already running.
            int number = mCountDownNumber;

            @Override
            public void onTick(long l) {
                // Pre-decrement means the first tick shows one less than the start value, for
                // example 59 when counting from 60.
                String temp = getContext().getString(R.string.countdowning, "" + --number);
                mtvCountDown.setText(temp);
            }

            @Override
            public void onFinish() {
                // END restores the normal colour and shows the retry string before the TextView is
                // enabled again.
                setState(CountdownState.END);
                mtvCountDown.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View view) {
        // The state changes first, so the countdown starts even if the callback below fails.
        setState(CountdownState.COUNTING);
        try {
            // Any NullPointerException, including one from an unset callback, is swallowed here.
            mChackableimpl.sendCheckCode(mtvCountDown);
        } catch (NullPointerException e) {
            //空指针就不处理，直接忽略
        }
    }


}
