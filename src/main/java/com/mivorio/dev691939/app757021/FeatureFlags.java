package com.mivorio.dev691939.app757021;

import android.app.WallpaperManager;

public final class FeatureFlags {
    /**
     * True when this device can't set a wallpaper: none is supported, or setting one is not
     * allowed.
     */
    public static boolean isWallpaperDisabled() {
        // Needs the application instance, so it must not run before MivorioApplication.onCreate
        // has set it.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
