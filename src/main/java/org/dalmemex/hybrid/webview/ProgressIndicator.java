/*
 * Any view that can take a progress value and layout parameters, so a web view can place and
 * update it.
 */
package org.dalmemex.hybrid.webview;

import android.view.ViewGroup;

/**
 * A view that shows the page load progress, 0 to 100.
 */
public interface ProgressIndicator {
    void setProgress(int progress);

    void setLayoutParams(ViewGroup.LayoutParams params);
}
