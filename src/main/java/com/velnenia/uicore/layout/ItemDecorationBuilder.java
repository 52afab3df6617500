/*
 * Forwards every setting to a LayoutBuilder.Builder made from the same context, and build returns
 * that builder's result. padding takes one dp value and passes it for all four sides, and each
 * setter returns this so that calls chain.
 */
package com.velnenia.uicore.layout;

import android.content.Context;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Builds the flow layout with the same padding on all sides. Values are in dp.
 */
public final class ItemDecorationBuilder {

    private ItemDecorationBuilder() {
    }

    public static class Builder {
        private final LayoutBuilder.Builder builder;

        public Builder(Context context) {
            builder = new LayoutBuilder.Builder(context);
        }

        public Builder horizontalSpacing(float dp) {
            builder.horizontalSpacing(dp);
            return this;
        }

        public Builder verticalSpacing(float dp) {
            builder.verticalSpacing(dp);
            return this;
        }

        public Builder padding(float dp) {
            builder.padding(dp, dp, dp, dp);
            return this;
        }

        public ConfigurableViewGroup.LayoutManager build() {
            return builder.build();
        }
    }
}
