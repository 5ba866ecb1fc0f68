/*
 * Shows a grid of photo thumbnails read from bundled assets and offers each photo a long-press
 * menu to set it as wallpaper or share it, while a tap opens a detail activity at that position.
 * Context-menu items carry the adapter position as their item id and the action as their group id,
 * so onContextItemSelected can act without any other lookup. Setting a wallpaper needs
 * write-storage permission: the chosen position is kept in selectedPosition across the
 * asynchronous permission request, and onRequestPermissionsResult resumes from it. The wallpaper
 * flow copies the asset into the public pictures folder, finds or inserts its media-store row, and
 * opens an attach-data chooser, or hands the asset stream straight to WallpaperManager. A receiver
 * registered in onCreate and removed in onDestroy shows a success toast only when wallpaperPending
 * was set by this activity.
 */
package com.mivorio.dev691939.app757021;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery131939 extends MivorioActivity {

    /**
     * Static, so it is shared by every instance; only isParentReachable uses it.
     */
    private static MivorioActivity.ParentChecker activityHelper = new MivorioActivity.ParentChecker();

	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means the theme is not yet resolved; onCreate fills it in once.
     */
    int themeId = -1;
    /**
     * Set to 2 before a permission request so that the result reaches the case 2 branch of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Asset index remembered between the menu choice and the permission result, which arrives
     * later in a separate callback.
     */
    private int selectedPosition;
    private int selectedIndex = -1;
    /**
     * Read once when the activity is constructed; it gates both the wallpaper menu entry and the
     * wallpaper action itself.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * True only between this activity writing a wallpaper and the broadcast that confirms it, so
     * the receiver can tell its own change from any other.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Both stay zero until onCreate measures the screen; holders read thumbnailSize, so they must
     * be created after that.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid in onCreate; 0 and any other value select a vertical list.
     */
    private int layoutMode = 1;

    private Uri copyAssetToGallery(int page, boolean isWallpaper) {
        Uri uri = null;
        String assetFilename = getAssetPath(page);
		if (assetFilename != "") {
            Uri assetPathUri = Uri.parse(assetFilename);
            String filename;
            String fileExt;
            String dirPath;
            File file = null;

            if (assetPathUri != null) {
                filename = assetPathUri.getLastPathSegment();
                // The extension keeps its dot, so "photo.jpg" gives ".jpg".
                fileExt = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies keep only the extension and are renamed "wallpaper", so
                // repeated requests produce wallpaper.jpg, wallpaper1.jpg and so on; other copies
                // keep the asset's own name.
                if (isWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        fileExt = ".jpg";
                    } else {
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        fileExt = ".jpg";
                    }
                }

                File path;

                // From API 8 the public pictures directory is asked for directly; before that the
                // same path is built by hand under external storage.
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    path =
                            new File(
                                    Environment
                                            .getExternalStoragePublicDirectory(
                                                    Environment.DIRECTORY_PICTURES), File.separator + "Counter Strike Wallpaper");
                } else {
                    path =
                            new File(Environment.getExternalStorageDirectory() + File.separator
                                    + "Pictures" + File.separator + "Counter Strike Wallpaper");
                }
                // The folder is created first because buildUniqueFilePath probes it and
                // FileOutputStream needs an existing parent directory.
                if (!path.exists()) {
                    path.mkdirs();
                }

                dirPath = path.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = buildUniqueFilePath(dirPath, filename, fileExt);
                }

                if (dirPath != null) {
                    uri = Uri.parse(dirPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        // openFd fails with an IOException for assets stored compressed in the
                        // package, which sends control to the catch below.
                        AssetFileDescriptor descriptor =
                                getResources().getAssets().openFd(assetFilename);
                        copyAsset(descriptor, file);

                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent i =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no file to offer, and the user is told.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
		return uri;
    }

    /**
     * Maps a page index to an asset-relative path, or "" when that entry of the array is empty;
     * callers treat "" as having no asset. Positions from the thumbnail grid index this array, so
     * it must line up entry for entry with the array the adapter lists, and an index past its end
     * throws.
     */
    private String getAssetPath(int page) {
        String[] files = this.getResources().getStringArray(R.array.Gallery131939_photo_files);
        return (!"".equals(files[page]) ? "Gallery131939/gallery_757021_691939_131939/" + files[page] : "");
    }

    private static String buildUniqueFilePath(String dirPath, String filename,
            String fileExt) {
        String filenameWithExt = filename + fileExt;
        File file = new File(dirPath, filenameWithExt);
        int fileNum = 0;
        while (file.exists()) {
            fileNum++;
            filenameWithExt = filename + fileNum + fileExt;
            file = new File(dirPath, filenameWithExt);
        }

        return "file://" + dirPath + File.separator + filenameWithExt;
    }

    /**
     * Copy an asset to the specified file.
     *
     * @param descriptor The asset to copy
     * @param file The file to copy the asset to
     * @throws IOException If an I/O error occurs while copying
     */
    private static void copyAsset(AssetFileDescriptor descriptor, File file)
            throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // read may return fewer bytes than the 8192-byte buffer holds, so only count bytes are
            // written; -1 marks the end of the asset.
            byte[] buffer = new byte[8192];
            int count;
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Input is closed before output; an error while closing is logged and rethrown just
            // like a copy error.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * From API 9, or when the chooser is preferred, the asset is copied to public storage and
     * offered through an attach-data chooser; otherwise its stream goes straight to
     * WallpaperManager. Nothing happens when wallpaper setting is disabled or the page has no
     * asset name.
     */
    private void setAsWallpaper(int page) {
        if (canSetWallpaper) {
            if (android.os.Build.VERSION.SDK_INT >= 9 || DialogHelper.isChooserPreferred()) {
                if (canSetWallpaper) {
                    String filename = getAssetPath(page);
                    if (filename != "") {
                        // canSetWallpaper is true inside this branch, so the copy is always named
                        // as a wallpaper.
                        Uri publicUri = copyAssetToGallery(page, canSetWallpaper);
                        File file = new File(publicUri.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        // Looks up a media-store row whose DATA column equals the copied file's
                        // path. The scan requested by copyAssetToGallery runs asynchronously, so
                        // the row may not exist yet, and the branch below then inserts one holding
                        // only that path.
                        Cursor c =
                                cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {BaseColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {filePath}, null);

                        // Create the Uri pointing to the content, or to the
                        // actual asset name
                        Uri uri = null;
                        if (c != null && c.moveToFirst()) {
                            // The row id becomes the last path segment; id 42 gives the images
                            // content URI followed by /42.
                            int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                            uri =
                                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                                            .valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri =
                                    cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }

                        // With no content URI, whether from no row and no file, nothing is offered
                        // to the user.
                        if (uri != null) {
                            // Present the dialog to set the application as wallpaper
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The two grant flags are distinct bits (1 and 2), so adding them
                            // gives the same value, 3, as OR-ing them.
                            intent
                                    .addFlags(
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION +
                                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser =
                                    Intent.createChooser(intent,
                                            getString(R.string.set_as_chooser_title));
                            // Needed so the chooser can start even when launched from a context
                            // without a task of its own.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (DialogHelper.isFallbackDialogEnabled()) {
                                    DialogHelper.showFallbackDialog(this);
                                } else {
                                    try {
                                        if (filename != "") {
                                            try {
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast this triggers finds it true and toasts
                                                // success.
                                                wallpaperPending = true;
                                                InputStream inputStream =
                                                        getResources().getAssets().open(filename);
                                                WallpaperManager.getInstance(this)
                                                        .setStream(inputStream);
                                                inputStream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                // Cleared on failure so a later wallpaper change
                                                // made elsewhere does not produce a success toast.
                                                wallpaperPending = false;
                                                Toast
                                                        .makeText(this,
                                                                R.string.failed_to_set_wallpaper,
                                                                Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {}
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platforms without a chooser preference skip the copy and the chooser and
                // write the wallpaper directly.
                String filename = getAssetPath(page);
                if (filename != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(filename);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery131939_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability of the parent is decided by the shared static helper under the "material"
		// key.
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    /**
     * Item ids are adapter positions and group ids select the action, as set in
     * onCreateContextMenu. Example: choosing share on the third thumbnail arrives as group 3, id
     * 2. Group 2 is accepted and ignored; unknown groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Get the info on which item was selected
        int page = item.getItemId();

        // getAdapterPosition returns -1 when the holder was not bound to a position, and such
        // items are left to the base class.
        if ((page != -1)) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Both values are stored before asking for permission because the grant
                        // arrives later, in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        selectedPosition = page;
                        if (ContextCompat
                                .checkSelfPermission(
                                        this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial, a rationale dialog is shown first; OK makes
                            // the request with the stored code, and Cancel ends the flow without
                            // setting a wallpaper.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog,
                                                    int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat
                                                                .requestPermissions(
                                                                        Gallery131939.this,
                                                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                        permissionRequestCode);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        // Cancelled
                                                        break;
                                                }
                                            }
                                        };

                                android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(this);
                                builder
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // The literal 2 matches both permissionRequestCode and the case
                                // handled in onRequestPermissionsResult.
                                ActivityCompat
                                        .requestPermissions(
                                                this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 3:
                    if (canShare) {
                        Intent sendIntent = null;
                        if (canShare) {
                            // Shares a content URI that names the asset path under the app's asset
                            // provider, so no copy is made first; the MIME type is declared as
                            // image/jpeg for every asset.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String filename = getAssetPath(page);
                            if (filename != "") {
                                shareIntent
                                        .putExtra(Intent.EXTRA_STREAM,
                                                Uri
                                                        .parse("content://com.mivorio.dev691939.app757021.provider.FileAssetProvider/" + filename));
                                sendIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            }
                        }
                        // sendIntent stays null when the page has no asset name, and then nothing
                        // is launched.
                        if (sendIntent != null) {
                            // Share the URI with the sharing Intent.
                            startActivity(sendIntent);
                        }
                    }
                    break;
                case 2:
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1, 2 and 3 count as handled even when their action was disabled or did
            // nothing.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and removed in onDestroy, so the receiver lives exactly as long as the
		// activity.
		IntentFilter wallpaperChangeFilter = new
	      IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	      registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

		// The theme is resolved only while themeId still holds the -1 marker.
		if (themeId == -1) {
			themeId = MivorioTheme.resolveThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery131939_activity_title);

        recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// The thumbnail starts as a third of the shorter side, the column count is rounded up
			// so the grid fills the width, and the size is then shrunk to fit exactly. Example:
			// 1920x1080 gives min(640, 360) = 360, 1920/360 is 5 in integer math but 5.33 as a
			// double, so 6 columns, and the thumbnail becomes 1920/6 = 320.
			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			thumbnailSize = Math.min(screenWidth/3, screenHeight/3);
	 		columnCount = (screenWidth/thumbnailSize);
	 		if (columnCount < ((double) screenWidth/thumbnailSize)) {
	 			columnCount++;
	 		}
	 		thumbnailSize = screenWidth/columnCount;
	 		
	 		// Valid here because the item count comes from a fixed resource array and never
	 		// changes after creation.
	 		recyclerView.setHasFixedSize(true);
	 		switch (layoutMode) {
	 			case 1: // gridlayout
	 				layoutManager = new GridLayoutManager(this, columnCount);
	 				break;
	 			case 0: // vertical layout
	 				layoutManager = new LinearLayoutManager(this);
	 				break;
	 			default:
	 				layoutManager = new LinearLayoutManager(this);
	 			break;
	 		}
	 		recyclerView.setLayoutManager(layoutManager);
	 		adapter = new PhotoAdapter(this);
	 		// Spacing between cells is added only in grid mode.
	 		if (layoutMode == 1) {
 				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
 			}
	 		recyclerView.setAdapter(adapter);
		}
		
		// The banner is loaded into contentAdLayout with the content placement.
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadAd(this, contentAdLayout, AdSettings.Placement.CONTENT);

 	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; leaving it out would keep the receiver attached
		// after the activity is gone.
		unregisterReceiver(wallpaperChangeReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	        int[] grantResults) {
	    switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        ) {
                    // Uses the position stored before the request, since the result callback
                    // carries no menu context.
                    setAsWallpaper(selectedPosition);
                }
                break;
	        default:
	            // Forward results to base class.
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;

	    }
	}

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    /**
     * Produces one cell per entry of the index array and fills each cell from a thumbnail cache.
     * Its fields are initialized from the outer activity's resources as soon as the adapter is
     * constructed.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader thumbnailCache = null;
        int titlesArrayId = R.array.Gallery131939_photo_index_files;
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(titlesArrayId);
        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Each adapter owns its own loader instance.
            thumbnailCache = ImageLoader.create(context);
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageLoadTask task;
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Uses the same asset folder as getAssetPath but names from the index array, so
                // position n must refer to the same photo in both arrays.
                String filepath = "Gallery131939/gallery_757021_691939_131939/" + fileNames[position];
                task = new ImageLoadTask(thumbnailHolder.thumbnail, filepath);

                // The path is put on the view before loading; when the cache returns a drawable at
                // once it is shown and the tag cleared, otherwise the view is left with its tag
                // and the task that was given to the loader.
                thumbnailHolder.thumbnail.setTag(filepath);
                BitmapDrawable image = thumbnailCache.load(filepath, task);

                if (image != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(image);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder thumbnailHolder = new ThumbnailHolder(v);
            return thumbnailHolder;
        }

        /**
         * Each holder opens the detail activity on tap and builds the long-press menu; the menu
         * listener is registered only when at least one of the two actions is enabled.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every cell is a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // The position is passed as index_position; if the detail class cannot be loaded,
                // the exception is swallowed and the tap does nothing.
                int position = getAdapterPosition();
                try {
                    // Open photo in detail view
                    Class<?> c = Class.forName(
                            "com.mivorio.dev691939.app757021.Gallery131939_Content");
                    Intent intent = new Intent(Gallery131939.this, c);
                    // CLEAR_TOP makes an existing instance of the detail activity come forward
                    // with the activities above it removed, instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    ActivityLauncher.startActivity(Gallery131939.this, intent);
                } catch (ClassNotFoundException e) {}
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                ContextMenu.ContextMenuInfo menuInfo) {
                // Encodes the position as the item id and the action as the group id (1 wallpaper,
                // 3 share) for onContextItemSelected to decode.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Handles wallpaper-changed broadcasts: it toasts success only while wallpaperPending is true
     * and then clears it, so each direct write gives at most one toast. The chooser path never
     * sets the flag, so only writes through WallpaperManager produce this toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
	    public final void onReceive(Context context, Intent intent) {
	        if (wallpaperPending) {
	 	        Toast
	        	      .makeText(context, R.string.wallpaper_set_successfully,
	               	 	   Toast.LENGTH_LONG)
	               		 .show();
	            wallpaperPending = false;
	        }
	    }
	}
}
