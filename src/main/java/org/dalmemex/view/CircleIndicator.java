/*
 * Adds a notifyDataSetChanged name on top of the shared DefaultIndicator, and that method only
 * calls its refresh. Both constructors pass straight through.
 */
package org.dalmemex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velnenia.uicore.DefaultIndicator;

/**
 * Row of dots for a pager, one per real page; drawing is the shared {@link DefaultIndicator}.
 */
public class CircleIndicator extends DefaultIndicator {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call after the pager's data changed, so the dot count follows.
     */
    public void notifyDataSetChanged() {
        refresh();
    }
}
