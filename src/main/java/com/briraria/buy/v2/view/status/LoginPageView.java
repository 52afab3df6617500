/*
 * Login-prompt page registered under ViewStatus.LOGIN. onCreateStatusView inflates the layout,
 * keeps its icon and message views in public fields so callers can change them, and wires the
 * login action to the listener. The click handler reads the listener field only when clicked, so
 * setOnPageLoginClickListener may be called before or after the view is built.
 */
package com.briraria.buy.v2.view.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;

public class LoginPageView implements StatusView{
    /**
     * Null until onCreateStatusView has run.
     */
    public ImageView ivImage;
    public TextView tvMessage;
    private View actionLogin;

    private OnPageLoginClickListener onPageLoginClickListener;

    @Override
    public final View onCreateStatusView(LayoutInflater inflater, ViewGroup parent) {
        View login = inflater.inflate(R.layout.v2_layout_login_page_default, parent, false);
        ivImage = (ImageView)login.findViewById(R.id.iv_login_page_icon);
        tvMessage = (TextView) login.findViewById(R.id.tv_login_page_text);
        actionLogin = login.findViewById(R.id.login_page_action_login);

        actionLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (onPageLoginClickListener != null) {
                    onPageLoginClickListener.onPageLoginClick();
                }
            }
        });

        return login;
    }

    @Override
    public void onStatusViewCreated() {

    }

    @Override
    public final int getStatus() {
        return ViewStatus.LOGIN;
    }

    public void setOnPageLoginClickListener(OnPageLoginClickListener onPageLoginClickListener) {
        this.onPageLoginClickListener = onPageLoginClickListener;
    }

    @Override
    public final void onViewAttachedToWindow() {

    }

    @Override
    public final void onViewDetachedFromWindow() {

    }

    public interface OnPageLoginClickListener {
        void onPageLoginClick();
    }
}
