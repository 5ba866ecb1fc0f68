// Test helper, not part of the app: Robolectric 4.18.1's wallpaper shadow names this Android 16
// class, which the SDK 35 framework that the tests run on lacks. With it on the classpath the
// shadow links; on SDK 35 it is never created.
package android.app.wallpaper;

public final class WallpaperDescription {
    /**
     * The private constructor means no instance is ever made; the class only has to exist for the
     * shadow to link.
     */
    private WallpaperDescription() {
    }
}
