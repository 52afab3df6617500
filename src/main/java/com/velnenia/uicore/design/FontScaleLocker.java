/*
 * Forces scaledDensity to equal density in the Resources' display metrics, in place, so sp sizes
 * ignore the user's font scale; returns the same object.
 */
package com.velnenia.uicore.design;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class FontScaleLocker {

    public static Resources ignoreFontScale(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.scaledDensity = metrics.density;
        return resources;
    }
}
