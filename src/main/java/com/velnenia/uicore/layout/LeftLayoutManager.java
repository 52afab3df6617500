/*
 * Narrows LayoutBuilder.Builder to item and line spacing. Each setter forwards to the wrapped
 * builder, which converts dp to pixels, and build returns that builder's result, so padding always
 * stays 0 pixels here.
 */
package com.velnenia.uicore.layout;

import android.content.Context;

import org.dalmemex.widget.ConfigurableViewGroup;

/**
 * Left-aligned flow layout: items spaced by itemSpacing, lines by lineSpacing. Values are in dp.
 */
public final class LeftLayoutManager {

    private LeftLayoutManager() {
    }

    public static class Builder {
        private final LayoutBuilder.Builder builder;

        public Builder(Context context) {
            builder = new LayoutBuilder.Builder(context);
        }

        public Builder setItemSpacing(float dp) {
            builder.horizontalSpacing(dp);
            return this;
        }

        public Builder setLineSpacing(float dp) {
            builder.verticalSpacing(dp);
            return this;
        }

        public ConfigurableViewGroup.LayoutManager build() {
            return builder.build();
        }
    }
}
