package org.dalmemex.mediapicker.widget.simplecropview.animation;

/**
 * Receives animation progress; onEnd is sent both on normal finish and on cancel.
 */
public interface AnimationListener {

    /**
     * 动画开始 回调
     */
    void onStart();

    /**
     * 动画进度变化回调
     *
     * @param animatedFraction Fraction [0,1]
     */
    void onUpdate(float animatedFraction);

    /**
     * 动画结束回调
     */
    void onEnd();
}
