/*
 * Same refresh status view as DefaultRefreshStatusView, but animated with frames: the constructor
 * loads bg_loading_anim into the image view and keeps its AnimationDrawable. Controller attach
 * calls the PageRefreshListener and starts the frames, and controller detach stops them. Window
 * attach and detach start and stop them as well.
 */
package com.velnenia.uicore.status;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UILinearLayout;
import org.b.a.statusbar.StatusLayout;

/**
 * 页面刷新-状态显示界面
 * 该页面使用Frame 动画实现加载效果显示
 * @see NetworkFailureStatusView
 */
public class DefaultRefreshStatusViewV2 extends UILinearLayout implements PageRefreshable, StatusLayout.StatusView {
    private ImageView progressImageView;

    private PageRefreshListener refreshListener;

    private AnimationDrawable progressAnimation;

    public DefaultRefreshStatusViewV2(Context context) {
        this(context, null);
    }

    public DefaultRefreshStatusViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultRefreshStatusViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_page_refresh_default, this);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressImageView = findViewById(R.id.mProgressImageView);
        // The cast below throws ClassCastException at construction unless this resource is an
        // animation-list, because getDrawable returns the drawable built from it.
        progressImageView.setImageResource(R.drawable.bg_loading_anim);
        progressAnimation = (AnimationDrawable) progressImageView.getDrawable();

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setOnPageRefreshListener(PageRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public int getStatus() {
        // Reports status code 2, the same code as DefaultRefreshStatusView, so either class can
        // fill that slot of a controller.
        return 2;
    }

    @Override
    public void onAttach(StatusLayout controller) {
        // The listener fires before the frames start, on every controller attach, so each time
        // this status is shown again a new refresh is requested.
        if (refreshListener != null) {
            refreshListener.onPageRefresh();
        }
        progressAnimation.start();
    }

    @Override
    public void onDetach(StatusLayout controller) {
        progressAnimation.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progressAnimation != null)
            progressAnimation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressAnimation != null)
            progressAnimation.stop();
    }
}
