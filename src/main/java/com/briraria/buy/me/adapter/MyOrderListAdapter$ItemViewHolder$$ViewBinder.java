/*
 * Connects an ItemViewHolder to the views of one order row. bind looks up each view by resource id
 * inside the source and casts it to the type of the matching holder field. It covers the order
 * header, the nested goods list, the sale and rent button groups, the analysis block and the
 * package section. unbind sets the same fields back to null, so the holder stops referring to the
 * row's views. The holder's constructor reaches bind through ButterKnife.bind(this, itemView), so
 * every field is filled before the holder first uses lvGoods.
 */
package com.briraria.buy.me.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;
import com.briraria.android.framework.search.SearchListView;

/**
 * The bound T lets one binder serve ItemViewHolder or any subclass of it. bind assigns the
 * holder's package-private fields directly, so this class has to stay in the same package as the
 * adapter.
 */
public class MyOrderListAdapter$ItemViewHolder$$ViewBinder<T extends MyOrderListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps. findRequiredView fetches the view with the given id from source,
     * and castView converts it to the field's declared type. The quoted text only names the field
     * in the error ButterKnife raises when the view is absent or has another type. A failure stops
     * bind midway: fields listed before it are set, and those after it keep their old value.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup and holds only the current view between the find
        // and the cast.
        View view;
        // source is the object handed to ButterKnife.bind, here the row's item view, so each id is
        // looked up only within that row's layout.
        view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
        target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
        view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'");
        target.tvOrderState = finder.castView(view, R.id.tv_order_state, "field 'tvOrderState'");
        view = finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
        target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");
        // The Java field names carry an m prefix while the ids do not. The assignment, not the
        // quoted text, ties an id to a field, so a rename on either side has to be carried into
        // this line.
        view = finder.findRequiredView(source, R.id.tv_total_price_trans_fee, "field 'mTvTotalPriceTransFee'");
        target.mTvTotalPriceTransFee = finder.castView(view, R.id.tv_total_price_trans_fee, "field 'mTvTotalPriceTransFee'");
        view = finder.findRequiredView(source, R.id.tv_total_commodity, "field 'mTvTotalCommodity'");
        target.mTvTotalCommodity = finder.castView(view, R.id.tv_total_commodity, "field 'mTvTotalCommodity'");
        // ll_sale_order fills mLlSaleOrderOpera, the container of the sale buttons that setData
        // shows or hides as a whole.
        view = finder.findRequiredView(source, R.id.ll_sale_order, "field 'mLlSaleOrderOpera'");
        target.mLlSaleOrderOpera = finder.castView(view, R.id.ll_sale_order, "field 'mLlSaleOrderOpera'");
        view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
        target.mBtnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
        view = finder.findRequiredView(source, R.id.btn_delete_order, "field 'mBtnDeleteOrder'");
        target.mBtnDeleteOrder = finder.castView(view, R.id.btn_delete_order, "field 'mBtnDeleteOrder'");
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'mBtnPay'");
        target.mBtnPay = finder.castView(view, R.id.btn_pay, "field 'mBtnPay'");
        view = finder.findRequiredView(source, R.id.btn_get_logistics, "field 'mBtnGetLogistics'");
        target.mBtnGetLogistics = finder.castView(view, R.id.btn_get_logistics, "field 'mBtnGetLogistics'");
        view = finder.findRequiredView(source, R.id.btn_look_refund, "field 'mBtnLookRefund'");
        target.mBtnLookRefund = finder.castView(view, R.id.btn_look_refund, "field 'mBtnLookRefund'");
        view = finder.findRequiredView(source, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver'");
        target.mBtnRemindDeliver = finder.castView(view, R.id.btn_remind_deliver, "field 'mBtnRemindDeliver'");
        view = finder.findRequiredView(source, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive'");
        target.mBtnConfirmReceive = finder.castView(view, R.id.btn_confirm_receive, "field 'mBtnConfirmReceive'");
        view = finder.findRequiredView(source, R.id.btn_evaluate, "field 'mBtnEvaluate'");
        target.mBtnEvaluate = finder.castView(view, R.id.btn_evaluate, "field 'mBtnEvaluate'");
        // ll_rent_order fills the rent button container; showTaoCanButtons walks this container's
        // direct children.
        view = finder.findRequiredView(source, R.id.ll_rent_order, "field 'mLlRentOrderOpera'");
        target.mLlRentOrderOpera = finder.castView(view, R.id.ll_rent_order, "field 'mLlRentOrderOpera'");
        view = finder.findRequiredView(source, R.id.btn_rent_cancel_order, "field 'mBtnRentCancelOrder'");
        target.mBtnRentCancelOrder = finder.castView(view, R.id.btn_rent_cancel_order, "field 'mBtnRentCancelOrder'");
        view = finder.findRequiredView(source, R.id.btn_rent_delete_order, "field 'mBtnRentDeleteOrder'");
        target.mBtnRentDeleteOrder = finder.castView(view, R.id.btn_rent_delete_order, "field 'mBtnRentDeleteOrder'");
        view = finder.findRequiredView(source, R.id.btn_rent_pay, "field 'mBtnRentPay'");
        target.mBtnRentPay = finder.castView(view, R.id.btn_rent_pay, "field 'mBtnRentPay'");
        view = finder.findRequiredView(source, R.id.btn_rent_get_logistics, "field 'mBtnRentGetLogistics'");
        target.mBtnRentGetLogistics = finder.castView(view, R.id.btn_rent_get_logistics, "field 'mBtnRentGetLogistics'");
        view = finder.findRequiredView(source, R.id.btn_rent_look_refund, "field 'mBtnRentLookRefund'");
        target.mBtnRentLookRefund = finder.castView(view, R.id.btn_rent_look_refund, "field 'mBtnRentLookRefund'");
        view = finder.findRequiredView(source, R.id.btn_rent_remind_deliver, "field 'mBtnRentRemindDeliver'");
        target.mBtnRentRemindDeliver = finder.castView(view, R.id.btn_rent_remind_deliver, "field 'mBtnRentRemindDeliver'");
        view = finder.findRequiredView(source, R.id.btn_rent_evaluate, "field 'mBtnRentEvaluate'");
        target.mBtnRentEvaluate = finder.castView(view, R.id.btn_rent_evaluate, "field 'mBtnRentEvaluate'");
        view = finder.findRequiredView(source, R.id.btn_rent_finish, "field 'mBtnRentFinish'");
        target.mBtnRentFinish = finder.castView(view, R.id.btn_rent_finish, "field 'mBtnRentFinish'");
        // btn_rent_return_goods and, further down, btnRentReturnGoods are two distinct ids bound
        // to two distinct fields, and each gets its own click handler in the adapter.
        view = finder.findRequiredView(source, R.id.btn_rent_return_goods, "field 'mBtnRentReturnGoods'");
        target.mBtnRentReturnGoods = finder.castView(view, R.id.btn_rent_return_goods, "field 'mBtnRentReturnGoods'");
        view = finder.findRequiredView(source, R.id.btn_rent_return_detail, "field 'mBtnRentReturnDetail'");
        target.mBtnRentReturnDetail = finder.castView(view, R.id.btn_rent_return_detail, "field 'mBtnRentReturnDetail'");
        view = finder.findRequiredView(source, R.id.btn_rent_confirm_receive, "field 'mBtnRentConfirmReceive'");
        target.mBtnRentConfirmReceive = finder.castView(view, R.id.btn_rent_confirm_receive, "field 'mBtnRentConfirmReceive'");
        // From here the ids use camel-case names. They cover the analysis block and the package
        // section, which the adapter touches only when isTaoCan is set.
        view = finder.findRequiredView(source, R.id.lytAnalysis, "field 'lytAnalysis'");
        target.lytAnalysis = finder.castView(view, R.id.lytAnalysis, "field 'lytAnalysis'");
        view = finder.findRequiredView(source, R.id.lytTaoCanLayout, "field 'lytTaoCanLayout'");
        target.lytTaoCanLayout = finder.castView(view, R.id.lytTaoCanLayout, "field 'lytTaoCanLayout'");
        view = finder.findRequiredView(source, R.id.ivTaoCanIcon, "field 'ivTaoCanIcon'");
        target.ivTaoCanIcon = finder.castView(view, R.id.ivTaoCanIcon, "field 'ivTaoCanIcon'");
        view = finder.findRequiredView(source, R.id.tvTaoCanName, "field 'tvTaoCanName'");
        target.tvTaoCanName = finder.castView(view, R.id.tvTaoCanName, "field 'tvTaoCanName'");
        view = finder.findRequiredView(source, R.id.tvTaoCanPropertys, "field 'tvTaoCanPropertys'");
        target.tvTaoCanPropertys = finder.castView(view, R.id.tvTaoCanPropertys, "field 'tvTaoCanPropertys'");
        view = finder.findRequiredView(source, R.id.btnDeliverSetting, "field 'btnDeliverSetting'");
        target.btnDeliverSetting = finder.castView(view, R.id.btnDeliverSetting, "field 'btnDeliverSetting'");
        view = finder.findRequiredView(source, R.id.btnRentReturnGoods, "field 'btnRentReturnGoods'");
        target.btnRentReturnGoods = finder.castView(view, R.id.btnRentReturnGoods, "field 'btnRentReturnGoods'");
    }

    /**
     * Clears each field bind set, in the same order, without touching the views themselves;
     * afterwards a read such as target.lvGoods gives null. Both methods list the same 33 fields,
     * so a view added to one needs a line in the other.
     */
    @Override
    public void unbind(T target) {
        target.tvOrderNo = null;
        target.tvOrderState = null;
        target.lvGoods = null;
        target.mTvTotalPriceTransFee = null;
        target.mTvTotalCommodity = null;
        target.mLlSaleOrderOpera = null;
        target.mBtnCancelOrder = null;
        target.mBtnDeleteOrder = null;
        target.mBtnPay = null;
        target.mBtnGetLogistics = null;
        target.mBtnLookRefund = null;
        target.mBtnRemindDeliver = null;
        target.mBtnConfirmReceive = null;
        target.mBtnEvaluate = null;
        target.mLlRentOrderOpera = null;
        target.mBtnRentCancelOrder = null;
        target.mBtnRentDeleteOrder = null;
        target.mBtnRentPay = null;
        target.mBtnRentGetLogistics = null;
        target.mBtnRentLookRefund = null;
        target.mBtnRentRemindDeliver = null;
        target.mBtnRentEvaluate = null;
        target.mBtnRentFinish = null;
        target.mBtnRentReturnGoods = null;
        target.mBtnRentReturnDetail = null;
        target.mBtnRentConfirmReceive = null;
        target.lytAnalysis = null;
        target.lytTaoCanLayout = null;
        target.ivTaoCanIcon = null;
        target.tvTaoCanName = null;
        target.tvTaoCanPropertys = null;
        target.btnDeliverSetting = null;
        target.btnRentReturnGoods = null;
    }
}
