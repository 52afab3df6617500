/*
 * Shows the full list of goods services in a bottom sheet inside a dimmed, full-screen
 * PopupWindow. The constructor builds the container, the titled list and the close handlers once.
 * show slides the content in from the bottom, and dismiss slides it out and closes the popup only
 * when that animation ends. The isDismiss flag records the intended state, so a repeated show or
 * dismiss is ignored. updateSource forwards items to an inner RecyclerView adapter that binds each
 * item's title and description.
 */
package com.briraria.buy.module.goods.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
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

import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.briraria.buy.R;
import com.briraria.buy.view.DefaultPopupWindowContainer;
import com.briraria.buy.view.recyclerview.SimpleCellListAdapter;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.util.List;

import org.utils.base.view.Dimens;

public class GoodsServiceListWindow {
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;
    private ServiceListAdapter mAdapter;
    private Context mContext;
    private View rootView;
    private RecyclerView mRecyclerView;
    /**
     * True while the sheet is closed or closing. show acts only when it is true and dismiss only
     * when it is false, so each opening is paired with one slide-out.
     */
    private boolean isDismiss = true;

    public GoodsServiceListWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(mContext);
        mWindowContainer = new DefaultPopupWindowContainer(mContext);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.window_list_default, null);
        mWindowContainer.setContentView(rootView, Gravity.BOTTOM, 0.85f);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        // The cast means the window must be built with an Activity context; any other Context
        // throws ClassCastException here.
        mPopupWindow.setWidth(Dimens.getPhoneScreenParam((Activity) mContext)[0]);
        // With the popup neither focusable nor outside-touchable, closing goes through the
        // container's outside-click listener and the close button below.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Alpha 153 of 255 gives roughly 60 percent black behind the sheet across the full-screen
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(R.string.service);
        rootView.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list adapter is created and attached once, and later updateSource calls only change
        // its items.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        mAdapter = new ServiceListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter.getAdapter());

    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show(View anchor) {
        if (isDismiss) {
            // With Gravity.BOTTOM the y offset counts up from the bottom edge, so the sheet sits
            // Dimens.px(96f) above it. The flag is flipped right after, so a second show is a
            // no-op until dismiss runs.
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, Dimens.px(mContext, 96f));
            isDismiss = false;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in);
            rootView.startAnimation(animation);
        }
    }

    public void dismiss() {
        if (isDismiss) {
            return;
        }
        // The flag is set before the animation starts, so a dismiss arriving during the slide-out
        // returns early instead of starting it again.
        isDismiss = true;
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
        rootView.startAnimation(animation);
        // The listener is attached in the same main-thread pass as startAnimation, before any
        // frame runs the animation, so onAnimationEnd still fires and closes the popup after the
        // content has slid out.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void updateSource(List<GoodsDetailBean.ServerItemBean> list) {
        mAdapter.updateSource(list);
    }


    /**
     * Vertical list adapter over the service items; getItem supplies the model for each position,
     * and the holder fills both text fields from it.
     */
    private static class ServiceListAdapter extends SimpleCellListAdapter<ServiceListAdapter.ServiceHolder, GoodsDetailBean.ServerItemBean> {

        public ServiceListAdapter(Context context) {
            super(context);
            setLayoutManager(new LinearLayoutManager(context));
        }

        @Override
        public ServiceHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new ServiceHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(ServiceHolder holder, int position) {
            holder.bindModel(getItem(position));
        }

        static class ServiceHolder extends ViewHolderModel<GoodsDetailBean.ServerItemBean> {
            private TextView tvDescription;
            private TextView tvTitle;

            public ServiceHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.list_item_window_goods_service, parent, false));
            }

            @Override
            public void bindModel(GoodsDetailBean.ServerItemBean cell) {
                // Both views are set in bindView, which must have run before any model is bound.
                tvTitle.setText(cell.getTitle());
                tvDescription.setText(cell.getDescript());
            }

            @Override
            protected void bindView() {
                tvTitle = (TextView) findViewById(R.id.tv_service_title);
                tvDescription = (TextView) findViewById(R.id.tv_description);
            }
        }
    }

}
