/*
 * Adds a single-line EditText with a transparent background to IconTextArrowButton and fills it
 * from XML attributes: hint color, hint size, hint text, text size, text color and initial text.
 * The attributes are applied in a set order because setHintText reads mEditTextHintSize, so the
 * hint size must be stored before the hint text arrives. A hint size is applied as an
 * AbsoluteSizeSpan over the whole hint, which lets the hint use a different size from the typed
 * text.
 */
package com.briraria.android.frameworkbase.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.customviews.iconcontent.IconTextArrowButton;

/**
 * Description:带有图标和一个输入框的View
 */
public class IconTextArrowEditText extends IconTextArrowButton {

    protected EditText mEtContent;
    /**
     * -1 means no separate hint size, so the hint is set as plain text at the EditText's own size.
     */
    private float mEditTextHintSize = -1;

    public IconTextArrowEditText(Context context) {
        this(context, null);
    }

    public IconTextArrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        mEtContent = new EditText(context);
        mEtContent.setBackgroundColor(Color.TRANSPARENT);
        mEtContent.setSingleLine(true);
        // Weight 1 lets the field take the space left over beside the other sub-views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        this.addSubView(mEtContent, params, Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Runs after mEtContent exists, since every attribute is written into it.
        setupViews(attrs);
    }

    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.IconTextArrowEditText);

            // 输入框属性
            int editTextHintColor = type.getColor(R.styleable.IconTextArrowEditText_arrowEditTextHintColor, Color.TRANSPARENT);
            // Transparent is the sentinel for unset, so any visible color, white included, is set.
            if (editTextHintColor != Color.TRANSPARENT) {
                mEtContent.setHintTextColor(editTextHintColor);
            }

            float editTextHintSize = type.getDimension(R.styleable.IconTextArrowEditText_arrowEditTextHintSize, -1);
            if (editTextHintSize != -1)
                mEditTextHintSize = editTextHintSize;

            // May be null; setHintText ignores null or empty text.
            String editHint = type.getString(R.styleable.IconTextArrowEditText_arrowEditTextHint);
            setHintText(editHint);

            float editTextSize = type.getDimension(R.styleable.IconTextArrowEditText_arrowEditTextSize, -1);
            if (editTextSize != -1) {
                // getDimension already returns pixels, so the size is set in px and not scaled
                // again.
                mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
            }

            int editTextColor = type.getColor(R.styleable.IconTextArrowEditText_arrowEditTextColor, Color.TRANSPARENT);
            if (editTextColor != Color.TRANSPARENT) {
                mEtContent.setTextColor(editTextColor);
            }

            String editStr = type.getString(R.styleable.IconTextArrowEditText_arrowEditText);
            setEditText(editStr);
            type.recycle();
        }
    }

    public void setEditText(CharSequence chars) {
        mEtContent.setText(chars);
    }

    public String getEditText() {
        return mEtContent.getText().toString();
    }

    /**
     * Empty or null text leaves the current hint unchanged.
     */
    public void setHintText(CharSequence chars) {
        if (!TextUtils.isEmpty(chars)) {
            if (mEditTextHintSize == -1) {
                mEtContent.setHint(chars);
                return;
            }
            // Size cast to whole pixels with isDip false, e.g. 14.5 becomes a 14px span over every
            // character of the hint.
            SpannableString ss = setTextSize(chars, 0, chars.length(), (int) mEditTextHintSize, false);
            mEtContent.setHint(ss);
        }
    }

    /**
     * Precondition: 0 <= start < length and end <= length, otherwise a RuntimeException is thrown;
     * an empty string always fails because start 0 is not less than 0, which setHintText avoids by
     * checking for empty text first.
     */
    public static SpannableString setTextSize(CharSequence str, int start, int end, int value, boolean isDip) {
        if (start < 0 || start >= str.length() || end > str.length()) {
            throw new RuntimeException("文本处理越界 start == " + start + " end == " + end + " string length == " + str.length());
        }

        SpannableString ss = new SpannableString(str);
        ss.setSpan(new AbsoluteSizeSpan(value, isDip), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * true masks the characters as a password; false shows them as typed.
     */
    public void showEditContent(boolean isHide) {
        if (isHide) {
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mEtContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public void clearEditContent() {
        mEtContent.setText("");
    }
}
