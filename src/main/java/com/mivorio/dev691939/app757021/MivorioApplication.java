/*
 * Keeps the running application in a static field, set in onCreate, so code without a Context can
 * reach it; it is null before then.
 */
package com.mivorio.dev691939.app757021;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        com.flurry.android.a.a(this, new AppLaunchListener());
    }
}
