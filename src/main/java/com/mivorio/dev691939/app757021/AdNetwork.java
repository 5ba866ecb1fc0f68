package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.view.View;

/**
 * An ad network: shows its ad in a view, reports to its listener, and hears of the screens' life.
 */
public abstract class AdNetwork {
    /**
     * Set by the loader before show; null until then.
     */
    FallbackListener listener;
    boolean enabled;

    /**
     * The id of the view that this network's ad goes into.
     */
    public abstract int getViewId();

    /**
     * The caller finds the view by getViewId before calling this.
     */
    public abstract void show(Activity activity, View view);

    /**
     * The life hooks do nothing unless a network overrides them.
     */
    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }
}
