/*
 * A horizontal, vertically centred row built in code, with 15dp of padding. Callers fill it
 * through the setters, each of which changes the text or visibility of one of the four child
 * views.
 */
package com.obbemex.shop.uicore.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbemex.shop.uicore.R;

/**
 * One menu row: icon, name, a hint on the right and an optional arrow.
 */
public class GeneralActionMenu extends LinearLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView hintView;
    private TextView arrowView;

    public GeneralActionMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15dp to pixels. At density 2 this is 30px around the row, 15px after the icon
        // and 15px before the arrow.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        iconView = new ImageView(context);
        iconView.setPadding(0, 0, padding / 2, 0);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameView = new TextView(context);
        nameView.setTextColor(getResources().getColor(R.color.obbemex_text_primary));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 gives the name all the leftover space, which pushes the hint
        // and the arrow to the right edge.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        hintView = new TextView(context);
        hintView.setTextColor(getResources().getColor(R.color.obbemex_text_secondary));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new TextView(context);
        arrowView.setText("›");
        arrowView.setTextColor(getResources().getColor(R.color.obbemex_text_secondary));
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrowView.setPadding(padding / 2, 0, 0, 0);
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // A null icon hides the view with GONE, so its right padding no longer shifts the name.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setMenuNameText(CharSequence name) {
        nameView.setText(name);
    }

    public void setHintText(CharSequence hint) {
        hintView.setText(hint);
    }

    /**
     * The arrow is visible from construction until this is called with false.
     */
    public void setShowArrow(boolean showArrow) {
        arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }
}
