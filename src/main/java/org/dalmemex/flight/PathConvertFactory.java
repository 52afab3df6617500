/*
 * Converts a requested path into a component path and its extra Bundle.
 */
package org.dalmemex.flight;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface PathConvertFactory {
    @Nullable Bundle extra(String path);
    @Nullable String covertComponentPath(String path);
}
