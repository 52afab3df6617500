/*
 * Adds getProgress, so callers can read back the value last shown.
 */
package org.dalmemex.hybrid.webview;

/**
 * Progress indicator that also reports the progress it shows.
 */
public interface WebProgressBar extends ProgressIndicator {
    int getProgress();
}
