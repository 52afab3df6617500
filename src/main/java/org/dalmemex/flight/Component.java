/*
 * Something registered under a path string; the path may be null, but ScheduleProvider.register
 * rejects null or empty paths.
 */
package org.dalmemex.flight;

import android.support.annotation.Nullable;

public interface Component {
    @Nullable String path();
}
