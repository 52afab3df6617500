/*
 * Renders the single header row of the sale-order commit list, showing delivery address, coupon
 * entry, freight, discount and total before freight, all from one SaleOrderViewBean. The owner
 * stores a bean with updateSource, and getCount then reports one row, or none while the bean is
 * null, so binding never reads a null bean. Each bind copies the bean into the holder's views and
 * attaches the address and coupon tap handlers, which forward to the optional OnItemClickListener.
 * The holder assigns its view fields in bindView, and bindModel uses them, so bindView must have
 * run before any bindModel.
 */
package com.briraria.buy.module.order.sale.commit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbemex.shop.repository.data.AddressBean;
import com.obbemex.shop.repository.data.CouponItemBean;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.FillDeliveryAddressView;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.dalmemex.view.recyclerview.RecyclerViewCell;

final class HeaderCell extends RecyclerViewCell<HeaderCell.HeaderHolder> {

    /**
     * The bean being shown; null means the header has no row at all.
     */
    private SaleOrderViewBean saleOrderViewBean;
    /**
     * Optional; a tap with no listener set does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
        return new HeaderHolder(inflater,viewGroup);
    }

    @Override
    protected void onBindViewHolder(HeaderHolder headerHolder, int position) {
        headerHolder.bindModel(saleOrderViewBean);
        // The handlers read the listener field when tapped, not when bound, so a listener set
        // after binding still receives taps.
        headerHolder.addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onAddressClick();
                }
            }
        });
        headerHolder.actionCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.onCouponClick();
                }
            }
        });
    }

    @Override
    public int getCount() {
        // Example: before updateSource, or after updateSource(null), this is 0 and the header
        // disappears; with a bean it is 1.
        return saleOrderViewBean == null ? 0 : 1;
    }

    /**
     * Only stores the reference; nothing is redrawn here, and the new values appear on the next
     * bind.
     */
    public void updateSource(SaleOrderViewBean saleOrderViewBean){
        this.saleOrderViewBean = saleOrderViewBean;
    }

    /**
     * Holds the header's views and fills them from a SaleOrderViewBean in bindModel.
     */
    static class HeaderHolder extends ViewHolderModel<SaleOrderViewBean>{

        private FillDeliveryAddressView addressView;
        private Context mContext;
        private View actionCoupon;
        private TextView tvUsefulCouponQuantity;
        private TextView tvFreight;
        private TextView tvTotalPrice;
        private TextView tvPreferentialPrice;

        public HeaderHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.layout_commit_sale_order_header,parent,false));
            // Kept for the formatted coupon-count string in bindModel.
            mContext = inflater.getContext();;
        }

        @Override
        public void bindModel(SaleOrderViewBean model) {
            //需要考虑没有收货地址的情况
            //需要考虑获取可用优惠券的情况。
            Integer couponNumber = model.getCouponNumber();
            // A null count means there is no coupon information, so the whole coupon row is hidden
            // instead of showing a count.
            if(null == couponNumber){
                actionCoupon.setVisibility(View.GONE);
            }else{
                CouponItemBean couponItemBean = model.getCouponItemBean();
                // With no coupon chosen, a count of 0 shows the no-coupon tip and disables the
                // row; a count such as 3 fills the quantity format with 3 and enables it. With a
                // coupon chosen, its name replaces the count.
                if(couponItemBean == null){
                    if(couponNumber == 0){
                        tvUsefulCouponQuantity.setText(R.string.tip_no_useful_coupon);
                        actionCoupon.setEnabled(false);
                    }else{
                        tvUsefulCouponQuantity.setText(mContext.getString(R.string.format_coupon_quantity,couponNumber));
                        actionCoupon.setEnabled(true);
                    }
                }else{
                    tvUsefulCouponQuantity.setText(couponItemBean.getName());
                }
                actionCoupon.setVisibility(View.VISIBLE);
            }

            AddressBean addressBean = model.getAddressBean();
            if(addressBean != null){
                // The four address parts are joined directly with no separator, so province, city,
                // district and detail appear as one run of text.
                addressView.setContentText(addressBean.getUsername(), addressBean.getPhone(), addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict() + addressBean.getDetail());
            }else{
                // Clears the view when there is no address, so a reused holder never keeps a
                // previous address.
                addressView.removeContent();
            }

            tvFreight.setText(StringFormat.chinaMoney(model.getFreight()));
            // The discount goes through the same money formatting as the other amounts and is then
            // also passed to subPrice.
            tvPreferentialPrice.setText(StringFormat.subPrice(StringFormat.chinaMoney(model.getPreferentialPrice())));
            tvTotalPrice.setText(StringFormat.chinaMoney(model.getTotalPriceNoFreight()));
        }

        @Override
        protected void bindView() {
            addressView = findViewById(R.id.mDeliveryAddressView);
            actionCoupon = findViewById(R.id.action_coupon);
            tvUsefulCouponQuantity = findViewById(R.id.tv_useful_coupon_quantity);
            tvFreight = findViewById(R.id.tv_freight);
            tvTotalPrice = findViewById(R.id.tv_total_price);
            tvPreferentialPrice = findViewById(R.id.tv_preferential_price);
        }
    }

    /**
     * Implemented by the screen owning the list; both calls carry no arguments, since there is
     * only one header row.
     */
    public interface OnItemClickListener{
        void onCouponClick();
        void onAddressClick();
    }
}
