/*
 * Maps a route path to an Activity named by a class-name string, which LauncherHelper passes to
 * Intent.setClassName with the launching context's package.
 */
package org.dalmemex.flight.component;

import org.dalmemex.flight.Component;

public final class ActivityPackageComponent implements Component {
    private String path;
    private String className;

    public ActivityPackageComponent(String path, String className) {
        this.path = path;
        this.className = className;
    }

    public final String getTarget() {
        return className;
    }

    @Override
    public final String path() {
        return path;
    }
}
