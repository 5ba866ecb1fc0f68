package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class MivorioTheme {
    /**
     * The theme resource that the manifest gives the activity, else the application's.
     */
    public static int resolveThemeId(Activity activity) {
        try {
            int themeId = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme;
            // 0 means the manifest gives the activity no theme of its own.
            if (themeId != 0) {
                return themeId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest; the application's theme applies
        }
        // This can itself be 0 when neither the activity nor the application sets a theme.
        return activity.getApplicationInfo().theme;
    }
}
