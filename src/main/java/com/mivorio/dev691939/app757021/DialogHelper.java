/*
 * Holds two fixed switches for the wallpaper action when no app takes the "set as" chooser, and
 * builds the dialog it can show; both switches are false, so both getters always return false.
 */
package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * What the wallpaper action does when no app takes the "set as" chooser.
 */
public final class DialogHelper {
    private static final boolean chooserPreferred = false;
    private static final boolean fallbackDialogEnabled = false;

    public static boolean isChooserPreferred() {
        return chooserPreferred;
    }

    public static boolean isFallbackDialogEnabled() {
        return fallbackDialogEnabled;
    }

    public static void showFallbackDialog(Activity activity) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_wallpaper_app)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
