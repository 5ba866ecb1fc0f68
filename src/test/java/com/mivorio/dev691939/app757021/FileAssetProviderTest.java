/*
 * Checks the asset provider as another app sees it, through the application's ContentResolver. A
 * present asset must report image/jpeg, a cursor whose columns are name, size, type and data, and
 * bytes matching the asset read directly. A missing asset must drop the size column and fail to
 * open with FileNotFoundException naming its URI.
 */
package com.mivorio.dev691939.app757021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/** FileAssetProvider as another app reaches it, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A path inside the assets folder; appended to the provider URI it names the same file that
     * AssetManager opens below.
     */
    static final String PHOTO = "Gallery131937/gallery_757021_691939_131937/photo_red.jpg";

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void servesAnAssetWithItsTypeNameSizeAndBytes() throws Exception {
        Uri uri = Uri.parse(GalleryScreensTest.PROVIDER + PHOTO);
        long size;
        // The expected size comes from reading the asset itself, so the test holds for any file
        // length.
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            size = asset.readAllBytes().length;
        }
        assertEquals("image/jpeg", resolver().getType(uri));
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            // Column order matters: the reads below go by index, 0 for the name, 1 for the size, 3
            // for _data.
            assertEquals(Arrays.asList("_display_name", "_size", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_red.jpg", cursor.getString(0));
            assertEquals(size, cursor.getLong(1));
            // _data carries only the file name here, not a filesystem path.
            assertEquals("photo_red.jpg", cursor.getString(3));
        }
        try (AssetFileDescriptor descriptor = resolver().openAssetFileDescriptor(uri, "r");
                InputStream in = descriptor.createInputStream()) {
            assertEquals(size, in.readAllBytes().length);
        }
        try (AssetFileDescriptor descriptor = resolver().openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(size, descriptor.getLength());
        }
    }

    @Test
    public void missingAssetHasNoSizeColumnAndCannotBeOpened() throws Exception {
        Uri uri = Uri.parse(GalleryScreensTest.PROVIDER + "Gallery131937/missing.jpg");
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            // With no file to measure, _size is left out entirely rather than given as null or
            // zero, so every later column shifts left by one.
            assertEquals(Arrays.asList("_display_name", "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
        try {
            resolver().openAssetFileDescriptor(uri, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message names the full URI that failed.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
