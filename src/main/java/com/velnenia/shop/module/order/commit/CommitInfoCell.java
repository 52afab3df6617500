/*
 * Shows the price summary of the order commit page as a single list cell: coupon choice, goods
 * total, coupon deduction, banana balance with its use switch, banana deduction and freight.
 * setCommitInfo stores a SaleOrderPage and asks the adapter to rebind. getItemCount reports one
 * item only while that page is set, and bindHolder copies its values into the views cached by a
 * CommitInfoHolder. Taps on the coupon row and the banana switch go to the OrderCommitListener
 * given to setOnActionListener, while the member tip opens the member/home route itself.
 */
package com.velnenia.shop.module.order.commit;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.format.StringUtils;
import com.velnenia.domain.model.SaleOrderPage;
import com.velnenia.shop.R;
import com.velnenia.uicore.design.FormItemView;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.utils.base.PriceFormat;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;

class CommitInfoCell extends CellAdapter {

    /**
     * Read at click time rather than captured, so a listener set or replaced after holders exist
     * still gets events; while null, clicks on the coupon row and the banana switch do nothing.
     */
    private OrderCommitListener actionListener;
    /**
     * Null until setCommitInfo is called; while null the cell reports no item, so bindHolder is
     * never asked to read it.
     */
    private SaleOrderPage commitInfo;

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createViewHolder only builds CommitInfoHolder instances.
        bindHolder((CommitInfoHolder) holder, position);
    }

    void setOnActionListener(OrderCommitListener actionListener) {
        this.actionListener = actionListener;
    }

    void setCommitInfo(SaleOrderPage commitInfo) {
        this.commitInfo = commitInfo;
        // Without this notification the list would keep showing the values of the previous page.
        notifyChanged();
    }

    @Override
    public int getItemCount() {
        // At most one row: the whole summary is a single item.
        return commitInfo == null ? 0 : 1;
    }

    public CommitInfoHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        CommitInfoHolder holder = new CommitInfoHolder(parent, this);
        // The switch's selected flag is not flipped here; the listener gets the opposite of the
        // current state, and the view changes only when a new page is set and bindHolder calls
        // setSelected with isBananaEnabled. While spendBanana is "0" the switch is disabled, and a
        // disabled Android View does not dispatch clicks from touches.
        holder.bananaUseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onUseBananaChanged(!view.isSelected());
                }
            }
        });
        // Navigates whether or not an action listener is set.
        holder.superMemberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(v.getContext())
                        .to("member/home")
                        .start();
            }
        });
        return holder;
    }

    public void bindHolder(CommitInfoHolder holder, int position) {
        int count = commitInfo.getAvailableCouponCount();

        // With no usable coupon the count text is blanked and a string resource takes the name's
        // place; otherwise the count is formatted into a resource string, and the name shows the
        // chosen coupon's name or a fixed placeholder, each case with its own text color.
        if (count == 0) {
            holder.couponCountView.setText("");
            holder.couponNameView.setTextColor(0xFF666666);
            holder.couponNameView.setText(R.string.no_useful_coupon);
        } else {
            holder.couponCountView.setText(holder.itemView.getContext().getString(R.string.format_useful_coupon_quantity, count));
            if (commitInfo.getCoupon() != null) {
                holder.couponNameView.setText(commitInfo.getCoupon().getName());
                holder.couponNameView.setTextColor(0xFFFF4B3E);
            } else {
                holder.couponNameView.setText("未选择");
                holder.couponNameView.setTextColor(0xFF333333);
            }
        }

        holder.goodsTotalPriceView.setValueText(PriceFormat.format(commitInfo.getShowGoodsPrice()));

        // isNotPositive decides visibility: a coupon price it rejects hides both the row and its
        // divider, and any other price shows the row with a minus sign before the formatted
        // amount.
        if (commitInfo.isNotPositive(commitInfo.getCouponPrice())) {
            holder.couponFormView.setVisibility(View.GONE);
            holder.couponDividerView.setVisibility(View.GONE);
        } else {
            holder.couponFormView.setVisibility(View.VISIBLE);
            holder.couponDividerView.setVisibility(View.VISIBLE);
            holder.couponFormView.setValueText("-" + PriceFormat.format(commitInfo.getCouponPrice()));
        }

        // The switch state follows isBananaEnabled; below, the deduction row is hidden and reset
        // to a zero amount when banana use is off, and shows the banana price as a deduction when
        // it is on.
        holder.bindBananaSection(commitInfo.getMemberBanana(), commitInfo.getSpendBanana(), commitInfo.getBananaPrice(), commitInfo.isBananaEnabled());
        if (commitInfo.isBananaEnabled() == false) {
            holder.bindBananaDiscount("0.00");
            holder.bananaDiscountView.setVisibility(View.GONE);
        } else {
            holder.bindBananaDiscount(commitInfo.getBananaPrice());
            holder.bananaDiscountView.setVisibility(View.VISIBLE);
        }
        holder.freightFormView.setValueText(PriceFormat.format(commitInfo.getFreight()));
    }

    /**
     * Inflates the commit info layout once per holder and caches its child views; the coupon row's
     * click listener is attached here, reaching the listener through the owning cell.
     */
    static class CommitInfoHolder extends CellHolder {
        private LinearLayoutCompat couponSelectLayout;
        private TextView couponCountView;
        private TextView couponNameView;
        private FormItemView goodsTotalPriceView;
        private FormItemView couponFormView;
        private FormItemView freightFormView;
        private TextView superMemberView;
        private View couponDividerView;
        private UIText bananaValueView;
        private UIImage bananaUseSwitch;
        private FormItemView bananaDiscountView;
        private View bananaDividerView;
        private View bottomContainer;
        private View superMemberContainer;
        /**
         * Back reference used to reach the cell's current action listener when the coupon row is
         * clicked.
         */
        private CommitInfoCell commitInfoCell;

        CommitInfoHolder(ViewGroup parent, CommitInfoCell commitInfoCell) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sale_order_commit_info, parent, false));
            this.couponSelectLayout = (LinearLayoutCompat) itemView.findViewById(R.id.selectCouponLl);
            this.couponCountView = (TextView) itemView.findViewById(R.id.selectCouponCountTv);
            this.couponNameView = (TextView) itemView.findViewById(R.id.selectCouponNameTv);
            this.goodsTotalPriceView = (FormItemView) itemView.findViewById(R.id.goodsTotalPriceFormView);
            this.couponFormView = (FormItemView) itemView.findViewById(R.id.couponFormView);
            this.freightFormView = (FormItemView) itemView.findViewById(R.id.freightFormView);
            this.superMemberView = (TextView) itemView.findViewById(R.id.superMemberTextView);
            this.couponDividerView = itemView.findViewById(R.id.couponFormViewDivider);
            this.bananaValueView = (UIText) itemView.findViewById(R.id.bananaValueTextView);
            this.bananaUseSwitch = (UIImage) itemView.findViewById(R.id.bananaUseSwitchButton);
            this.bananaDiscountView = (FormItemView) itemView.findViewById(R.id.bananaDiscountFormView);
            this.bananaDividerView = itemView.findViewById(R.id.bananaDiscountViewDivider);
            superMemberContainer = itemView.findViewById(R.id.superMemberTipContainer);
            bottomContainer = itemView.findViewById(R.id.bottomContainer);
            this.commitInfoCell = commitInfoCell;


            couponSelectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commitInfoCell.actionListener != null) {
                        commitInfoCell.actionListener.onSelectCoupon();
                    }
                }
            });
        }

        /**
         * Builds one styled line from alternating gray and orange pieces: the total, the spendable
         * amount and its money value are orange, each passed through
         * StringUtils.trimTrailingZeros, and the connecting words, ending in a currency sign, are
         * gray.
         */
        private void bindBananaSection(String memberBanana, String spendBanana, String bananaPrice, boolean used) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(grayText("共"));
            builder.append(orangeText(StringUtils.trimTrailingZeros(memberBanana)));
            builder.append(grayText("根，可用"));
            builder.append(orangeText(StringUtils.trimTrailingZeros(spendBanana)));
            builder.append(grayText("根，抵\u00a5"));
            builder.append(orangeText(StringUtils.trimTrailingZeros(bananaPrice)));
            bananaValueView.setText(builder);

            // Exact string comparison: only a spendBanana equal to "0" disables and clears the
            // switch; any other value, even another spelling of zero, leaves it enabled and
            // selected according to used.
            if (TextUtils.equals(spendBanana, "0")) {
                bananaUseSwitch.setSelected(false);
                bananaUseSwitch.setEnabled(false);
            } else {
                bananaUseSwitch.setEnabled(true);
                bananaUseSwitch.setSelected(used);
            }
        }

        private void bindBananaDiscount(String bananaDiscount) {
            // Always prefixes a minus sign, so callers pass the amount without one.
            bananaDiscountView.setValueText("-" + PriceFormat.format(bananaDiscount));
        }

        private SpannableString grayText(String text) {
            SpannableString spannableString = new SpannableString(text);
            // The span covers the whole piece, from 0 to its length, and EXCLUSIVE_EXCLUSIVE keeps
            // it from spreading onto text appended next to it in the builder.
            spannableString.setSpan(new ForegroundColorSpan(0xFF333333), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        private SpannableString orangeText(String text) {
            SpannableString spannableString = new SpannableString(text);
            // Same color value that bindHolder uses for a selected coupon name.
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF4B3E), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
