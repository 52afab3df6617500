/*
 * Shows the goods coupon list as a bottom sheet inside a full-screen PopupWindow over a
 * translucent dark backdrop, with GoodsCouponListAdapter behind it. Callers fill it with
 * updateSource, attach a click listener and then call show; they can read or refresh single rows
 * by position. The isDismiss flag ties show and dismiss together: show acts only while the window
 * counts as dismissed. dismiss marks the window dismissed at once but closes the popup only when
 * the exit animation ends. The close button and taps outside the content, routed through the
 * container, both close it.
 */
package com.briraria.buy.module.goods.coupon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.module.coupon.CouponHolder;
import com.briraria.buy.view.DefaultPopupWindowContainer;

import java.util.List;

import org.utils.base.view.Dimens;

/**
 * @desc: 商品优惠券列表的弹窗
 */
public class GoodsCouponListWindow {

    private GoodsCouponListAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private Context mContext;
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;
    private View rootView;

    /**
     * Starts true so the first show works. It is flipped before the popup actually closes, so
     * isShowing can still return true during the exit animation while this is already true.
     */
    private boolean isDismiss = true;

    public GoodsCouponListWindow(Context context) {
        this.mContext = context;
        mPopupWindow = new PopupWindow(context);
        mWindowContainer = new DefaultPopupWindowContainer(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.window_list_default, null);
        mWindowContainer.setContentView(rootView, Gravity.BOTTOM, 0.85f);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        // Casts the context, so the window must be built with an Activity; any other context makes
        // construction fail with ClassCastException.
        mPopupWindow.setWidth(Dimens.getPhoneScreenParam((Activity) context)[0]);
        // The popup fills the screen, so taps beside the content land on the container, whose
        // outside-click listener below calls dismiss.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Alpha 153 of 255 gives black at about 60% opacity behind the sheet.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));

        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView)rootView.findViewById(R.id.tv_title)).setText(R.string.coupon);
        rootView.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mAdapter = new GoodsCouponListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter.getAdapter());

    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void setOnCouponReceiverItemClickListener(CouponHolder.OnCouponItemClickListener onCouponReceiverItemClickListener) {
        mAdapter.setOnCouponReceiverItemClickListener(onCouponReceiverItemClickListener);
    }

    public CouponItemBean getCouponItem(int position) {
        return mAdapter.getItem(position);
    }

    public void notifyItemChange(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void show(View parent) {
        // 防止短时间内多次调用出现的显示问题
        if (isDismiss) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, Dimens.px(mContext, 96.0f));
            isDismiss = false;
            Animation animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.bottom_in);
            rootView.startAnimation(animation);
        }
    }

    public void dismiss() {
        // 防止短时间内多次调用出现的bug
        if (isDismiss) {
            return;
        }
        // Set before the animation starts, so repeated calls during the slide-out return early,
        // and show can run again from this point on.
        isDismiss = true;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
        rootView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup is removed only once bottom_out finishes, so the content can animate
                // out while it is still attached.
                mPopupWindow.dismiss();
            }
        });
    }

    public void updateSource(List<CouponItemBean> couponList) {
        mAdapter.updateSource(couponList);
    }
}
