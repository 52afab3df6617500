/*
 * Connects the eleven view fields of a MyReturnsAdapter.ItemViewHolder to the views with the
 * matching ids inside a row, and releases them again. bind resolves every id through the
 * ButterKnife finder and casts the result to the field's widget type. unbind sets the same fields
 * back to null. The ItemViewHolder constructor starts the binding by calling ButterKnife.bind with
 * itself and the row view.
 */
package com.briraria.buy.me.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briraria.buy.R;

/**
 * T is bounded by ItemViewHolder so the binder can write the holder's package-private fields
 * directly, for the holder type or any subclass.
 */
public class MyReturnsAdapter$ItemViewHolder$$ViewBinder<T extends MyReturnsAdapter.ItemViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		// One local is reused for every lookup. Each pair of lines first finds the view, then
		// casts it. The quoted text names the field in the exception that is thrown when the id is
		// missing from source or the view has a different type.
		View view;
		view = (View) finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
		target.tvOrderNo = (TextView) finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
		view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
		target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
		view = (View) finder.findRequiredView(source, R.id.iv_goods_pic, "field 'ivGoodsPic'");
		target.ivGoodsPic = (ImageView) finder.castView(view, R.id.iv_goods_pic, "field 'ivGoodsPic'");
		view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
		target.tvGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
		view = (View) finder.findRequiredView(source, R.id.tv_goods_introduction, "field 'tvGoodsIntro'");
		target.tvGoodsIntro = (TextView) finder.castView(view, R.id.tv_goods_introduction, "field 'tvGoodsIntro'");
		view = (View) finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
		target.tvGoodsPrice = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
		view = (View) finder.findRequiredView(source, R.id.tv_return_type, "field 'tvReturnType'");
		target.tvReturnType = (TextView) finder.castView(view, R.id.tv_return_type, "field 'tvReturnType'");
		view = (View) finder.findRequiredView(source, R.id.tv_return_price, "field 'tvReturnPrice'");
		target.tvReturnPrice = (TextView) finder.castView(view, R.id.tv_return_price, "field 'tvReturnPrice'");
		view = (View) finder.findRequiredView(source, R.id.btn_return_goods, "field 'btnReturnGoods'");
		target.btnReturnGoods = (Button) finder.castView(view, R.id.btn_return_goods, "field 'btnReturnGoods'");
		view = (View) finder.findRequiredView(source, R.id.btn_get_logistics, "field 'btnGetLogistics'");
		target.btnGetLogistics = (Button) finder.castView(view, R.id.btn_get_logistics, "field 'btnGetLogistics'");
		view = (View) finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'");
		target.tvGoodsNum = (TextView) finder.castView(view, R.id.tv_goods_num, "field 'tvGoodsNum'");
	}

	/**
	 * Clearing every field drops the holder's references to the row views. The list must cover the
	 * same fields that bind assigns.
	 */
	@Override
	public void unbind(T target) {
		target.tvOrderNo = null;
		target.tvStatus = null;
		target.ivGoodsPic = null;
		target.tvGoodsName = null;
		target.tvGoodsIntro = null;
		target.tvGoodsPrice = null;
		target.tvReturnType = null;
		target.tvReturnPrice = null;
		target.btnReturnGoods = null;
		target.btnGetLogistics = null;
		target.tvGoodsNum = null;
	}
}
