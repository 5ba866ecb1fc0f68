package com.mivorio.dev691939.app757021;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    /**
     * The width of the display held upright, in pixels: the layouts are designed for it.
     */
    public static int getDesignWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side: 1080x1920 and 1920x1080 both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * True when the display is wider than its design width, as in landscape.
     */
    public static boolean shouldAdjustColumns(Context context) {
        // Landscape 1920x1080 gives true. Portrait or square gives false, since the width is then
        // the minimum.
        return context.getResources().getDisplayMetrics().widthPixels > getDesignWidth(context);
    }
}
