/*
 * Implements the Flurry b callback; its a() passes package_name to a.a, then passes an app_launch
 * event map carrying the same package name.
 */
package com.mivorio.dev691939.app757021;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
    AppLaunchListener() {
    }

    @Override
    public final void a() {
        a.a("package_name", "com.mivorio.dev691939.app757021");
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("package_name", "com.mivorio.dev691939.app757021");
        a.a("app_launch", eventParams);
    }
}
