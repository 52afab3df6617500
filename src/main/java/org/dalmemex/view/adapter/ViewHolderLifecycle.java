package org.dalmemex.view.adapter;

/**
 * Holder 生命周期接口
 */

public interface ViewHolderLifecycle {
    /**
     * 当Holder 和 RecyclerView 进行绑定后调用
     */
    void onViewAttachedToWindow();

    /**
     * 当Holder 被 RecyclerView detach后调用
     */
    void onViewDetachedFromWindow();
}
