/*
 * Renders one coupon card from an inflated layout, with a name, validity text, usage description,
 * amount, icon and an action button. bindCoupon is the main entry: it applies setStatus, fills the
 * text fields, picks the icon artwork from the status, and then lets the coupon's own flags
 * override the button's visibility and label, so that order of calls matters. Icons load only
 * after setGlideRequestManger has supplied an ImageLoader. Button taps go to
 * OnCouponButtonClickListener when one is set.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.domain.model.CouponBO;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.widget.UIConstraintLayout;
import org.b.a.statusbar.DensityUtils;

public class CouponView extends UIConstraintLayout {

    public interface OnCouponButtonClickListener {
        void onButtonClick();
    }

    private TextView couponNameTextView;
    private TextView rangeTimeTextView;
    private TextView descriptionTextView;
    private TextView priceTextView;
    private TextView couponButton;
    private ImageView iconView;
    /**
     * Left null until setGlideRequestManger is called; while null, bindCoupon does not touch the
     * icon, so a reused view keeps whatever icon it showed before.
     */
    private ImageLoader glideRequestManager;

    private OnCouponButtonClickListener listener;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.list_item_coupon, this);
        iconView = (ImageView)findViewById(R.id.iconView);
        couponNameTextView = (TextView)findViewById(R.id.couponNameTextView);
        rangeTimeTextView = (TextView)findViewById(R.id.rangeTimeTextView);
        descriptionTextView = (TextView)findViewById(R.id.couponDescriptionTextView);
        priceTextView = (TextView)findViewById(R.id.couponPriceTextView);
        couponButton = (TextView)findViewById(R.id.couponButton);
        couponButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buttons disabled by setStatus receive no clicks, so the listener only fires for
                // statuses whose branch enables the button.
                if (listener != null) {
                    listener.onButtonClick();
                }
            }
        });
    }

    public void setOnCouponButtonClickListener(OnCouponButtonClickListener listener) {
        this.listener = listener;
    }

    public void bindCoupon(CouponBO coupon) {
        setStatus(coupon.getStatus());
        setUseDescriptionText(coupon.getUseDescription());
        setLimitTimeText(coupon.getLimitTime());
        setLimitValue(coupon.getLimitValue());
        setNameText(coupon.getName());

        // Statuses 3 and 0 use ic_coupon_normal and every other status uses ic_coupon_unable,
        // matching the bg_coupon_normal and bg_coupon_unable card backgrounds chosen in setStatus.
        int status = coupon.getStatus();
        if (glideRequestManager != null) {
            if ((status == 3) || (status == 0)) {
                // An empty or null URL skips the request and sets the local drawable directly; for
                // a real URL the same drawable serves as placeholder while loading and as fallback
                // on error.
                if (TextUtils.isEmpty(coupon.getIconUrl())) {
                    iconView.setImageResource(R.drawable.ic_coupon_normal);
                } else {
                    glideRequestManager.getRequestManager()
                        .load(coupon.getIconUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_coupon_normal)
                            .error(R.drawable.ic_coupon_normal))
                        .into(iconView);
                }
            } else {
                if (TextUtils.isEmpty(coupon.getIconUrl())) {
                    iconView.setImageResource(R.drawable.ic_coupon_unable);
                } else {
                    glideRequestManager.getRequestManager()
                        .load(coupon.getIconUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_coupon_unable)
                            .error(R.drawable.ic_coupon_unable))
                        .into(iconView);
                }
            }
        }

        // This runs after setStatus so it can override the visibility setStatus picked, in either
        // direction; a non-empty button text replaces the status label, while an empty one keeps
        // it.
        if (coupon.isShowButton()) {
            couponButton.setVisibility(VISIBLE);
            String budDescription = coupon.getButtonText();
            if (!TextUtils.isEmpty(budDescription)) {
                couponButton.setText(budDescription);
            }
        } else {
            couponButton.setVisibility(GONE);
        }
    }

    /**
     * The incoming height spec is replaced with an EXACTLY spec, so layout heights such as
     * wrap_content have no effect, while the width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为 95dp
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 95),
                MeasureSpec.EXACTLY));
    }

    public void setGlideRequestManger(ImageLoader requestManager) {
        this.glideRequestManager = requestManager;
    }

    /**
     * 设置券的状态
     * <p>
     * 该方法会影响
     * 1.按钮的显示
     * 2.按钮的文字
     */
    public void setStatus(int status) {
        // Made visible first so that every known status shows the button and only the final
        // fallback branch hides it again.
        couponButton.setVisibility(VISIBLE);
        if (status == 3) { // 可领取
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setTextColor(0xffffd321);
            couponButton.setText(R.string.coupon_receive_status_receivable);
            couponButton.setEnabled(true);
            couponNameTextView.setTextColor(0xff333333);
            setBackgroundResource(R.drawable.bg_coupon_normal);
        } else if (status == 4) { // 已领取
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setTextColor(0xffbebebe);
            couponButton.setText(R.string.coupon_receive_status_already_received);
            couponButton.setEnabled(false);
            couponNameTextView.setTextColor(0xff999999);
            setBackgroundResource(R.drawable.bg_coupon_unable);
        } else if (status == 5) { // 已抢完
            couponButton.setTextColor(0xffbebebe);
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setText(R.string.coupon_receive_status_not_enough);
            couponButton.setEnabled(false);
            couponNameTextView.setTextColor(0xff999999);
            setBackgroundResource(R.drawable.bg_coupon_unable);
        } else if (status == 0) { // 可使用
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setTextColor(0xfffec10e);
            couponButton.setText(R.string.coupon_go_use);
            couponButton.setEnabled(true);
            couponNameTextView.setTextColor(0xff333333);
            setBackgroundResource(R.drawable.bg_coupon_normal);
        } else if (status == 1) { // 已使用
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setTextColor(0xffbebebe);
            couponButton.setText(R.string.coupon_use_status_used);
            couponNameTextView.setTextColor(0xff999999);
            couponButton.setEnabled(false);
            setBackgroundResource(R.drawable.bg_coupon_unable);
        } else if (status == 2) { // 已过期
            couponButton.setBackground(createRoundedBackground(0xffffffff));
            couponButton.setTextColor(0xffbebebe);
            couponButton.setText(R.string.coupon_use_status_out_time);
            couponNameTextView.setTextColor(0xff999999);
            couponButton.setEnabled(false);
            setBackgroundResource(R.drawable.bg_coupon_unable);
        } else {
            // Any status outside 0 to 5 hides the button and uses bg_coupon_unable, leaving the
            // button's earlier text and enabled state as they were.
            couponButton.setVisibility(GONE);
            couponNameTextView.setTextColor(0xff999999);
            setBackgroundResource(R.drawable.bg_coupon_unable);
        }
    }

    public void setLimitValue(String limitValue) {
        SpannableString priceText;
        // Only the integer part is shown, cut at the first dot without rounding: "12.50" becomes
        // "12", "0.99" becomes "0", and a null or empty value shows "0".
        if (TextUtils.isEmpty(limitValue)) {
            priceText = new SpannableString(String.valueOf(0));
        } else {
            if (limitValue.contains(".")) {
                priceText = new SpannableString(limitValue.substring(0, limitValue.indexOf(".")));
            } else {
                priceText = new SpannableString(limitValue);
            }
        }
        priceTextView.setText(priceText);
    }

    public void setNameText(CharSequence nameText) {
        couponNameTextView.setText(nameText);
    }

    public void setLimitTimeText(CharSequence limitTimeText) {
        rangeTimeTextView.setText(limitTimeText);
    }

    public void setUseDescriptionText(CharSequence useDescriptionText) {
        descriptionTextView.setText(useDescriptionText);
    }

    /**
     * A new drawable is created on each call, so every status change gives the button its own
     * background object; the eight values set both radii of all four corners.
     */
    private GradientDrawable createRoundedBackground(int color) {
        GradientDrawable radiiDrawable = new GradientDrawable();
        radiiDrawable.setColor(color);
        radiiDrawable.setCornerRadii(
            new float[]{DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15),
                DensityUtils.dpToPx(getContext(), 15)}
        );
        return radiiDrawable;
    }
}
