/*
 * Shows a bottom popup where the user picks the attributes of a rental item, sees the resulting
 * daily price, stock and minimum rental cost, and confirms the choice. A
 * GoodsDetailWindowChangeDelegate holds the goods data and the current selection; whenever it
 * reports an update or reset, updateView re-renders every widget from it and places rootView into
 * the container. show and dismiss animate rootView and move showType through its states, so a show
 * or dismiss call that does not fit the current state is ignored. The confirm button passes the
 * delegate's order bean to the registered OnCommitClickListener.
 */
package com.briraria.buy.module.goods.rent;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.commom.GoodsDetailWindowChangeDelegate;
import com.briraria.buy.module.order.CommitOrderInfoBean;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.DefaultPopupWindowContainer;
import com.briraria.buy.view.GlobalToast;

import java.math.BigDecimal;

import org.utils.base.view.Dimens;

// 租借商品窗体
public class RentGoodsWindow {
    // 0:未显示,1:正在隐藏中,2:正在显示中,3:显示完成
    private int showType = 0;

    private Context mContext;

    private GoodsDetailWindowChangeDelegate mDelegate;
    private OnCommitClickListener commitClickListener;

    private View rootView;
    private PopupWindow mPopupWindow;
    private DefaultPopupWindowContainer mWindowContainer;

    private ImageView ivGoodsPic;
    private TextView tvGoodsPrice;
    private TextView tvGoodsStockNum;
    private TextView tvMinRentTip;
    private View tvLabel;
    private TextView tvOriginalGoodsPrice;

    private TextView btnSure;

