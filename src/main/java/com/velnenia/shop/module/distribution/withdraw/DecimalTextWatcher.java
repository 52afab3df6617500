/*
 * Keeps an EditText holding a decimal amount while the user types. All the work happens in
 * onTextChanged. It cuts extra digits after the point, turns a lone "." into "0.", and reduces
 * text that starts with "0" but has no following "." to just "0". Each correction calls setText,
 * which runs this watcher again on the corrected text.
 */
package com.velnenia.shop.module.distribution.withdraw;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalTextWatcher implements TextWatcher {

    private EditText editText;
    private int decimalPlaces = 2;

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int after, int count) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().contains(".")) {
            int difference = s.length() - 1 - s.toString().indexOf(".");
            if (difference > decimalPlaces) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        //如果启始位置为0, 剩余的text为.则改为0;
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            // Puts the cursor after "0.".
            editText.setSelection(2);
        }

        // 如果第一个字符为0,第二个不为".",则只保留0
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1
                && !s.toString().substring(1, 2).equals(".")) {

            // For example "05" becomes "0", and the return skips nothing further because this is
            // the last rule.
            editText.setText(s.subSequence(0, 1));
            editText.setSelection(1);
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
