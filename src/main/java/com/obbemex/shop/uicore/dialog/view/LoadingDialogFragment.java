/*
 * Builds its whole view in code: a vertical, centred column with a progress spinner above a line
 * of text, on a mostly opaque white background.
 */
package com.obbemex.shop.uicore.dialog.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

/**
 * A loading indicator with a line of text (argument {@link DialogKey#LOADING_TEXT}, or the
 * default loading text). Touches outside do not close it.
 */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the untitled GeneralDialog
        // theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GeneralDialog);
        // Not being cancelable also stops the back key from dismissing it, so the owner must
        // dismiss it in code.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        // Converts 20dp to pixels. At density 3 this is 60px on each side, and the text sits 30px
        // below the spinner.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // ARGB colour: alpha E6 is 230 of 255, which makes the white about 90 percent opaque.
        layout.setBackgroundColor(0xE6FFFFFF);

        layout.addView(new ProgressBar(inflater.getContext()));

        TextView textView = new TextView(inflater.getContext());
        textView.setTextColor(getResources().getColor(R.color.obbemex_text_primary));
        textView.setPadding(0, padding / 2, 0, 0);
        CharSequence text = getArguments() == null ? null : getArguments().getCharSequence(DialogKey.LOADING_TEXT);
        // Missing arguments, a missing key or an empty text all show the default loading string.
        textView.setText(TextUtils.isEmpty(text) ? getString(R.string.obbemex_loading_text) : text);
        layout.addView(textView);
        return layout;
    }
}
