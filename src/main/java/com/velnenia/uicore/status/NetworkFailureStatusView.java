/*
 * Network-failure status view with status code 3, whose retry button by default switches its
 * controller to status 2, the code both refresh views report. The controller reference is held
 * only between onAttach and onDetach, so a click while the view is detached does nothing. Padding
 * of 10 dp on every side and a white background are applied after inflation.
 */
package com.velnenia.uicore.status;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.uicore.R;
import com.velnenia.uicore.widget.UIConstraintLayout;
import org.b.a.statusbar.DensityUtils;
import org.b.a.statusbar.StatusLayout;

/**
 * 网络异常界面
 *
 * @see com.velnenia.uicore.status.DefaultRefreshStatusView
 */

public class NetworkFailureStatusView extends UIConstraintLayout implements StatusLayout.StatusView {

    private TextView retryButton;

    /**
     * Set by onAttach and cleared by onDetach; the default click handler reads it at click time.
     */
    private StatusLayout controller;

    public NetworkFailureStatusView(Context context) {
        this(context, null);
    }

    public NetworkFailureStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkFailureStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_page_net_failure, this);

        retryButton = findViewById(R.id.refreshButton);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // switch to the loading status (2) if the controller has one
                if (controller != null && controller.hasStatus(2)) {
                    controller.showStatus(2);
                }
            }
        });

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPadding(DensityUtils.dp2px(getContext(), 10.0F), DensityUtils.dp2px(getContext(), 10.0F), DensityUtils.dp2px(getContext(), 10.0F), DensityUtils.dp2px(getContext(), 10.0F));
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getStatus() {
        return 3;
    }

    @Override
    public void onAttach(StatusLayout controller) {
        this.controller = controller;
    }

    @Override
    public void onDetach(StatusLayout controller) {
        this.controller = null;
    }

    /**
     * Replaces the default click handler instead of adding to it. After this call the button no
     * longer switches the controller to status 2 unless the new listener does so.
     */
    public void setOnRefreshButtonClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
