// Stand-in for the Flurry analytics SDK (shrunk name a): a local session that sends nothing and
// writes what it is given to the log. a(context, listener) starts the session and calls the launch
// listener, a() tells whether a session runs, a(event, params) logs an event, a(name, value) sets a
// session property and b() ends the session.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    private static final String TAG = "FlurryStandIn";
    private static boolean sessionActive;

    public static void a(Context context, b launchListener) {
        sessionActive = true;
        Log.i(TAG, "session start " + context.getPackageName());
        if (launchListener != null) {
            launchListener.a();
        }
    }

    public static boolean a() {
        return sessionActive;
    }

    public static void a(String eventName, Map<String, String> params) {
        Log.i(TAG, "event " + eventName + " " + params);
    }

    public static void a(String name, String value) {
        Log.i(TAG, "property " + name + "=" + value);
    }

    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session end");
    }
}
