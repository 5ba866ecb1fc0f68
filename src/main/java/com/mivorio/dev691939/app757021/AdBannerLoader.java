package com.mivorio.dev691939.app757021;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {
    /**
     * Shows a banner in the screen's ad layout, with AdFallbackController as the network's
     * listener, and logs it.
     */
    public static void loadAd(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        BannerAdHandler banner = new BannerAdHandler();
        // A null layout, or one with no view of the banner's id, shows and logs nothing.
        View target = ViewUtils.findTarget(layout, banner.getViewId());
        if (target != null) {
            // The listener is set before show, so the fallback controller hears from this banner.
            banner.listener = new AdFallbackController();
            banner.show(activity, target);
            // Logged only when a banner was actually shown.
            Analytics.logBannerAd();
        }
    }
}
