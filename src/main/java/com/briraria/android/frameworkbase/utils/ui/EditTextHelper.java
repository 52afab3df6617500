/*
 * Static helpers that configure an EditText for phone input or a maximum length, and test whether
 * its trimmed text is empty.
 */
package com.briraria.android.frameworkbase.utils.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.briraria.android.frameworkbase.customviews.IconTextArrowEditText;

/**
 * EditText的工具类
 * 
 */
public class EditTextHelper {
    private static IconTextArrowEditText maxLength;

    /**
     * 设置editext为电话号码类型
     *
     * @param et
     * @param length
     */
    public static void setToPhoneType(EditText et, int length) {
        // The phone input type selects a numeric phone keypad but does not itself restrict
        // characters typed or pasted.
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        // setFilters replaces every filter already on the view, so this length limit discards any
        // earlier filters.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置editext为默认电话号码类型，长度为：11位
     *
     * @param et
     */
    public static void setToPhoneType(EditText et) {
        // Delegates with a fixed limit of 11 characters.
        setToPhoneType(et, 11);
    }

    /**
     * 设置最大输入长度
     *
     * @param et
     * @param maxLength
     */
    public static void setMaxLength(EditText et, int maxLength) {
        // Replaces all existing filters, so calling this after setToPhoneType swaps the phone
        // length limit for this one.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 判断editText是否为空
     *
     * @param editText
     * @return
     */
    public static boolean isEditTextEmpty(EditText editText) {
        // Trimming first makes text of only spaces count as empty, e.g. "  " gives length 0 and
        // returns true.
        String content = editText.getText().toString().trim();
        if (content.length() <= 0) {
            return true;
        }
        return false;
    }

}
