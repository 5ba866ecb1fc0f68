/*
 * Starts the given intent from the given activity, passing both through unchanged.
 */
package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
