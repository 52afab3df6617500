/*
 * Full-size placeholder page for StatusLayout: it inflates the login layout into itself, and its
 * button opens login through RouterUtils. It gives itself match-parent layout params, 10 dp
 * padding on all sides and a white background, so it covers its parent when added without params.
 * Its StatusView hooks hold no state: onAttach and onDetach do nothing, and getStatus always
 * returns 1000.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.shop.R;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.uicore.widget.UIConstraintLayout;

import org.b.a.statusbar.DensityUtils;
import org.b.a.statusbar.StatusLayout;

public class LoginStatusView extends UIConstraintLayout implements StatusLayout.StatusView {
    private TextView loginButton;

    public LoginStatusView(Context context) {
        this(context, null);
    }

    public LoginStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly, so
        // findViewById below can find the button.
        inflate(context, R.layout.layout_page_login, this);
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.openLogin(getContext());
            }
        });
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPadding(
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10)
        );
        setBackgroundColor(0xffffffff);
    }

    @Override
    public void onAttach(StatusLayout statusLayout) {


    }

    @Override
    public void onDetach(StatusLayout statusLayout) {

    }



    @Override
    public int getStatus() {
        return 1000;
    }
}
