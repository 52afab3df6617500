/*
 * A RecyclerView footer that shows one of five supplied views, picked by the current LoadState.
 * setState swaps the single child only when the state really changes; a state whose view is null
 * leaves the footer empty. The view starts in IDLE.
 */
package com.briraria.android.baseuicomponent.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.briraria.android.baseuicomponent.LoadState;

/**
 * 我们的RecyclerView的底部视图, 维护了状态的变化以及内容的更新
 */
public class BottomLoadStateView extends LinearLayout {

    /** 当前状态 **/
    private LoadState mState;


    /** 文本状态, 空闲状态 **/
    private View mIdleLayout;
    /** 文本状态, 加载中 **/
    private View mLoadingLayout;
    /** 文本状态, 加载错误 **/
    private View mErrorLayout;
    /** 文本状态, 加载完成 **/
    private View mFinishLayout;
    /** 文本状态，网络不可用 */
    private View mUnreachNetLayout;


    public BottomLoadStateView(Context context, View mIdleLayout, View mLoadingLayout, View mErrorLayout, View mFinishLayout, View mUnreachNetLayout) {
        super(context);
        this.setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams are used because the footer is placed as an item inside a
        // RecyclerView: full width, height of its content.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                .LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        this.mIdleLayout = mIdleLayout;
        this.mLoadingLayout = mLoadingLayout;
        this.mErrorLayout = mErrorLayout;
        this.mFinishLayout = mFinishLayout;
        this.mUnreachNetLayout = mUnreachNetLayout;
        // mState is still null here, so the change check passes and the idle view is attached.
        setState(LoadState.IDLE);
    }

    /**
     * 用于在layout xml中访问加载
     */
    public BottomLoadStateView(Context context, AttributeSet attrs) {
        // Built from XML, mState and all layouts stay null; setState then leaves the view empty, and
        // getLayoutBy(null) throws on the switch.
        super(context, attrs);
    }


    /**
     * 编程方法，修改加载的状态
     *
     * @param newState 新的状态
     */
    public void setState(LoadState newState) {
        // Repeating the current state is a no-op. Passing null while a state is set reaches
        // getLayoutBy(null) and throws.
        if (newState != this.mState) {
            this.mState = newState;
            View currLayout = getLayoutBy(this.mState);
            // Removing every child first detaches the previous state view. Each view therefore has
            // no parent when it is added again on a later switch back.
            removeAllViews();
            if (currLayout != null) {
                addView(currLayout);
            }
        }
    }

    /**
     * 获取当前的状态
     */
    public LoadState getState() {
        return mState;
    }

    private View getLayoutBy(LoadState state) {
        View layout = null;
        switch (state) {
            case IDLE:
                layout = mIdleLayout;
                break;
            case LOADING:
                layout = mLoadingLayout;
                break;
            case ERROR:
                layout = mErrorLayout;
                break;
            case FINISH:
                layout = mFinishLayout;
                break;
            case INVALID_NETWORK:
                layout = mUnreachNetLayout;
                break;
            // Any other LoadState value falls back to the idle view.
            default:
                layout = mIdleLayout;
                break;
        }
        return layout;
    }

}
