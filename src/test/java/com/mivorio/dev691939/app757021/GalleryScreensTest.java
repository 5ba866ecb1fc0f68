/*
 * Drives the two grid screens, Gallery131937 and Gallery131939, under Robolectric. Each test
 * builds an activity, lets thumbnails load with AppStart.settle, then taps, long-presses or
 * presses Up and checks the started intents, written files, dialogs, toasts and logged analytics
 * lines. Long presses are simulated by building a ContextMenu on a grid cell and choosing an item
 * by group id: group 1 is the wallpaper action and group 3 is share. Wallpaper tests install
 * LegacyMediaStore and grant the storage permission first; without the grant the screen requests
 * it with code 2.
 */
package com.mivorio.dev691939.app757021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The two grid screens, driven as the app joins them: started from their intents, tapped, long-pressed. */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {
    /**
     * Ends in a slash; asset paths are appended directly, here and in FileAssetProviderTest.
     */
    static final String PROVIDER = "content://com.mivorio.dev691939.app757021.provider.FileAssetProvider/";

    static <T extends Activity> T start(Class<T> screen) throws InterruptedException {
        // setup() runs create, start, resume and makes the activity visible; settle then lets the
        // loader thread finish and delivers what it posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        AppStart.settle();
        return activity;
    }

    /**
     * Collects the message of each line logged under the FlurryStandIn tag, in log order, for
     * exact and prefix checks.
     */
    static List<String> flurryLog() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryStandIn")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The context menu that a long press on the grid's cell at the position opens. */
    static ContextMenu contextMenu(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler);
        ContextMenu menu = new ContextMenuBuilder(activity);
        // getChildAt counts laid-out children, which match adapter positions only while the grid
        // is unscrolled; all three cells are on screen in these tests.
        grid.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    /**
     * Passes the first item of the group to onContextItemSelected and returns its result; a
     * missing group fails the test instead of returning false.
     */
    static boolean select(Activity activity, ContextMenu menu, int groupId) {
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return activity.onContextItemSelected(menu.getItem(i));
            }
        }
        throw new AssertionError("no item of group " + groupId);
    }

    /**
     * Unwraps a share: the outer intent must be ACTION_CHOOSER, its EXTRA_INTENT an ACTION_SEND,
     * and the shared URI is that send's EXTRA_STREAM.
     */
    static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The media store of a device that still takes file paths (_data), as the wallpaper export
     * expects; Robolectric's own refuses them, as scoped storage does.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Incremented before use, so the first insert returns id 1, the URI the wallpaper test
         * expects.
         */
        private int lastId;

        static void install() {
            // Registered under MediaStore.AUTHORITY, so the app's media store calls reach this
            // class.
            Robolectric.buildContentProvider(LegacyMediaStore.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing from values; only the next id under the given URI is returned.
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static File wallpaperFolder() {
        // The export writes wallpaper.jpg, then wallpaper1.jpg, into this folder under the public
        // Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Counter Strike Wallpaper");
    }

    @Test
    public void firstGridShowsItsThumbnailsBannerAndLogs() throws Exception {
        Gallery131937 activity = start(Gallery131937.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The gallery has three photos, so three cells are laid out, and after settle each
        // thumbnail has a drawable.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
        }
        LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
        // The banner's first child in the ad layout is a TextView reading Ad.
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals("Gallery 131937", activity.getTitle().toString());
        List<String> log = flurryLog();
        // The launch event is matched exactly; page view and banner events by prefix and one
        // parameter, so further parameters don't matter.
        assertTrue(log.toString(), log.contains("event app_launch {package_name=com.mivorio.dev691939.app757021}"));
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.startsWith("event page_view") && line.contains("activity_type=Photo Index")));
        assertTrue(log.toString(), log.stream().anyMatch(line -> line.startsWith("event banner_ad")));
    }

    @Test
    public void secondGridShowsItsOwnThumbnails() throws Exception {
        Gallery131939 activity = start(Gallery131939.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(3, grid.getChildCount());
        ImageView thumbnail = grid.getChildAt(2).findViewById(R.id.thumbnail);
        assertNotNull(thumbnail.getDrawable());
        assertEquals("Gallery 131939", activity.getTitle().toString());
        // Exactly one child: a second banner added to the same layout would fail this.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void tapOpensTheGallerysDetailScreenOnThatPhoto() throws Exception {
        Gallery131937 first = start(Gallery131937.class);
        ((RecyclerView) first.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(Gallery131937_Content.class.getName(), intent.getComponent().getClassName());
        // The tapped cell's position travels as index_position, so the detail screen opens on that
        // photo; -1 would mean the extra was missing.
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Gallery131939 second = start(Gallery131939.class);
        ((RecyclerView) second.findViewById(R.id.recycler)).getChildAt(2).performClick();
        intent = shadowOf(second).getNextStartedActivity();
        // The second grid opens its own detail class, not the 131937 one it extends.
        assertEquals(Gallery131939_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromGridContextMenuSendsTheProviderStream() throws Exception {
        Gallery131939 activity = start(Gallery131939.class);
        // Group 3 is share; the stream must be the provider URI of the second cell's file.
        assertTrue(select(activity, contextMenu(activity, 1), 3));
        assertEquals(Uri.parse(PROVIDER + "Gallery131939/gallery_757021_691939_131939/photo_purple.jpg"),
                sharedStream(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void wallpaperFromGridExportsUniqueCopiesAndOffersSetAs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the grant in place the wallpaper action exports at once instead of requesting the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore.install();
        Gallery131937 activity = start(Gallery131937.class);
        select(activity, contextMenu(activity, 0), 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Id 1 is LegacyMediaStore's first insert, so the exported copy was registered with the
        // media store exactly once.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").isFile());

        // Exporting the same photo again must not overwrite: the new name gains a counter,
        // wallpaper1.jpg.
        select(activity, contextMenu(activity, 0), 1);
        assertTrue(new File(wallpaperFolder(), "wallpaper1.jpg").isFile());
    }

    @Test
    public void wallpaperIsSetDirectlyWhenNoAppTakesTheChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws, which
        // sends the action down the path that sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        LegacyMediaStore.install();
        Gallery131939 activity = start(Gallery131939.class);
        select(activity, contextMenu(activity, 2), 1);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The change broadcast is sent by hand; after settle runs the main looper the screen
        // answers it with the Wallpaper set toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppStart.settle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionShowsRationaleThenRequests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the rationale flag on, the screen first shows an explanation dialog and requests
        // nothing until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery131937 activity = start(Gallery131937.class);
        select(activity, contextMenu(activity, 0), 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Only then does the request go out, with code 2, and nothing is exported before it is
        // granted.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(wallpaperFolder(), "wallpaper.jpg").exists());
    }

    @Test
    public void refusedOrEmptyPermissionResultDoesNothing() throws Exception {
        Gallery131939 activity = start(Gallery131939.class);
        // Without a grant the action requests the permission with code 2.
        select(activity, contextMenu(activity, 0), 1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Pops any started activity so the check below sees only what the results would start.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        // An empty result and a denied one, -1 being PERMISSION_DENIED, must both be ignored: no
        // chooser and no export.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Passes whether the folder was never made or exists but is empty.
        assertFalse(wallpaperFolder().exists() && wallpaperFolder().list().length > 0);
    }

    @Test
    public void wallpaperItemsHiddenWhenDeviceCannotSetOne() throws Exception {
        // With setting disallowed, FeatureFlags.isWallpaperDisabled is true, so the menu keeps
        // only its share item, group 3.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery131937 activity = start(Gallery131937.class);
        ContextMenu menu = contextMenu(activity, 0);
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
    }

    @Test
    public void upLeadsFromSecondGridToFirstAndFirstHasNone() throws Exception {
        Gallery131939 second = start(Gallery131939.class);
        assertTrue(second.isParentReachable());
        // A parent loads, as the Up press below shows, so false here comes from the theme check:
        // no theme, or a name without holo.
        assertFalse(new MivorioActivity.ParentChecker().isReachable(second, "holo"));
        // Home starts the first grid with CLEAR_TOP and finishes the second, as
        // onOptionsItemSelected does when loadParent finds a class.
        assertTrue(shadowOf(second).clickMenuItem(android.R.id.home));
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(Gallery131937.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(second.isFinishing());

        // The first grid reports no reachable parent.
        assertFalse(start(Gallery131937.class).isParentReachable());
    }

    @Test
    public void finishingTheRootScreenEndsTheSession() throws Exception {
        // Built without settle, since only the session state matters here.
        ActivityController<Gallery131937> controller = Robolectric.buildActivity(Gallery131937.class).setup();
        assertTrue(Analytics.isEnabled());
        controller.get().finish();
        // finish() sets isFinishing, so destroying this root activity ends the session, turning
        // Analytics off and logging session end.
        controller.pause().stop().destroy();
        assertFalse(Analytics.isEnabled());
        assertTrue(flurryLog().contains("session end"));
    }
}
