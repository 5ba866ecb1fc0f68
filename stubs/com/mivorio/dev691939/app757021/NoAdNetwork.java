// Stand-in base of the ad networks that have no ad here: show() tells the listener, which then
// tries the next network.
package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.view.View;

public abstract class NoAdNetwork extends AdNetwork {
    @Override
    public int getViewId() {
        return R.id.contentAdLayout;
    }

    @Override
    public void show(Activity activity, View view) {
        if (listener != null) {
            listener.loadFallbackAd(activity, view);
        }
    }
}
