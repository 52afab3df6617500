/*
 * Wires the views of the pay-order screen to ShopPayOrderActivity's fields and click handlers, and
 * clears those fields again. bind looks up each view by its resource ID in the given source
 * through the ButterKnife finder, casts it to the field's type and stores it on the target. Two of
 * the views also get debounced click listeners that call the target's address and orderCommit
 * methods. unbind sets every stored field back to null, so bind must run before the activity
 * touches any of them, and reading them after unbind yields null.
 */
package com.briraria.buy.shop.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briraria.buy.R;
import com.briraria.buy.shop.view.DeliveryAddressView;

/**
 * T is bounded by ShopPayOrderActivity so the binder can assign that class's package-visible
 * fields directly, and the same binder also serves a subclass.
 */
public class ShopPayOrderActivity$$ViewBinder<T extends ShopPayOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines finds a view and then casts it
        // into the matching field.
        View view;
        // findRequiredView throws an exception naming the description string when the ID is absent
        // from source, so every ID here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.llContainer, "field 'llContainer'");
        target.llContainer = finder.castView(view, R.id.llContainer, "field 'llContainer'");
        // This view is both a field and the click target for address(), and the description names
        // both uses so a lookup failure reports both.
        view = finder.findRequiredView(source, R.id.delivery_addresss_view, "field 'mDeliveryAddressView' and method 'address'");
        target.mDeliveryAddressView = finder.castView(view, R.id.delivery_addresss_view, "field 'mDeliveryAddressView'");
        // The listener captures the final target. DebouncingOnClickListener ignores further clicks
        // until it re-enables itself after the first one, so a quick double tap calls address()
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.address();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_freight, "field 'mTvFreight'");
        target.mTvFreight = finder.castView(view, R.id.tv_freight, "field 'mTvFreight'");
        view = finder.findRequiredView(source, R.id.tv_goods_total, "field 'mTvGoodsTotal'");
        target.mTvGoodsTotal = finder.castView(view, R.id.tv_goods_total, "field 'mTvGoodsTotal'");
        view = finder.findRequiredView(source, R.id.tv_order_need_pay, "field 'mTvNeedPay'");
        target.mTvNeedPay = finder.castView(view, R.id.tv_order_need_pay, "field 'mTvNeedPay'");
        view = finder.findRequiredView(source, R.id.rl_deposit, "field 'mRlDesposit'");
        target.mRlDesposit = finder.castView(view, R.id.rl_deposit, "field 'mRlDesposit'");
        view = finder.findRequiredView(source, R.id.tv_deposit, "field 'mTvDesposit'");
        target.mTvDesposit = finder.castView(view, R.id.tv_deposit, "field 'mTvDesposit'");
        view = finder.findRequiredView(source, R.id.tv_goods_total_title, "field 'mTvGoodsTotalTitle'");
        target.mTvGoodsTotalTitle = finder.castView(view, R.id.tv_goods_total_title, "field 'mTvGoodsTotalTitle'");
        view = finder.findRequiredView(source, R.id.tv_privilege, "field 'mTvPrivilege'");
        target.mTvPrivilege = finder.castView(view, R.id.tv_privilege, "field 'mTvPrivilege'");
        view = finder.findRequiredView(source, R.id.lytTaocan, "field 'lytTaocan'");
        target.lytTaocan = finder.castView(view, R.id.lytTaocan, "field 'lytTaocan'");
        view = finder.findRequiredView(source, R.id.tvTaoCanPriceValue, "field 'tvTaoCanPriceValue'");
        target.tvTaoCanPriceValue = finder.castView(view, R.id.tvTaoCanPriceValue, "field 'tvTaoCanPriceValue'");
        view = finder.findRequiredView(source, R.id.tvTaoHead, "field 'tvTaoHead'");
        target.tvTaoHead = finder.castView(view, R.id.tvTaoHead, "field 'tvTaoHead'");
        view = finder.findRequiredView(source, R.id.tvDepositTotalValue, "field 'tvDepositTotalValue'");
        target.tvDepositTotalValue = finder.castView(view, R.id.tvDepositTotalValue, "field 'tvDepositTotalValue'");
        view = finder.findRequiredView(source, R.id.lytDepositTotal, "field 'lytDepositTotal'");
        target.lytDepositTotal = finder.castView(view, R.id.lytDepositTotal, "field 'lytDepositTotal'");
        view = finder.findRequiredView(source, R.id.tvvDepositDiscountPrivilege, "field 'tvvDepositDiscountPrivilege'");
        target.tvvDepositDiscountPrivilege = finder.castView(view, R.id.tvvDepositDiscountPrivilege, "field 'tvvDepositDiscountPrivilege'");
        view = finder.findRequiredView(source, R.id.tvDepositDiscountValue, "field 'tvDepositDiscountValue'");
        target.tvDepositDiscountValue = finder.castView(view, R.id.tvDepositDiscountValue, "field 'tvDepositDiscountValue'");
        view = finder.findRequiredView(source, R.id.rlDepositDiscount, "field 'rlDepositDiscount'");
        target.rlDepositDiscount = finder.castView(view, R.id.rlDepositDiscount, "field 'rlDepositDiscount'");
        view = finder.findRequiredView(source, R.id.tvDayRange, "field 'tvDayRange'");
        target.tvDayRange = finder.castView(view, R.id.tvDayRange, "field 'tvDayRange'");
        view = finder.findRequiredView(source, R.id.tvDayCount, "field 'tvDayCount'");
        target.tvDayCount = finder.castView(view, R.id.tvDayCount, "field 'tvDayCount'");
        view = finder.findRequiredView(source, R.id.lytPlanDayCount, "field 'lytPlanDayCount'");
        target.lytPlanDayCount = finder.castView(view, R.id.lytPlanDayCount, "field 'lytPlanDayCount'");
        // The commit button is looked up only to attach a listener and has no field, which is why
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_order_commit, "method 'orderCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.orderCommit();
            }
        });
    }

    /**
     * Nulls the fields in the same order bind set them; the click listeners set in bind are left
     * on their views.
     */
    @Override
    public void unbind(T target) {
        target.llContainer = null;
        target.mDeliveryAddressView = null;
        target.mTvFreight = null;
        target.mTvGoodsTotal = null;
        target.mTvNeedPay = null;
        target.mRlDesposit = null;
        target.mTvDesposit = null;
        target.mTvGoodsTotalTitle = null;
        target.mTvPrivilege = null;
        target.lytTaocan = null;
        target.tvTaoCanPriceValue = null;
        target.tvTaoHead = null;
        target.tvDepositTotalValue = null;
        target.lytDepositTotal = null;
        target.tvvDepositDiscountPrivilege = null;
        target.tvDepositDiscountValue = null;
        target.rlDepositDiscount = null;
        target.tvDayRange = null;
        target.tvDayCount = null;
        target.lytPlanDayCount = null;
    }
}
