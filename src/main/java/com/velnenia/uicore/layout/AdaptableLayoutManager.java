/*
 * Uses the same dp-to-pixel builder pattern, with separate column, row and header spacings and the
 * column count fixed at five. build passes a ratio of 0, so GridLayout sizes each row from its
 * tallest item. Unset spacings and padding stay 0, and the density is read once in the builder's
 * constructor.
 */
package com.velnenia.uicore.layout;

import android.content.Context;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Menu grid of 5 columns; each row as tall as its tallest item, headerSpacing above the first
 * row. Values are in dp.
 */
public final class AdaptableLayoutManager {
    private static final int COLUMNS = 5;

    private AdaptableLayoutManager() {
    }

    public static class AdaptableLayoutBuilder {
        private final float density;
        private int columnSpacing, rowSpacing, headerSpacing;
        private int left, top, right, bottom;

        public AdaptableLayoutBuilder(Context context) {
            density = context.getResources().getDisplayMetrics().density;
        }

        private int px(float dp) {
            // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
            // 26.25 + 0.5, which becomes 26.
            return (int) (dp * density + 0.5f);
        }

        public AdaptableLayoutBuilder padding(float left, float top, float right, float bottom) {
            this.left = px(left);
            this.top = px(top);
            this.right = px(right);
            this.bottom = px(bottom);
            return this;
        }

        public AdaptableLayoutBuilder columnSpacing(float dp) {
            columnSpacing = px(dp);
            return this;
        }

        public AdaptableLayoutBuilder rowSpacing(float dp) {
            rowSpacing = px(dp);
            return this;
        }

        public AdaptableLayoutBuilder headerSpacing(float dp) {
            headerSpacing = px(dp);
            return this;
        }

        public ConfigurableViewGroup.LayoutManager build() {
            // The header spacing goes above the first row, on top of the top padding.
            return new GridLayout(COLUMNS, 0, columnSpacing, rowSpacing, headerSpacing, left, top, right, bottom);
        }
    }
}
