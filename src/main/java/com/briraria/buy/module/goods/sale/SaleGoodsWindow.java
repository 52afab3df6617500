/*
 * Runs a bottom sheet for picking a goods variant and a quantity, then hands an order-info bean to
 * a caller-supplied commit listener. The constructor builds the popup, inflates the sheet and
 * wires the quantity counter, close button, confirm button and a GoodsDetailWindowChangeDelegate
 * that drives the attribute list. Callers push data in with updateSource, open the sheet with show
 * and close it with dismiss. The field showType is shared by the animation callbacks in show and
 * dismiss, so an open or close only starts from a settled state. Each attribute change or reset
 * from the delegate re-renders picture, price, stock, calculator text and the confirm button
 * through updateView.
 */
package com.briraria.buy.module.goods.sale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.GoodsDetailBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.module.goods.commom.GoodsDetailWindowChangeDelegate;
import com.briraria.buy.module.order.CommitOrderInfoBean;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.DefaultPopupWindowContainer;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.NumberCounter;

import java.math.BigDecimal;
import java.util.List;

import org.dalmemex.widget.ViewManageLayout;
import org.utils.base.StringConvert;
import org.utils.base.collection.Lists;
import org.utils.base.view.Dimens;

/**
 * Holds one PopupWindow for its whole life and swaps its content via the container, so a single
 * instance can be shown and dismissed repeatedly.
 */
public class SaleGoodsWindow  {
    private int showType = 0; //0: Gone, 1: Hiding, 2: Showing, 3: Shown
    /**
     * Full-screen container set as the popup's content; the inflated sheet is placed inside it,
     * and taps outside the sheet close the popup.
     */
    private DefaultPopupWindowContainer mWindowContainer;
    private PopupWindow mPopupWindow;

    private Context mContext;
    private GoodsDetailWindowChangeDelegate mDelegate;

    /**
     * Mode passed to show and echoed back to the commit listener; it selects the confirm label and
     * is fixed for as long as the sheet stays open.
     */
    private int type;

    /**
     * Null until setCommitClickListener is called; while it is null, confirm taps do nothing at
     * all, not even the stock or selection toasts.
     */
    private OnCommitClickListener commitClickListener;
    private View rootView;
    private ImageView ivGoodsPic;
    private TextView tvGoodsPrice;
    private TextView tvGoodsStockNum;
    private NumberCounter mNumberCounter;
    private TextView tvComplete;


    private ViewGroup containerCalculator;
    private TextView tvCalculateBackBuyPrice;
    private TextView tvCalcUseTime;

