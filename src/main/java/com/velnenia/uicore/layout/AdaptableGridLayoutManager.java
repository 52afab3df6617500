/*
 * The builder turns dp values into pixels as they are set. In build it hands them to GridLayout,
 * with one spacing for both columns and rows and no header spacing. Unset values stay 0 and
 * spanCount starts at 1. A ratio of 0 or less leaves the row heights to the items.
 */
package com.velnenia.uicore.layout;

import android.content.Context;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Grid of spanCount equal columns whose cells are ratio times as tall as wide (ratio 1: square).
 * Values are in dp.
 */
public final class AdaptableGridLayoutManager {

    private AdaptableGridLayoutManager() {
    }

    public static class AdaptableLayoutBuilder {
        private final float density;
        private int spacing;
        private int left, top, right, bottom;
        private float ratio;
        private int spanCount = 1;

        public AdaptableLayoutBuilder(Context context) {
            density = context.getResources().getDisplayMetrics().density;
        }

        private int px(float dp) {
            // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives
            // 4.5 + 0.5, which becomes 5.
            return (int) (dp * density + 0.5f);
        }

        public AdaptableLayoutBuilder spacing(float dp) {
            spacing = px(dp);
            return this;
        }

        public AdaptableLayoutBuilder padding(float left, float top, float right, float bottom) {
            this.left = px(left);
            this.top = px(top);
            this.right = px(right);
            this.bottom = px(bottom);
            return this;
        }

        public AdaptableLayoutBuilder ratio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public AdaptableLayoutBuilder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public ConfigurableViewGroup.LayoutManager build() {
            return new GridLayout(spanCount, ratio, spacing, spacing, 0, left, top, right, bottom);
        }
    }
}
