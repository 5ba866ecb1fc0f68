/*
 * Drives the detail pager of both galleries the way a grid tap does: open starts the content
 * activity with an "index_position" extra and lets pending work settle. The tests then read the
 * pager's pages through page and change pages with swipeLeft, a synthetic drag stepped frame by
 * frame. They check titles, captions and the caption toggle, and that state survives swiping and
 * recreation. They also cover the up navigation, share from both menus and the wallpaper option,
 * which appears only when the device supports it.
 */
package com.mivorio.dev691939.app757021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** The detail pager of both galleries, opened as a grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {
    /**
     * setup takes the activity to resumed, and AppStart.settle runs before returning, so every
     * test reads the screen after that work.
     */
    static <T extends Gallery131937_Content> ActivityController<T> open(Class<T> screen, int index) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("index_position", index);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        AppStart.settle();
        return controller;
    }

    /** The view of the page at the position, as the pager holds it. */
    static View page(Gallery131937_Content activity, int position) {
        // getView is null until the fragment has created its view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int captionVisibility(Gallery131937_Content activity) {
        return page(activity, activity.pager.getCurrentItem()).findViewById(R.id.caption_panel).getVisibility();
    }

    static void swipeLeft(View pager) {
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // The drag runs leftwards from 10px inside the right edge, through the middle, to x=10
        // within 100 ms, nearly the full width, so the pager moves one page forward.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, pager.getWidth() / 2f, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, y, 0));
        for (int frame = 0; frame < 10; frame++) {
            // The frames that draw the page settling: nothing draws here on its own.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Ten frames of 100 ms give the scroller a second to finish, and computeScroll applies
            // each step to the pager.
            pager.computeScroll();
        }
    }

    @Test
    public void opensOnTheTappedPhotoWithTitleAndCaption() throws Exception {
        Gallery131937_Content activity = open(Gallery131937_Content.class, 1).get();
        assertEquals(1, activity.pager.getCurrentItem());
        View page = page(activity, 1);
        // The page's left edge equals the pager's scroll offset only when that page is the one on
        // screen, not just the current index.
        assertEquals(((View) page.getParent()).getScrollX(), page.getLeft());
        assertEquals("Green", text(page, R.id.photo_title));
        assertEquals("A green placeholder photo", text(page, R.id.photo_caption));
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        // Exactly one ad view was added to the content ad layout.
        assertEquals(1, ((android.widget.LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        // The two patterns match activity_type=Photo as the last or a middle entry of the event
        // map, so a longer value such as Photos does not match.
        assertTrue(GalleryScreensTest.flurryLog().stream().anyMatch(line -> line.contains("activity_type=Photo}") || line.contains("activity_type=Photo,")));
    }

    @Test
    public void secondGalleryDetailShowsItsOwnPhotosAndGoesUpToTheFirstGrid() throws Exception {
        Gallery131939_Content activity = open(Gallery131939_Content.class, 2).get();
        assertEquals("Gallery 131939", activity.getTitle().toString());
        assertEquals("Teal", text(page(activity, 2), R.id.photo_title));
        // The up option is on, and home starts Gallery131937, the first gallery's grid, even from
        // the second gallery.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Gallery131937.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingShowsTheNextPhotosWithTheCurrentCaptionState() throws Exception {
        Gallery131937_Content activity = open(Gallery131937_Content.class, 0).get();
        // Captions are hidden before swiping, and two swipes from page 0 reach page 2.
        shadowOf(activity).clickMenuItem(R.id.captions);
        swipeLeft(activity.pager);
        swipeLeft(activity.pager);
        AppStart.settle();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals(((View) page.getParent()).getScrollX(), page.getLeft());
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals(View.GONE, captionVisibility(activity));
        // Page 1 is hidden too, so pages reached by swiping take on the current caption state.
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void captionsToggleFromTheMenuAndSurviveRecreationWithThePageOnScreen() throws Exception {
        ActivityController<Gallery131937_Content> controller = open(Gallery131937_Content.class, 1);
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(controller.get()));
        // Page 0 is already built next to page 1 and is hidden too, so the toggle reaches
        // neighbouring pages, not just the current one.
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());
        swipeLeft(controller.get().pager);
        // Recreation happens after the swipe to page 2; both the position and the hidden captions
        // must come back.
        controller.recreate();
        AppStart.settle();
        assertEquals(2, controller.get().pager.getCurrentItem());
        View page = page(controller.get(), 2);
        assertEquals(((View) page.getParent()).getScrollX(), page.getLeft());
        assertEquals("Blue", text(page, R.id.photo_title));
        assertEquals(View.GONE, captionVisibility(controller.get()));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(controller.get()));
    }

    @Test
    public void captionFadesInWhenShownAndGoneCaptionIsNotAnimated() throws Exception {
        Gallery131937_Content activity = open(Gallery131937_Content.class, 0).get();
        View caption = page(activity, 0).findViewById(R.id.caption_panel);
        shadowOf(activity).clickMenuItem(R.id.captions);
        AppStart.settle();
        // Hiding the caption adds no animation, while showing it again adds one, the fade-in.
        assertTrue(shadowOf(caption).getAnimations().isEmpty());
        shadowOf(activity).clickMenuItem(R.id.captions);
        AppStart.settle();
        assertEquals(1, shadowOf(caption).getAnimations().size());
    }

    @Test
    public void shareFromDetailMenuAndPhotoContextMenuSendsTheCurrentPhoto() throws Exception {
        Gallery131939_Content activity = open(Gallery131939_Content.class, 1).get();
        // Page 1 of the second gallery is the purple photo, shared as the provider prefix plus its
        // asset path.
        Uri expected = Uri.parse(GalleryScreensTest.PROVIDER + "Gallery131939/gallery_757021_691939_131939/photo_purple.jpg");
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(expected, GalleryScreensTest.sharedStream(shadowOf(activity).getNextStartedActivity()));

        ContextMenu menu = new ContextMenuBuilder(activity);
        page(activity, 1).findViewById(R.id.photo).createContextMenu(menu);
        // The photo view fills the context menu with its two items.
        assertEquals(2, menu.size());
        GalleryScreensTest.select(activity, menu, 3);
        // The context-menu choice must send the same photo as the options-menu share.
        assertEquals(expected, GalleryScreensTest.sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void wallpaperFromDetailMenuExportsTheCurrentPhoto() throws Exception {
        // The permission and LegacyMediaStore are set up before the activity opens so the export
        // can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GalleryScreensTest.LegacyMediaStore.install();
        Gallery131937_Content activity = open(Gallery131937_Content.class, 2).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The started activity wraps an ATTACH_DATA intent in EXTRA_INTENT, and wallpaper.jpg must
        // exist in the wallpaper folder.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(new File(GalleryScreensTest.wallpaperFolder(), "wallpaper.jpg").isFile());
    }

    @Test
    public void wallpaperMenuItemHiddenWhenDeviceCannotSetOne() throws Exception {
        // Wallpaper support is turned off before the activity is built.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
        Gallery131937_Content activity = open(Gallery131937_Content.class, 0).get();
        Menu menu = new MenuBuilder(activity);
        // The menu is built directly on a fresh MenuBuilder: the wallpaper item must be absent,
        // while captions and share remain.
        activity.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share));
    }
}
