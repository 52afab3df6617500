/*
 * A horizontal row with a service name that takes the spare width and a count on the right. bind
 * stores the name, count and unit code, then writes a label followed by the name; the count shows
 * as the formatted currency, an "x" and the number. The colors depend on whether the view is
 * enabled, and setEnabled re-runs bind with the stored values so the colors follow the state.
 * setMaxBuyBackBananaQuantity writes the name view directly without storing anything.
 */
package com.velnenia.shop.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.format.StringUtils;
import com.velnenia.shop.R;
import com.velnenia.uicore.widget.UILinearLayout;
import com.velnenia.uicore.widget.UIText;

import java.util.Locale;

import org.utils.base.PriceUtils;

public class ServiceItemView extends UILinearLayout {
    private TextView nameView;
    private TextView countView;
    private CharSequence itemName;
    private int count;
    private String unitCode;

    public ServiceItemView(Context context) {
        this(context, null);
    }

    public ServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nameView = new UIText(getContext());
        nameView.setTextSize(12);
        // Zero width with weight 1 lets the name fill whatever width the count view leaves.
        nameView.setLayoutParams(new LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        countView = new UIText(getContext());
        countView.setTextSize(14);
        countView.setTextColor(0xff333333);
        addView(nameView);
        addView(countView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Rebinds only when bind stored a non-empty name; otherwise whatever the name view shows
        // is kept.
        if (!TextUtils.isEmpty(itemName)) {
            bind(itemName, count, unitCode);
        }
    }

    /**
     * 设置最大可回购的香蕉数量
     *
     * @param maxBuyBackBananaQuantity 最大可回购的香蕉数量
     */
    public void setMaxBuyBackBananaQuantity(String maxBuyBackBananaQuantity) {
        // The quantity string goes through StringUtils.trimTrailingZeros into %s. Because itemName
        // is untouched, a later setEnabled can overwrite this text with the last bound name.
        nameView.setText(String.format(Locale.getDefault(),
                "【回购服务】最高可换香蕉×%s",
                StringUtils.trimTrailingZeros(maxBuyBackBananaQuantity)));
    }

    @Deprecated
    public void bind(CharSequence itemName, int count, String unitCode) {
        this.itemName = itemName;
        this.count = count;
        this.unitCode = unitCode;
        // An empty or null name still stores the count and unit code but leaves both views
        // unchanged.
        if (!TextUtils.isEmpty(itemName)) {
            // When enabled, the label and count are dark and the name is lighter grey; when
            // disabled, the label, name and count all use the lighter grey.
            if (isEnabled()) {
                SpannableStringBuilder text = new SpannableStringBuilder();
                SpannableString labelString = new SpannableString(getResources().getString(R.string.label_service_text));
                labelString.setSpan(new ForegroundColorSpan(0xff333333), 0, labelString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(labelString);
                SpannableString itemNameText = new SpannableString(itemName);
                itemNameText.setSpan(new ForegroundColorSpan(0xff999999), 0, itemNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(itemNameText);
                nameView.setText(text);
                // Locale.CHINA fixes how %2$d is formatted regardless of the device locale; the
                // text is the currency string, a literal x, then the count, so a count of 3 ends
                // in "x3".
                countView.setText(String.format(Locale.CHINA, "%1$sx%2$d",
                        PriceUtils.formatCurrency(unitCode),
                        count));
                countView.setTextColor(0xff333333);
            } else {
                SpannableStringBuilder text = new SpannableStringBuilder();
                SpannableString labelString = new SpannableString(getResources().getString(R.string.label_service_text));
                labelString.setSpan(new ForegroundColorSpan(0xff999999), 0, labelString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(labelString);
                SpannableString itemNameText = new SpannableString(itemName);
                itemNameText.setSpan(new ForegroundColorSpan(0xff999999), 0, itemNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(itemNameText);
                nameView.setText(text);
                countView.setText(String.format(Locale.CHINA, "%1$sx%2$d",
                        PriceUtils.formatCurrency(unitCode),
                        count));
                countView.setTextColor(0xff999999);
            }

        }
    }

}