    /**
     * The context must be an Activity, because it is cast to one to read the screen size; any
     * other Context throws ClassCastException here.
     */
    public RentGoodsWindow(Context context) {
        this.mContext = context;
        mPopupWindow = new PopupWindow(context);
        mWindowContainer = new DefaultPopupWindowContainer(context);
        //加载弹出框的布局
        rootView = LayoutInflater.from(context).inflate(R.layout.window_rent_goods, null);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        mPopupWindow.setWidth(Dimens.getPhoneScreenParam((Activity) context)[0]);
        // The popup neither takes focus nor closes on outside touches itself; taps outside the
        // content are caught by the container's listener below and routed to dismiss(false).
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //设置弹出窗体的宽
        mPopupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        mPopupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Semi-transparent black (alpha 0x99) backdrop that dims the screen behind the full-size
        // popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));

        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from outside keeps the current attribute selection, as does the close
                // button below.
                dismiss(false);
            }
        });
        tvLabel = rootView.findViewById(R.id.label_preferential);
        ivGoodsPic = rootView.findViewById(R.id.iv_goods_pic);
        tvGoodsPrice = rootView.findViewById(R.id.tv_goods_price);
        tvGoodsStockNum = rootView.findViewById(R.id.tv_goods_stock_num);
        tvMinRentTip = rootView.findViewById(R.id.tv_min_rent_tip);
        tvOriginalGoodsPrice = rootView.findViewById(R.id.tv_original_goods_price);

        btnSure = rootView.findViewById(R.id.btn_sure);
        rootView.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });
        setOnSureClickListener();

        // The delegate owns the attribute RecyclerView and the selection state; this window only
        // reads from it.
        mDelegate = new GoodsDetailWindowChangeDelegate(context, (RecyclerView) rootView.findViewById(R.id.mRecyclerView));
        setOnAttributeChangedListener();
    }

    public void setCommitClickListener(OnCommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

    /**
     * Both update and reset run the same full re-render, so the views always reflect the
     * delegate's latest state.
     */
    private void setOnAttributeChangedListener() {
        mDelegate.setOnAttributeChangedListener(new GoodsDetailWindowChangeDelegate.OnAttributeChangedListener() {
            @Override
            public void onUpdate() {
                updateView(mDelegate);
            }

            @Override
            public void onRest() {
                updateView(mDelegate);
            }
        });
    }

    /**
     * Only hands the data to the delegate; the views are refreshed when the delegate fires its
     * listener.
     */
    public void updateSource(GoodsDetailBean goodsDetailBean) {
        mDelegate.update(goodsDetailBean);
    }

    /**
     * Also true while the show or hide animation is running (states 1 and 2), not only once fully
     * shown.
     */
    public boolean isShowing() {
        return showType != 0;
    }

    private void updateView(GoodsDetailWindowChangeDelegate goodsDetailWindowChangeDelegate) {
        GoodsDetailBean goodsDetailBean = goodsDetailWindowChangeDelegate.getGoodsDetailBean();

        // 更新最低商品租赁价格说明
        BigDecimal minPrice = new BigDecimal(goodsDetailBean.getMin_rent_day()).multiply(new BigDecimal(goodsDetailWindowChangeDelegate.getPrice()));
        // The minimum cost is the minimum number of rental days times the current daily price, for
        // example 3 days at 12.50 gives 37.50, which is formatted as money for the tip.
        tvMinRentTip.setText(mContext.getString(R.string.tip_goods_attr_dialog_min_rent, String.valueOf(goodsDetailBean.getMin_rent_day()), StringFormat.chinaMoney(minPrice.toString())));

        // 更新属性列表
        if (CollectionUtils.listSize(goodsDetailBean.getGoods_attr_list()) == 0) {
            // With no attributes the list is hidden and the content uses the container's default
            // layout; otherwise the content is set with the extra 0.65f argument.
            goodsDetailWindowChangeDelegate.getView().setVisibility(View.GONE);
            mWindowContainer.setContentView(rootView, Gravity.BOTTOM);
        } else {
            goodsDetailWindowChangeDelegate.getView().setVisibility(View.VISIBLE);
            mWindowContainer.setContentView(rootView, Gravity.BOTTOM, 0.65f);
        }

        // 更新商品图片
        Glide.with(mContext).load(goodsDetailWindowChangeDelegate.getCurrentImageUrl()).apply(GlideUtils.primaryOptions()).into(ivGoodsPic);
        // 更新商品库存数量
        tvGoodsStockNum.setText(mContext.getString(R.string.format_stock, String.valueOf(goodsDetailWindowChangeDelegate.getStock())));
        // 更新商品的日租显示
        tvGoodsPrice.setText(mContext.getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsDetailWindowChangeDelegate.getPrice())));
        // 商品类型 4 为优惠商品，显示划线的原租价格
        if (goodsDetailWindowChangeDelegate.getGoodsDetailBean().getGoods_type() == 4) {
            tvLabel.setVisibility(View.VISIBLE);
            tvOriginalGoodsPrice.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(mContext.getString(R.string.format_price_per_day, StringFormat.chinaMoney(goodsDetailWindowChangeDelegate.getOriginalPrice())));
            StrikethroughSpan span = new StrikethroughSpan();
            // The strikethrough span covers the whole formatted original price string, from index
            // 0 to its length.
            spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvOriginalGoodsPrice.setText(spannableString);
        } else {
            tvOriginalGoodsPrice.setVisibility(View.GONE);
            tvLabel.setVisibility(View.GONE);
        }

        // 更新按钮显示
        if (goodsDetailWindowChangeDelegate.isSelectComplete()) {
            // Sold out is shown only once the selection is complete and the resulting stock is 0;
            // that is the only case that disables the button.
            if (goodsDetailWindowChangeDelegate.getStock() == 0) {
                btnSure.setText(com.briraria.buy.R.string.sell_out);
                btnSure.setEnabled(false);
                btnSure.setBackgroundColor(ContextCompat.getColor(mContext, com.briraria.buy.R.color.button_background_disable_primary));
            } else {
                btnSure.setText(com.briraria.buy.R.string.complete);
                btnSure.setEnabled(true);
                btnSure.setBackgroundColor(ContextCompat.getColor(mContext, com.briraria.buy.R.color.v2_app_primary));
            }
        } else {
            // An incomplete selection keeps the button enabled, so the click handler can tell the
            // user which step is missing.
            btnSure.setText(com.briraria.buy.R.string.complete);
            btnSure.setEnabled(true);
            btnSure.setBackgroundColor(ContextCompat.getColor(mContext, com.briraria.buy.R.color.v2_app_primary));
        }
    }

    public void show(View anchor) {
        if (showType == 0) {
            // The popup is shown at the bottom with a y offset of 96 dp, converted to pixels, and
            // only when fully hidden (state 0).
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, Dimens.px(mContext, 48f * 2));
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    showType = 2;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showType = 3;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The bottom_in animation runs on the content view itself; its listener moves showType
            // to 2 on start and to 3 on end.
            rootView.startAnimation(animation);
        }
    }

    private void setOnSureClickListener() {
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the click does nothing, not even the
                // unselected-attribute toast.
                if (commitClickListener != null) {
                    if (mDelegate.isSelectComplete()) {
                        // The delegate builds the order bean from the completed selection, and the
                        // listener receives it as is.
                        commitClickListener.onCommitClick(mDelegate.generationCommitGoodsInfoBean());
                    } else {
                        GlobalToast.show(R.string.msg_unselected_attribute);
                    }
                }
            }
        });
    }

    public void dismiss(boolean isReset) {
        // Ignored while hidden or already hiding, so repeated dismiss calls do not restart the
        // exit animation.
        if (showType != 0 && showType != 1) {
            if (isReset) {
                // With isReset the delegate's selection is cleared first; its reset callback then
                // re-renders the views.
                mDelegate.reset();
            }
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
            rootView.startAnimation(animation);
            // The listener is attached just after startAnimation; this still catches the start
            // event, because a view animation begins on the next draw pass.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    showType = 1;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mPopupWindow != null) {
                        // The popup is removed only after the exit animation ends, so the content
                        // visibly slides out before the window goes away.
                        mPopupWindow.dismiss();
                    }
                    showType = 0;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Receives the order info built by the delegate when the user confirms a complete selection.
     */
    public interface OnCommitClickListener {
        void onCommitClick(CommitOrderInfoBean commitGoodsInfoBean);
    }
}
