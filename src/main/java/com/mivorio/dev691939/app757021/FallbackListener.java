package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.view.View;

/**
 * Hears from an ad network: an ad was shown (resetFallbackIndex), or none was to be had and the
 * next network is to try (loadFallbackAd).
 */
public interface FallbackListener {
    void resetFallbackIndex();

    /**
     * Takes the same activity and view as AdNetwork.show takes.
     */
    void loadFallbackAd(Activity activity, View view);
}
