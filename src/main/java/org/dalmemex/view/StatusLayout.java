/*
 * Keeps one content view and one status view in step inside a FrameLayout, where an Adapter builds
 * the status view for an integer status. notifyStatus hides the content view, removes the previous
 * holder's view and reports its detach, then asks the adapter to create and bind a holder, adds
 * its view and reports its attach. showContentView undoes this and shows the content view again.
 * The fields mStatus, currentHolder and isShowContentView together record what is showing.
 * setContentView must come before showContentView and setAdapter before notifyStatus, or each
 * throws IllegalStateException.
 */
package org.dalmemex.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来管理不同状态下的内容展示
 */

public class StatusLayout extends FrameLayout {
    /**
     * The content view is never added by this layout; only its visibility is switched between
     * VISIBLE and GONE.
     */
    private View mContentView;
    /**
     * -1 means no status is shown (none yet, or the content view since), so the next notifyStatus
     * call with any value other than -1 always builds a holder.
     */
    private int mStatus = -1;
    private Adapter mAdapter;
    private SparseArray<ViewHolder> mCacheViewHolder;

    /**
     * True while the content view counts as shown; showContentView and hideContentView act only
     * when this differs from what they want.
     */
    private boolean isShowContentView = false;
    private List<View> viewList;

    /**
     * Holder whose itemView is currently a child of this layout, or null when the content view or
     * nothing is shown.
     */
    private ViewHolder currentHolder;


    public StatusLayout(@NonNull Context context) {
        super(context);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(View contentView) {
        setContentView(contentView, false);
    }

    /**
     * 设置需要显示的视图内容
     *
     * @param contentView 内容视图
     * @param isVisible   是否显示该视图
     */
    public void setContentView(View contentView, boolean isVisible) {
        mContentView = contentView;
        // INVISIBLE counts as not visible here: isVisible true turns it VISIBLE, while isVisible
        // false leaves it INVISIBLE rather than GONE.
        if (mContentView.getVisibility() != VISIBLE) {
            if (isVisible) {
                mContentView.setVisibility(VISIBLE);
            }
        } else {
            if (!isVisible) {
                mContentView.setVisibility(GONE);
            }
        }
        isShowContentView = isVisible;
    }

    /**
     * 设置布局适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(Adapter adapter) {
        // The outgoing adapter is told it is detached before the new one is told it is attached;
        // passing null leaves no adapter, and notifyStatus then throws.
        if (mAdapter != null) {
            mAdapter.onDetachedFromStatusLayout(this);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.onAttachFromStatusLayout(this);
        }
    }

    public Adapter getAdapter() {
        return mAdapter;
    }


    /**
     * 保存其他视图(仅在首次调用时保存)
     *
     * @param views 需要加入的其他视图
     */
    public void addOtherView(View... views) {
        // Null or empty input is ignored, and once the list exists any later call keeps the first
        // set of views.
        if (views == null || views.length == 0) {
            return;
        }
        if (viewList == null) {
            viewList = new ArrayList<>(views.length);
            for (int index = 0; index < views.length; index++) {
                viewList.add(views[index]);
            }
        }
    }


    /**
     * 显示内容视图
     */
    public void showContentView() {
        if (mContentView == null) {
            throw new IllegalStateException("statusLayout hasn't content view");
        }
        // Acting only when the content view is hidden keeps repeated calls from touching the
        // status holder again.
        if (!isShowContentView) {
            if(currentHolder != null) {
                removeView(currentHolder.itemView);
                mAdapter.onViewDetachedFromWindow(currentHolder);
                currentHolder = null;
            }
            mContentView.setVisibility(VISIBLE);
            isShowContentView = true;
            // No status is shown now, so notifying the last status again shows its view again.
            mStatus = -1;
        }
    }

    private void hideContentView() {
        // The flag is only true after a content view was set, so mContentView is non-null here.
        if (isShowContentView) {
            mContentView.setVisibility(GONE);
            isShowContentView = false;
        }
    }

    /**
     * Returns a cached holder for the view type when one is stored, otherwise asks the adapter to
     * create a new one.
     */
    private ViewHolder getViewHolder(int viewType) {
        if (mCacheViewHolder == null) {
            return mAdapter.onCreateViewHolder(this, viewType);
        }
        ViewHolder holder = mCacheViewHolder.get(viewType);
        return holder == null ? mAdapter.onCreateViewHolder(this, viewType) : holder;
    }

    /**
     * 显示需要显示的视图
     *
     * @param status 需要显示的状态视图
     */
    public void notifyStatus(int status) {
        if (mAdapter == null) {
            throw new IllegalStateException("adapter is null");
        }
        // Repeating the current status returns at once, so the status view is not recreated or
        // rebound.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        // The new status is recorded and the content hidden before any holder exists, so if the
        // adapter returns null, getStatus reports the new status while neither view is shown.
        hideContentView();

        if (currentHolder != null) {
            removeView(currentHolder.itemView);
            mAdapter.onViewDetachedFromWindow(currentHolder);
        }
        // A fresh holder is requested on every status change; the previous holder is dropped, not
        // reused.
        currentHolder = mAdapter.onCreateViewHolder(this, status);
        if (currentHolder == null) {
            return;
        }
        mAdapter.onBindViewHolder(currentHolder, status);
        // Index 0 puts the status view first among the children, so the FrameLayout draws it
        // beneath any other child.
        addView(currentHolder.itemView, 0);
        mAdapter.onViewAttachedToWindow(currentHolder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the layout itself enters a window, the current status holder gets the attach
        // callback again.
        if (mAdapter != null && currentHolder != null) {
            mAdapter.onViewAttachedToWindow(currentHolder);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAdapter != null && currentHolder != null) {
            mAdapter.onViewDetachedFromWindow(currentHolder);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * onCreateViewHolder receives this layout as the container and the status value in place of a
     * view type; returning null makes notifyStatus show no status view.
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup container, int status);

        public abstract void onBindViewHolder(ViewHolder holder, int status);

        public void onAttachFromStatusLayout(StatusLayout statusLayout) {

        }

        public void onDetachedFromStatusLayout(StatusLayout statusLayout) {

        }

        public void onViewDetachedFromWindow(VH holder) {

        }

        public void onViewAttachedToWindow(VH holder) {

        }
    }

    public static class ViewHolder {
        public View itemView;

        public boolean isCache;

        public ViewHolder(View view) {
            itemView = view;
        }

        public void setCache(boolean cache) {
            isCache = cache;
        }


        /**
         * The generic return type lets callers assign the result to any View subclass without a
         * cast.
         */
        public <V extends View> V findViewById(@IdRes int viewId) {
            return itemView.findViewById(viewId);
        }
    }
}
