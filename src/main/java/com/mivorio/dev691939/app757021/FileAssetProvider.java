package com.mivorio.dev691939.app757021;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider that allows to serve files hosted in the app's assets folder.
 */
public class FileAssetProvider extends ContentProvider {

  private static final String MIME_TYPE_FOR_ANY_FILE = "image/jpeg";

  private static String unableToOpenMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  private AssetManager assetManager;

  //region " ContentProvider implementation "

  @Override
  public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    // No action necessary.
    return 0;
  }

  @Override
  public String getType(final Uri uri) {
    // Every asset is reported as a JPEG image.
    return MIME_TYPE_FOR_ANY_FILE;
  }

  @Override
  public Uri insert(final Uri uri, final ContentValues values) {
    // No action necessary.
    return null;
  }

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
      throws FileNotFoundException {

    // Dropping the leading slash turns the path "/images/a.jpg" into the asset name
    // "images/a.jpg"; a URI with no path has no name.
    final String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (null == fileName) {
      throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    try {
      // AssetManager.openFd only works for assets stored uncompressed in the package; otherwise it
      // throws IOException.
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      // Callers of this provider receive a FileNotFoundException rather than an IOException.
      throw new FileNotFoundException(unableToOpenMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
    // This provider does not support directly opening files.
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mode, final Bundle opts)
      throws FileNotFoundException {

    final String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    if (null == fileName) {
      throw new FileNotFoundException(unableToOpenMessage(uri));
    }

    try {
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      throw new FileNotFoundException(unableToOpenMessage(uri));
    }
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection, final String selection,
                      final String[] selectionArgs, final String sortOrder) {

    final String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    long         fileSize = 0;
    if (null != fileName) {
      try {
        // The descriptor is opened only to read its length, then closed.
        final AssetFileDescriptor fileDesc = assetManager.openFd(fileName);
        if (null != fileDesc) {
          fileSize = fileDesc.getLength();

          fileDesc.close();
        }
      } catch (IOException e) {
        // The size column is left out when the asset cannot be opened.
      }
    }

    // A size of 0, whether from an empty asset or a failed open, leaves the _size column out
    // entirely.
    String[] keys = (fileSize == 0) ? new String[]{"_display_name", "mime_type", "_data"} :
            new String[]{"_display_name", "_size", "mime_type", "_data"};
    MatrixCursor  matrixCursor = new MatrixCursor(keys);
    if (fileSize == 0) {
      // The file's last path segment is used as both the display name and the _data value.
      matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), MIME_TYPE_FOR_ANY_FILE, uri.getLastPathSegment() });
    } else {
      matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), fileSize, MIME_TYPE_FOR_ANY_FILE, uri.getLastPathSegment() });
    }

    return matrixCursor;
  }

  @Override
  public int update(final Uri uri, final ContentValues values, final String selection,
                    final String[] selectionArgs) {

    // Updating files is not supported.
    return 0;
  }

  //endregion
}
