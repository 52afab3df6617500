/*
 * Maps a route path to an Activity class, keeping only its fully qualified name from
 * Class.getName; LauncherHelper sets that name as the explicit Intent target.
 */
package org.dalmemex.flight.component;

import android.app.Activity;

import org.dalmemex.flight.Component;

public final class ActivityClassComponent implements Component {

    private String path;
    private String className;

    public ActivityClassComponent(String path, Class<? extends Activity> target) {
        this.className = target.getName();
        this.path = path;
    }

    public final String getTarget() {
        return className;
    }

    @Override
    public final String path() {
        return path;
    }
}
