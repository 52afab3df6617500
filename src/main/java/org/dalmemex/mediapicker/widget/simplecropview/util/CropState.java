/*
 * A process-wide crop flag kept in a static field, false until set.
 */
package org.dalmemex.mediapicker.widget.simplecropview.util;

public class CropState {
    public static boolean enabled;
}
