/*
 * Base for dialogs built with a frameless, transparent style and centre gravity.
 */
package com.briraria.android.frameworkbase.dialog.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;

import com.briraria.android.frameworkbase.R;

public abstract class CenterDialogFragment extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style has to be set before the dialog is built, which happens after onCreate
        // returns.
        setStyle(STYLE_NO_FRAME, R.style.MyDialog_Transparent);
        super.onCreate(savedInstanceState);
        setGravity(Gravity.CENTER);
    }

}
