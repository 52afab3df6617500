/*
 * Rotates a list of texts on one line, sliding each new text up into place on a timer and
 * reporting taps by the index shown. setTexts resets the index, shows the first item and starts a
 * Handler loop. Each tick advances marker modulo the list size, rebinds the click listener on the
 * incoming view and sets its text. The loop stops on stopAutoScroll, on a new setTexts call or
 * when the view is detached from the window.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

import org.utils.base.collection.CollectionUtils;

public class UINoticeSwitcher extends TextSwitcher {
    private List<CharSequence> texts;
    private ItemClickListener itemClickListener;
    private AnimationSet outAnimation;
    private AnimationSet inAnimation;
    private Handler handler = new Handler();
    /**
     * Reposts itself after each switch, so scrolling goes on until its callbacks are removed. A
     * new delayTime takes effect from the next post.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            switchToNextText();
            handler.postDelayed(scrollRunnable, delayTime);
        }
    };
    private int marker; //记录文案轮动所到标记位置
    /**
     * Milliseconds between switches; each switch also runs the one-second in and out animations.
     */
    private int delayTime = 2000;

    public UINoticeSwitcher(Context context) {
        super(context);
        initAnimations();
    }

    public UINoticeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public void startAutoScroll(){
        // Removing any pending post first stops a second call from running two loops at once.
        stopAutoScroll();
        handler.postDelayed(scrollRunnable,delayTime);
    }

    public void stopAutoScroll(){
        handler.removeCallbacks(scrollRunnable);
    }

    public int getMarker(){
        return marker;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setTexts(List<CharSequence> names) {
        // Stops the old loop so it cannot advance the new list before the first text is shown. A
        // null or empty list leaves scrolling stopped and the shown text unchanged.
        stopAutoScroll();
        marker = 0;
        texts = names;
        if (texts != null&&texts.size()!=0) {
            // The listener reads marker when tapped, not when it is set, so it reports the index
            // current at that moment.
            getNextView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(marker);
                    }
                }
            });
            setText(texts.get(0));
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    private void initAnimations() {
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getContext());
                t.setTextColor(0xFF333333);
                t.setTextSize(13);
                t.setMaxLines(1);
                t.setEllipsize(TextUtils.TruncateAt.END);
                return t;
            }
        });
        // setFactory runs first, so the two text views already exist. In a constructor the view
        // has no layout, so its height is usually 0; measure(0, 0) passes UNSPECIFIED specs, and
        // the measured height becomes the slide distance.
        int height = getHeight();
        if (height <= 0) {
            measure(0, 0);
            height = getMeasuredHeight();
        }

        inAnimation = new AnimationSet(true);
        outAnimation = new AnimationSet(true);

        AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
        // The incoming text starts one view height below and slides to 0 while fading in. The
        // outgoing one slides from 0 to minus the height while fading out.
        TranslateAnimation inTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, height,
                Animation.ABSOLUTE, 0);
        inAnimation.addAnimation(inAlphaAnimation);
        inAnimation.addAnimation(inTranslateAnimation);
        inAnimation.setDuration(1000);

        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1, 0);
        TranslateAnimation outTranslateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -height);
        outAnimation.addAnimation(outAlphaAnimation);
        outAnimation.addAnimation(outTranslateAnimation);
        outAnimation.setDuration(1000);

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private void switchToNextText() {
        if (CollectionUtils.sizeOf(texts) != 0) {
            // With three texts, marker goes 0, 1, 2, then 2 + 1 = 3 and 3 % 3 = 0 wraps back to
            // the first.
            marker++;
            marker %= texts.size();
            View t = getNextView();
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(marker);
                    }
                }
            });
            setText(texts.get(marker));
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }
}
