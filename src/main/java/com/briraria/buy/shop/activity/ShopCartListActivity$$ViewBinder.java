/*
 * Wires the cart screen's views into a ShopCartListActivity: bind looks up each required view in
 * source by resource id, casts it into the matching activity field, and attaches listeners that
 * forward check changes and clicks to checkBuy, checkDelete, balance and deleteAll. unbind clears
 * the same nine fields. bind must run before the activity reads any of these fields, and every id
 * must be found or binding fails.
 */
package com.briraria.buy.shop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briraria.buy.R;

public class ShopCartListActivity$$ViewBinder<T extends com.briraria.buy.shop.activity.ShopCartListActivity>
    implements ButterKnife.ViewBinder<T> {
    @SuppressWarnings("UnusedParameters")
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description only feeds ButterKnife's error message when a required view is
        // missing or has the wrong type; it does not affect the binding.
        view = finder.findRequiredView(source, R.id.rl_buy_bottom, "field 'mRlBottomBuy'");
        target.mRlBottomBuy = finder.castView(view, R.id.rl_buy_bottom, "field 'mRlBottomBuy'");
        view = finder.findRequiredView(source, R.id.rl_bottom_container, "field 'bottomContainer'");
        target.bottomContainer = finder.castView(view, R.id.rl_bottom_container, "field 'bottomContainer'");
        view = finder.findRequiredView(source, R.id.rl_delete_bottom, "field 'mRlBottomDelete'");
        target.mRlBottomDelete = finder.castView(view, R.id.rl_delete_bottom, "field 'mRlBottomDelete'");
        view = finder.findRequiredView(source, R.id.checkbox_all_buy, "field 'mCbAllBuy' and method 'checkBuy'");
        // The raw view is cast to CompoundButton for the listener, so checkbox_all_buy must be a
        // CompoundButton; the new checked state p1 goes straight to checkBuy.
        target.mCbAllBuy = finder.castView(view, R.id.checkbox_all_buy, "field 'mCbAllBuy'");
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
                    target.checkBuy(p1);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_all_money, "field 'mTvAllMoney'");
        target.mTvAllMoney = finder.castView(view, R.id.tv_all_money, "field 'mTvAllMoney'");
        view = finder.findRequiredView(source, R.id.tv_carriage, "field 'mTvCarriage'");
        target.mTvCarriage = finder.castView(view, R.id.tv_carriage, "field 'mTvCarriage'");
        view = finder.findRequiredView(source, R.id.btn_balance, "field 'mBtnBalance' and method 'balance'");
        target.mBtnBalance = finder.castView(view, R.id.btn_balance, "field 'mBtnBalance'");
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // closely, so a quick double tap reaches balance once.
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View p0) {
                    target.balance();
                }
            });
        view = finder.findRequiredView(source, R.id.checkbox_all_delete, "field 'mCbAllDelete' and method 'checkDelete'");
        target.mCbAllDelete = finder.castView(view, R.id.checkbox_all_delete, "field 'mCbAllDelete'");
        ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
            new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
                    target.checkDelete(p1);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'deleteAll'");
        target.mBtnDelete = finder.castView(view, R.id.btn_delete, "field 'mBtnDelete'");
        view.setOnClickListener(
            new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View p0) {
                    target.deleteAll();
                }
            });
    }

    @Override
    public void unbind(T target) {
        target.mRlBottomBuy = null;
        target.bottomContainer = null;
        target.mRlBottomDelete = null;
        target.mCbAllBuy = null;
        target.mTvAllMoney = null;
        target.mTvCarriage = null;
        target.mBtnBalance = null;
        target.mCbAllDelete = null;
        target.mBtnDelete = null;
    }
}
