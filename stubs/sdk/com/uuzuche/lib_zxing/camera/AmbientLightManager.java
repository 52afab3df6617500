// Stand-in for lib_zxing's ambient light watcher (lib_zxing is not served by any registry): no light sensor is read.
package com.uuzuche.lib_zxing.camera;

public final class AmbientLightManager {
    private AmbientLightManager() {
    }

    public static void start() {
    }

    public static void stop() {
    }
}
