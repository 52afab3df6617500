/*
 * Adapts an Android ValueAnimator that runs from 0 to 1 to the AnimationDriver contract. The
 * constructor registers the driver as the animator's listener and update listener. It then
 * forwards start, the fraction of each frame, end and cancel to the AnimationListener. A cancel
 * reaches the listener as onEnd, not as a separate event.
 */
package org.dalmemex.mediapicker.widget.simplecropview.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class ValueAnimatorDriver implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, AnimationDriver {

    private ValueAnimator animator;
    private AnimationListener listener = new AnimationListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(float animatedFraction) {
        }

        @Override
        public void onEnd() {
        }
    };

    public ValueAnimatorDriver(Interpolator interpolator) {
        super();
        // The animator is created once and reused, so each start replays the same 0-to-1 run with
        // the new duration.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        listener.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        listener.onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        listener.onEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated fraction already has the interpolator applied.
        listener.onUpdate(animator.getAnimatedFraction());
    }


    @Override
    public void start(long duration) {
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            // A negative duration falls back to 150 ms, as in the executor driver.
            animator.setDuration(150);
        }
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

}