    /**
     * The context must be an Activity, because the screen-size lookup below casts it; any other
     * context throws ClassCastException.
     */
    public SaleGoodsWindow(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        mWindowContainer = new DefaultPopupWindowContainer(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.window_sale_goods, null);
        mPopupWindow.setContentView(mWindowContainer);
        mPopupWindow.setAnimationStyle(R.style.popupWindowDefaultAnimation);
        mPopupWindow.setWidth(Dimens.getPhoneScreenParam((Activity) context)[0]);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.update();
        // Translucent black fill behind the sheet, alpha 0x99 out of 0xFF, so roughly 60% dim.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0x00, 0x00, 0x00)));
        mWindowContainer.setOnOutsideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });
        ivGoodsPic = (ImageView) rootView.findViewById(R.id.iv_goods_pic);
        tvGoodsPrice = (TextView) rootView.findViewById(R.id.tv_goods_price);
        tvGoodsStockNum = (TextView) rootView.findViewById(R.id.tv_goods_stock_num);
        mNumberCounter = (NumberCounter) rootView.findViewById(R.id.mNumberCounter);
        tvComplete = (TextView) rootView.findViewById(R.id.action_complete);
        tvCalculateBackBuyPrice = (TextView) rootView.findViewById(R.id.tv_calculate_back_buy_price);
        containerCalculator = (ViewGroup) rootView.findViewById(R.id.container_calculator);
        tvCalcUseTime = (TextView) rootView.findViewById(R.id.tv_calc_use_time);
        // Starts the quantity at 1, the lowest value the counter allows; this runs before the
        // change listener is attached, so it triggers no stock checks.
        mNumberCounter.setMinNumber(1);
        mNumberCounter.setCurrentNumber(1);

        // The counter reports a requested value and whether it came from going over its own max
        // (then the value is that max). Over the limit and at or above stock, only a toast is
        // shown and the current number stays.
        // Otherwise a value above stock is clamped to stock, e.g. stock 5 and a request of 8 gives
        // 5.
        mNumberCounter.setOnNumberChangeListener(new NumberCounter.OnNumberChangeListener() {
            @Override
            public void onNumberChange(int newMaxNumber, boolean over) {
                if (over) {
                    if (newMaxNumber >= mDelegate.getStock()) {
                        GlobalToast.show(R.string.msg_over_stock_number);
                        return;
                    }
                } else {
                    if (newMaxNumber > mDelegate.getStock()) {
                        mNumberCounter.setCurrentNumber(mDelegate.getStock());
                        return;
                    }
                }
                mNumberCounter.setCurrentNumber(newMaxNumber);
            }
        });
        rootView.findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });
        // The listeners set here read mDelegate only when they fire, so they can be wired up
        // before the delegate exists on the next statement.
        setOnSureClickListener();

        // The delegate owns the attribute RecyclerView from the sheet and is the single source of
        // stock, price, image and selection state for this window.
        mDelegate = new GoodsDetailWindowChangeDelegate(context,
                (RecyclerView) rootView.findViewById(R.id.mRecyclerView));
        setOnAttributeChangedListener();

    }

    /**
     * Replaces any earlier listener; only one receiver gets commit events.
     */
    public void setCommitClickListener(OnCommitClickListener commitClickListener) {
        this.commitClickListener = commitClickListener;
    }

    /**
     * A plain update keeps the chosen quantity, while a reset also sets the counter back to 1
     * before redrawing.
     */
    private void setOnAttributeChangedListener() {
        mDelegate.setOnAttributeChangedListener(new GoodsDetailWindowChangeDelegate.OnAttributeChangedListener() {
            @Override
            public void onUpdate() {
                updateView(mDelegate);
            }

            @Override
            public void onRest() {
                mNumberCounter.setCurrentNumber(1);
                updateView(mDelegate);
            }
        });
    }


    /**
     * Also true during the hide animation, so a sheet that is sliding out still counts as showing.
     */
    public boolean isShowing() {
        return showType != 0 ;
    }

    //0: 加入购物车 1:立即购买
    public void show(View attachRootView, int type) {
        // Ignored unless fully gone; calling show while the sheet is hiding or shown has no
        // effect, not even a change of type.
        if (showType == 0) {
            this.type = type;
            updateBottomButton(mDelegate);
            // Anchored to the bottom with a vertical offset of 96 dp converted to pixels.
            mPopupWindow.showAtLocation(attachRootView, Gravity.BOTTOM, 0, Dimens.px(mContext, 96));
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_in);
            // State goes 2 when the slide-in starts and 3 when it ends; dismiss accepts both, so
            // the sheet can be closed mid-animation.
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
            rootView.startAnimation(animation);
        }
    }


    /**
     * Reads everything from the delegate and the current detail bean, so it must not run before
     * updateSource has given the delegate a bean.
     */
    private void updateView(GoodsDetailWindowChangeDelegate delegate) {
        GoodsDetailBean detailBean = delegate.getGoodsDetailBean();
        Glide.with(mContext).load(delegate.getCurrentImageUrl()).apply(GlideUtils.primaryOptions()).into(ivGoodsPic);
        tvGoodsStockNum.setText(mContext.getString(R.string.format_stock, String.valueOf(delegate.getStock())));
        tvGoodsPrice.setText(StringFormat.chinaMoney(delegate.getPrice()));
        // The counter's max comes from the bean's overall stock, while the stock label and the
        // clamp in the counter listener use the delegate's stock for the current selection.
        mNumberCounter.setMaxNumber(detailBean.getStock());
        // With attributes, the list is shown and the extra 0.85f is passed to the container;
        // without any, the list is hidden and the two-argument call is used.
        if (CollectionUtils.listSize(detailBean.getGoods_attr_list()) != 0) {
            mDelegate.getView().setVisibility(View.VISIBLE);
            mWindowContainer.setContentView(rootView, Gravity.BOTTOM, 0.85f);
        } else {
            mDelegate.getView().setVisibility(View.GONE);
            mWindowContainer.setContentView(rootView, Gravity.BOTTOM);
        }
        // Only the first buy-back rule is used for the time label and the calculated price; with
        // an empty list the earlier text stays.
        List<GoodsDetailBean.BuyBackRuleItemBean> buyBackRuleList = detailBean.getBuy_back_rule_list();
        if (Lists.size(buyBackRuleList) != 0) {
            GoodsDetailBean.BuyBackRuleItemBean bean = buyBackRuleList.get(0);
            tvCalcUseTime.setText(String.format("使用时间:%s", bean.getName()));
            setCalcBackBuyPriceText(mDelegate.getPrice(), bean.getValue());
        }
        updateBottomButton(delegate);
    }

    /**
     * Of all the cases, only a complete selection whose stock is 0 disables the button and shows
     * it as sold out. An incomplete selection keeps it enabled, so the click handler gives that
     * feedback instead. A type other than 0 or 1 leaves the label unchanged.
     */
    private void updateBottomButton(@Nullable GoodsDetailWindowChangeDelegate delegate) {
        if (delegate == null) {
            if (type == 0) {
                tvComplete.setText(R.string.join_shop_cart);
            } else if (type == 1) {
                tvComplete.setText(R.string.buy_right_now);
            }
            tvComplete.setEnabled(true);
            tvComplete.setBackgroundColor(ContextCompat.getColor(mContext, R.color.v2_app_primary));
        } else {
            if (delegate.isSelectComplete()) {
                if (delegate.getStock() == 0) {
                    tvComplete.setText(R.string.sell_out);
                    tvComplete.setEnabled(false);
                    tvComplete.setBackgroundColor(ContextCompat.getColor(mContext, R.color.button_background_disable_primary));
                } else {
                    if (type == 0) {
                        tvComplete.setText(R.string.join_shop_cart);
                    } else if (type == 1) {
                        tvComplete.setText(R.string.buy_right_now);
                    }
                    tvComplete.setEnabled(true);
                    tvComplete.setBackgroundColor(ContextCompat.getColor(mContext, R.color.v2_app_primary));
                }
            } else {
                if (type == 0) {
                    tvComplete.setText(R.string.join_shop_cart);
                } else if (type == 1) {
                    tvComplete.setText(R.string.buy_right_now);
                }
                tvComplete.setEnabled(true);
                tvComplete.setBackgroundColor(ContextCompat.getColor(mContext, R.color.v2_app_primary));
            }
        }
    }


    /**
     * Checks run in order: no listener means no action, then zero stock, then an incomplete
     * selection, and only then is the bean built and sent.
     */
    private void setOnSureClickListener() {
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitClickListener != null) {
                    if (mDelegate.getStock() == 0) {
                        GlobalToast.show(R.string.tip_stock_not_enough);
                        return;
                    }
                    if (!mDelegate.isSelectComplete()) {
                        GlobalToast.show(R.string.msg_unselected_attribute);
                        return;
                    }
                    if (mDelegate.isSelectComplete()) {
                        CommitOrderInfoBean commitOrderInfoBean = mDelegate.generationCommitGoodsInfoBean();
                        // The quantity is written as a decimal string onto the bean built by the
                        // delegate before it goes to the listener.
                        commitOrderInfoBean.setNumber(String.valueOf(mNumberCounter.getCurrentNumber()));
                        commitClickListener.onCommitClick(commitOrderInfoBean, type);
                    }
                }
            }
        });
    }

    /**
     * The only place that shows or hides the buy-back calculator; updateView refreshes its text
     * but never its visibility.
     */
    public void updateSource(GoodsDetailBean detailBean) {
        mDelegate.update(detailBean);
        // The server's buy-back field is turned into a boolean by ServerField.
        boolean buyBackFlag = ServerField.booleanValue(detailBean.getIs_buy_back());
        if (buyBackFlag) {
            containerCalculator.setVisibility(View.VISIBLE);
            List<GoodsDetailBean.BuyBackRuleItemBean> buyBackRuleList = detailBean.getBuy_back_rule_list();
            if (Lists.size(buyBackRuleList) != 0) {
                GoodsDetailBean.BuyBackRuleItemBean bean = buyBackRuleList.get(0);
                tvCalcUseTime.setText(String.format("使用时间:%s", bean.getName()));
                setCalcBackBuyPriceText(mDelegate.getPrice(), bean.getValue());
            }
        } else {
            containerCalculator.setVisibility(View.GONE);
        }
    }

    /**
     * Both arguments must be decimal strings that BigDecimal can parse; otherwise it throws
     * NumberFormatException.
     */
    private void setCalcBackBuyPriceText(String price, String rate) {
        BigDecimal goodsPrice = new BigDecimal(price);
        BigDecimal rateBig = new BigDecimal(rate);
        // Result is price times rate times 0.1; for example price "100" and rate "8" give 800,
        // then 80.0 after the multiply by 0.1 below.
        BigDecimal buyBackPrice = goodsPrice.multiply(rateBig);
        BigDecimal divisor = new BigDecimal("0.1");

        String backBuy = mContext.getString(R.string.format_calculate_back_buy_price,
                StringConvert.chinaMoneyText(buyBackPrice.multiply(divisor).toString()));

        // Colors the text from the first colon through the end, so only the amount part stands
        // out.
        int index = backBuy.indexOf(":");
        SpannableString spannableString = new SpannableString(backBuy);
        spannableString.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(mContext, R.color.text_black_deep)), index, backBuy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCalculateBackBuyPrice.setText(spannableString);
    }

    /**
     * With reset true, the delegate's selection is cleared before the slide-out starts.
     */
    public void dismiss(boolean reset) {
        // Accepts only the showing (2) and shown (3) states, so repeated taps during a hide start
        // no second animation.
        if (showType != 0 && showType != 1) {
            if (reset) {
                mDelegate.reset();
            }
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_out);
            rootView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    showType = 1;
                }

                // The popup is dismissed only after the slide-out ends so the animation stays
                // visible; setting state 0 afterwards lets show open it again.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mPopupWindow != null) {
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
     * type is the same value that was passed to show.
     */
    public interface OnCommitClickListener {
        void onCommitClick(CommitOrderInfoBean commitOrderInfoBean, int type);
    }

    /**
     * Lists buy-back rules by name with at most one selected, and reports the chosen rule's value.
     */
    static class RuleAdapter extends ViewManageLayout.Adapter<RuleAdapter.RuleHolder> {

        private List<GoodsDetailBean.BuyBackRuleItemBean> list;

        private OnRuleChangedListener onRuleChangedListener;

        /**
         * -1 means no selection; a new list from update resets it to -1.
         */
        private int selectedPosition = -1;

        private void update(List<GoodsDetailBean.BuyBackRuleItemBean> ruleList) {
            this.list = ruleList;
            this.selectedPosition = -1;
            this.notifyDataSetChanged();
        }

        public void setOnRuleChangedListener(OnRuleChangedListener onRuleChangedListener) {
            this.onRuleChangedListener = onRuleChangedListener;
        }

        /**
         * Needs a selection first; with selectedPosition -1 or no list, list.get fails.
         */
        public String getSelectedDiscount() {
            return list.get(selectedPosition).getValue();
        }

        /**
         * Positions at or past the item count are ignored. The method does not notify the rule
         * listener, only redraws.
         */
        public void setSelectedPosition(int selectedPosition) {
            if (selectedPosition >= getItemCount()) {
                return;
            }
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        private boolean hasRule() {
            return getItemCount() != 0;
        }

        @Override
        public RuleHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new RuleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_back_buy_rule, parent, false));
        }

        @Override
        public void onBindViewHolder(final RuleHolder holder, int position) {
            holder.tvRuleName.setText(list.get(position).getName());
            // Selection is shown through the item view's selected state, which its layout can
            // style.
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the already-selected item does nothing. A new tap reports that
                    // rule's value, then redraws every row so the old selection clears.
                    if (holder.getAdapterPosition() != selectedPosition) {
                        selectedPosition = holder.getAdapterPosition();
                        if (onRuleChangedListener != null) {
                            onRuleChangedListener.onRuleChanged(list.get(holder.getAdapterPosition()).getValue());
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * A null list counts as empty, so hasRule is false before the first update.
         */
        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        /**
         * Keeps the rule-name TextView from each inflated rule item for binding.
         */
        static class RuleHolder extends ViewManageLayout.ViewHolder {
            TextView tvRuleName;

            RuleHolder(View itemView) {
                super(itemView);
                tvRuleName = (TextView) itemView.findViewById(R.id.tv_item_attribute);
            }
        }

        /**
         * Receives the value string of the newly tapped rule.
         */
        interface OnRuleChangedListener {
            void onRuleChanged(String rate);
        }
    }
}
