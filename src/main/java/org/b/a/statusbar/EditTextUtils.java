/*
 * Sets an EditText's text, then moves the cursor after its last character.
 */
package org.b.a.statusbar;

import android.support.annotation.NonNull;
import android.widget.EditText;

public class EditTextUtils {
    public static void setTextAndSelectEnd(@NonNull EditText editText,CharSequence text){
        editText.setText(text);
        editText.setSelection(editText.length());
    }
}
