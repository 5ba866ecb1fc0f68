/*
 * Covers three services the screens use: ImageLoader's cache, the page-view event and
 * AdFallbackController. Image delivery is counted through the load callback after AppStart.settle.
 * Analytics output is read back from the log through GalleryScreensTest.flurryLog.
 */
package com.mivorio.dev691939.app757021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The image cache, the analytics events and the ad fallback that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoadingAndAnalyticsTest {
    @Test
    public void cachedImageIsReturnedAtOnce() throws Exception {
        ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
        String path = "Gallery131939/gallery_757021_691939_131939/thumb_teal.jpg";
        LoadCount loaded = new LoadCount();
        // An image not yet cached comes back null, and the drawable arrives later through the
        // callback, which raises the count to 1.
        assertNull(loader.load(path, drawable -> loaded.count++));
        AppStart.settle();
        assertEquals(1, loaded.count);
        // The second load returns the drawable directly, and the count stays 1, so the callback is
        // not called again.
        assertNotNull(loader.load(path, drawable -> loaded.count++));
        AppStart.settle();
        assertEquals(1, loaded.count);
    }

    /**
     * A mutable holder, because a lambda cannot assign a local int.
     */
    static final class LoadCount {
        int count;
    }

    @Test
    public void pageViewLeavesOutAnEmptyOrMissingActivityType() {
        Analytics.logPageView("");
        Analytics.logPageView(null);
        List<String> log = GalleryScreensTest.flurryLog();
        // Both the empty and the null type produce the same event, carrying only package_name.
        assertEquals("event page_view {package_name=com.mivorio.dev691939.app757021}", log.get(log.size() - 1));
        assertEquals(log.get(log.size() - 2), log.get(log.size() - 1));
    }

    @Test
    public void fallbackAdWithoutAViewChangesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setId(R.id.contentAdLayout);
        AdFallbackController controller = new AdFallbackController();
        // One call passes no view and one passes an empty layout; the layout must gain no child
        // and the log must show no banner_ad event.
        controller.loadFallbackAd(activity, null);
        controller.loadFallbackAd(activity, layout);
        assertEquals(0, layout.getChildCount());
        assertFalse(GalleryScreensTest.flurryLog().stream().anyMatch(line -> line.startsWith("event banner_ad")));
    }
}
