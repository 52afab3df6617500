/*
 * Provides the LOGIN status page: an inflated layout with an icon, a message and a login action.
 * Tapping the action calls the registered OnPageLoginClickListener. The icon and message widgets
 * are public so callers can change them once the view exists.
 */
package com.briraria.buy.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;

/**
 * 登陆页
 */

public class LoginPageView implements StatusView {
    /**
     * The listener is read at click time, so one set after the view is created still takes effect.
     * If it is null, taps do nothing.
     */
    private OnPageLoginClickListener onPageLoginClickListener;
    /**
     * Both public widgets stay null until onCreateStatusView has run.
     */
    public ImageView ivImage;
    public TextView tvMessage;
    private View actionLogin;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_page_login_default, parent, false);
        ivImage = (ImageView) view.findViewById(R.id.iv_login_page_icon);
        tvMessage = (TextView) view.findViewById(R.id.tv_login_page_text);

        actionLogin = view.findViewById(R.id.login_page_action_login);
        actionLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageLoginClickListener != null) {
                    onPageLoginClickListener.onPageLoginClick();
                }
            }
        });
        return view;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.LOGIN;
    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }

    public void setOnPageLoginClickListener(OnPageLoginClickListener onPageLoginClickListener) {
        this.onPageLoginClickListener = onPageLoginClickListener;

    }

    /**
     * Callback fired when the user taps the page's login action.
     */
    public interface OnPageLoginClickListener {
        void onPageLoginClick();
    }
}
