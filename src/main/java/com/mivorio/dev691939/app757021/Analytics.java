/*
 * Sends page_view and banner_ad event maps, each tagged with the app's package name, and ends the
 * session through the Flurry SDK, but only when a.a() returns true.
 */
package com.mivorio.dev691939.app757021;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    public static void logPageView(String activityType) {
        if (a.a()) {
            Map<String, String> map = new HashMap<>();
            map.put("package_name", "com.mivorio.dev691939.app757021");
            // activity_type is added only for a non-null, non-empty argument; otherwise the map
            // holds only package_name.
            if (activityType != null) {
                if (!activityType.equals("")) {
                    map.put("activity_type", activityType);
                }
            }
            a.a("page_view", map);
        }
    }

    public static boolean isEnabled() {
        return a.a();
    }

    public static void endSession() {
        if (a.a()) {
            a.b();
        }
    }

    public static void logBannerAd() {
        if (a.a()) {
            Map<String, String> eventParams = new HashMap<>();
            eventParams.put("package_name", "com.mivorio.dev691939.app757021");
            a.a("banner_ad", eventParams);
        }
    }
}
