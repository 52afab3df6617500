/*
 * Binds one coupon record into a list row: name, remark, validity range, a used or expired badge,
 * a styled amount, a threshold line and, depending on the mode, a receive label or a selection
 * tick. bindView looks up the child views once, and bindModel fills them. bindModel hands the
 * amount text and the enabled look to setEnable, which uses formatDiscountValue for discount
 * coupons. The mode must be set through setType before bindModel, because bindModel reads it to
 * pick which extra views show. A row click reports whatever value was last written into position.
 */
package com.briraria.buy.module.coupon;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbemex.shop.repository.data.CouponItemBean;
import com.obbemex.shop.repository.net.ServerField;
import com.briraria.buy.R;
import com.briraria.buy.util.StringFormat;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CouponHolder extends ViewHolderModel<CouponItemBean> {
    private TextView tvCouponPrice, tvCouponName, tvCouponTime, tvCouponDescription, labelReceive, tvUseType;
    private ImageView labelCouponStatus, ivSelected;
    private Context mContext;
    /**
     * Mode that decides the extra views. At 0 the receive label and tick are both hidden, at 1 the
     * receive label shows, and at 2 the tick shows for selected items. Any other value matches no
     * branch, so both views keep whatever visibility they last had.
     */
    private int type = 0;// 0 只显示可使用，不可使用共用一个holder，1 领取优惠券，2 选择优惠券
    /**
     * Written from outside before binding and passed unchanged to the click listener. If it is
     * never assigned, a click reports 0.
     */
    public int position;
    private OnCouponItemClickListener onCouponItemClickListener;

    public interface OnCouponItemClickListener {
        void onCouponItemClick(int position);
    }

    public CouponHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_coupon, parent, false));
        mContext = inflater.getContext();
        // The listener field is read at click time, so a listener set after construction, or
        // replaced on each bind, still takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCouponItemClickListener != null) {
                    onCouponItemClickListener.onCouponItemClick(position);
                }
            }
        });
    }

    public void setOnCouponItemClickListener(OnCouponItemClickListener onCouponItemClickListener) {
        this.onCouponItemClickListener = onCouponItemClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void bindModel(CouponItemBean model) {
        tvCouponName.setText(model.getName());
        tvCouponDescription.setText(model.getRemark());
        tvCouponTime.setText(mContext.getString(R.string.format_from_to, model.getEffect_begin_time_str(), model.getEffect_end_time_str()));
        // Only 1 (used) and 2 (expired) get a badge and the disabled look; every other state value
        // is treated as unused.
        int state = model.getState();// 优惠券使用状态 1，已使用 2，已过期 0，未使用
        if (state == 1) {// 1，已使用 2，已过期 0，未使用
            labelCouponStatus.setVisibility(View.VISIBLE);
            labelCouponStatus.setImageResource(R.mipmap.label_coupon_used);
            setEnable(false, model);
        } else if (state == 2) {// 1，已使用 2，已过期 0，未使用
            labelCouponStatus.setVisibility(View.VISIBLE);
            labelCouponStatus.setImageResource(R.mipmap.label_coupon_out_of_time);
            setEnable(false, model);
        } else {// 0，未使用
            labelCouponStatus.setVisibility(View.GONE);
            setEnable(true, model);
        }

        int discount_type = model.getDiscount_type();// 优惠类型 0，满减 1，折扣 2，无门槛使用
        // The "0" comparisons below show the no-limit text only when moneyInt returns exactly "0"
        // for this threshold.
        String threshold = StringFormat.moneyInt(null, model.getThreshold());// 门槛
        // Types 0 and 1 handle the threshold the same way; any other type shows the no-limit text
        // whatever the threshold is.
        if (discount_type == 0) {// 满减
            if ("0".equals(threshold)) {
                tvUseType.setText(mContext.getString(R.string.coupon_no_limit));
            } else {
                tvUseType.setText(mContext.getString(R.string.format_full_price, threshold));
            }
        } else if (discount_type == 1) {// 折扣
            if ("0".equals(threshold)) {
                tvUseType.setText(mContext.getString(R.string.coupon_no_limit));
            } else {
                tvUseType.setText(mContext.getString(R.string.format_full_price, threshold));
            }
        } else {// 其他
            tvUseType.setText(mContext.getString(R.string.coupon_no_limit));
        }

        if (type == 0) {
            labelReceive.setVisibility(View.GONE);
            ivSelected.setVisibility(View.GONE);
        } else if (type == 1) {
            labelReceive.setVisibility(View.VISIBLE);
            ivSelected.setVisibility(View.GONE);
            // Only the received state disables the label, so an already-claimed coupon cannot be
            // tapped again; both branches keep it selected.
            boolean is_exist = ServerField.booleanValue(model.getIs_exist());// 0 没领取 1 已领取
            if (is_exist) {
                labelReceive.setText(R.string.received);
                labelReceive.setSelected(true);
                labelReceive.setEnabled(false);
            } else {
                labelReceive.setText(R.string.receive);
                labelReceive.setSelected(true);
                labelReceive.setEnabled(true);
            }
        } else if (type == 2) {
            labelReceive.setVisibility(View.GONE);
            // The tick follows the bean's selected flag, which the select screen sets for the
            // coupon chosen earlier.
            if (model.isSelected()) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns a discount value string into display text. Null or empty becomes "0". A value with a
     * decimal point keeps one fraction digit; any other value gets none. Both patterns group
     * thousands. For example, "8.5" gives "8.5", "1200" gives "1,200", and "8.75" rounds half-even
     * to "8.8". A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
     */
    private String formatDiscountValue(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        BigDecimal discountDecimal = new BigDecimal(value);
        DecimalFormat decimalFormat = null;
        if (value.contains(".")) {
            decimalFormat = new DecimalFormat("##,##0.0");
        } else {
            decimalFormat = new DecimalFormat("##,##0");
        }
        return decimalFormat.format(discountDecimal);
    }

    /**
     * Sets the enabled state of the row and name, then builds the amount text for the discount
     * type: 0 formats the reduction as money, 1 as a discount via formatDiscountValue, and any
     * other type passes the raw reduction to format_day. A 30dp size span covers every character
     * except the last, so the final character keeps the view's own text size. A colour span over
     * the whole string marks it active or greyed.
     */
    private void setEnable(boolean enable, CouponItemBean couponItemBean) {
        itemView.setEnabled(enable);
        tvCouponName.setEnabled(enable);

        int discount_type = couponItemBean.getDiscount_type();// 优惠类型 0，满减 1，折扣 2，无门槛使用
        SpannableString spannableString;
        if (discount_type == 0) {
            spannableString = new SpannableString(mContext.getString(R.string.format_china_money, StringFormat.moneyInt(null, couponItemBean.getReduction())));
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (discount_type == 1) {
            String discount_value = couponItemBean.getReduction();
            spannableString = new SpannableString(mContext.getString(R.string.format_discount, formatDiscountValue(discount_value)));
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(mContext.getString(R.string.format_day, couponItemBean.getReduction()));
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (enable) {
            // The colour span covers the full length, so it also reaches the final character that
            // the size span leaves out.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_price_default)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_black_light)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        tvCouponPrice.setText(spannableString);
    }

    @Override
    protected void bindView() {
        tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        tvCouponName = (TextView) findViewById(R.id.tv_coupon_name);
        tvCouponTime = (TextView) findViewById(R.id.tv_coupon_time);
        tvCouponDescription = (TextView) findViewById(R.id.tv_coupon_description);
        labelReceive = (TextView) findViewById(R.id.label_receive);
        tvUseType = (TextView) findViewById(R.id.tv_use_type);
        labelCouponStatus = (ImageView) findViewById(R.id.label_coupon_status);
        ivSelected = (ImageView) findViewById(R.id.iv_selected);
    }
}
