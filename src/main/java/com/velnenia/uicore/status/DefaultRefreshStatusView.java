/*
 * Full-screen white status view for a page refresh. It inflates a centred layout holding one image
 * view and runs a LoadingDrawable inside it. When a StatusLayout controller attaches the view, it
 * first calls the PageRefreshListener so the page can start loading, then starts the animation;
 * controller detach stops it. Window attach and detach also start and stop the drawable, so the
 * animation follows whichever of the two events came last.
 */
package com.velnenia.uicore.status;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.drawable.LoadingDrawable;
import com.velnenia.uicore.widget.UILinearLayout;
import org.b.a.statusbar.StatusLayout;

/**
 * 页面刷新-状态显示界面
 *  该页面使用{@link com.velnenia.uicore.drawable.LoadingDrawable} 实现加载动画效果
 *
 * @see NetworkFailureStatusView
 */

public class DefaultRefreshStatusView extends UILinearLayout implements PageRefreshable, StatusLayout.StatusView {
    private ImageView progressImageView;

    /**
     * Set through setOnPageRefreshListener and may stay null; then attaching only starts the
     * animation.
     */
    private PageRefreshListener refreshListener;

    private LoadingDrawable progressDrawable;

    public DefaultRefreshStatusView(Context context) {
        this(context, null);
    }

    public DefaultRefreshStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultRefreshStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // View.inflate with this as root adds the layout's children to this view, so the
        // findViewById below can find the image view.
        inflate(context, R.layout.layout_page_refresh_default, this);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressImageView = findViewById(R.id.mProgressImageView);

        // The drawable is fully configured before it becomes the image's content: alpha 255 makes
        // it fully opaque and its arrow is hidden.
        progressDrawable = new LoadingDrawable(getContext(), progressImageView);
        progressDrawable.setAlpha(255);
        progressDrawable.setStartEndTrim(0, .8f);
        progressDrawable.setArrowScale(1);
        progressDrawable.setProgressRotation(1);
        progressDrawable.showArrow(false);

        progressImageView.setImageDrawable(progressDrawable);

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setOnPageRefreshListener(PageRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public int getStatus() {
        // Code 2 is the code the retry button in NetworkFailureStatusView asks the controller to
        // show, which is how a failed page comes back to this view.
        return 2;
    }

    @Override
    public void onAttach(StatusLayout controller) {
        if (refreshListener != null) {
            refreshListener.onPageRefresh();
        }
        progressDrawable.start();
    }

    @Override
    public void onDetach(StatusLayout controller) {
        progressDrawable.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (progressDrawable != null) {
            progressDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }
}
