package org.dalmemex.mediapicker.widget.simplecropview.animation;

/**
 * Drives a 0..1 progress animation and reports it through an AnimationListener.
 */
public interface AnimationDriver {

    /**
     * 开始运行动画
     *
     * @param duration 动画时长
     */
    void start(long duration);

    /**
     * 停止动画
     */
    void cancel();

    /**
     * 设置动画进度监听
     */
    void setListener(AnimationListener listener);
}
