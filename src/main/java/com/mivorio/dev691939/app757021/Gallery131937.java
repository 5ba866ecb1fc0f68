/*
 * Shows a grid of bundled photo assets, opens a detail screen when a photo is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square thumbnails from
 * the display and connects the RecyclerView to PhotoAdapter, which loads each thumbnail through
 * ImageLoader. Before the storage permission check, the context menu stores the chosen position in
 * pendingItemId; onRequestPermissionsResult reads it back to finish the wallpaper action.
 * setAsWallpaper either streams the asset straight to WallpaperManager or copies it into public
 * Pictures, registers it with MediaStore and offers a "set as" chooser. wallpaperPending ties that
 * attempt to the wallpaper-changed receiver, which shows a success toast.
 */
package com.mivorio.dev691939.app757021;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

public class Gallery131937 extends MivorioActivity
{
	/**
	 * Static, so one checker is shared by every instance of this activity; isParentReachable
	 * queries it with the key "material".
	 */
	private static MivorioActivity.ParentChecker parentCheck = new MivorioActivity.ParentChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate, and only when the layout contains the recycler view.
     */
    PhotoAdapter adapter;

    /**
     * Set to 2 when the wallpaper item is chosen, and passed as the request code from the
     * rationale dialog; onRequestPermissionsResult handles case 2.
     */
    int pendingRequestCode;
    /**
     * Holds the menu item id, which onCreateContextMenu sets to the adapter position, so the
     * position survives the asynchronous permission request.
     */
    private int pendingItemId;

    /**
     * -1 marks the id as not yet resolved; onCreate resolves it once.
     */
    int appId = -1;
	private int savedIndex = -1;
	/**
	 * Read once when the activity is constructed; it gates both the wallpaper menu entry and every
	 * branch of setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a stream is handed to WallpaperManager, and cleared either by a
     * failure or by WallpaperChangedReceiver after its toast.
     */
    private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
	 * lifetime.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Both values stay 0 until onCreate derives them from the display size.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid layout; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    /**
     * Maps a position to an asset path relative to the assets root, using the
     * Gallery131937_photo_files array (PhotoAdapter lists a different array). An empty entry
     * yields "", which callers treat as no photo at that position.
     */
    private String assetPath(int position)
    {
        String photoFiles[] = getResources().getStringArray(R.array.Gallery131937_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery131937" + File.separator + "gallery_757021_691939_131937" + File.separator + photoFiles[position] : "";
    }

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery131937_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

    @Override
    protected boolean isDetailActivity () {
        return false;
    }

    @Override
    protected boolean isParentReachable () {
        return parentCheck.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled () {
        return true;
    }

	@Override
	public String[] getParentClassNamesArray()
	{
    	return getResources().getStringArray(R.array.activity_000_classes);
	}

    /*
    	When provided with index of photo asset, copies it into a new file in the user's Pictures folder,
    	then returns the URI of this copy
     */
    private Uri exportPhotoToPictures(int index, boolean setAsWallpaper)
    {
        // Copy asset into public Pictures folder
        String assetPath = assetPath(index);
        // With no asset path there is nothing to copy, and the method falls through to return
        // null.
        if (assetPath != "") {
            Uri sourcePictureUri = Uri.parse(assetPath);
            if (sourcePictureUri != null)
            {
                String fileNameStem, fileExtension;

                final String extensionPrefix = ".";

                // Extract file extension from asset URI
                String assetFileName = sourcePictureUri.getLastPathSegment();
                // The extension keeps its dot: for a last segment "sunset.png" this gives ".png".
                fileExtension = assetFileName.substring(assetFileName.lastIndexOf(extensionPrefix));

                // Choose appropriate file name
                if (setAsWallpaper)
                {
                    // For a wallpaper copy, the stem is always "wallpaper" and the asset's
                    // extension is kept, so "sunset.png" is saved as wallpaper.png, or as
                    // wallpaper1.png if that name is taken.
                    if ((assetFileName == null) || ("".equals(assetFileName)))
                    {
                        assetFileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        // Recomputes the same extension as above before the stem is replaced.
                        fileExtension = assetFileName.substring(assetFileName.lastIndexOf(extensionPrefix));
                        assetFileName = "wallpaper";
                    }
                }
                else if ((assetFileName == null) || ("".equals(assetFileName)))
                {
                    // Outside the wallpaper case, a non-empty name is kept whole as the stem, and
                    // both stem and extension go to uniqueFilePath unchanged.
                    assetFileName = "image";
                    fileExtension = ".jpg";
                }

                // Every export goes into this fixed subfolder of the public Pictures directory.
                final String subFolder = "Counter Strike Wallpaper";

                // Get target directory
                File destinationDir;
                // From the FROYO API level onwards, the platform call returns the public Pictures
                // directory; older builds assemble the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + subFolder);
                }
                else
                {
                    destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + subFolder);
                }

                // Create the target directory if required
                if (!destinationDir.exists())
                {
                    // mkdirs also creates any missing parent directories.
                    destinationDir.mkdirs();
                }

                // Get absolute path
                String destinationPath = destinationDir.getAbsolutePath();

                if (destinationPath != null)
                {
                    destinationPath = uniqueFilePath(destinationPath, assetFileName, fileExtension);
                }

                Uri destinationUri = null;
                File destinationFile = null;

                if (destinationPath != null)
                {
                    destinationUri = Uri.parse(destinationPath);
                    if (destinationUri != null)
                    {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                if (destinationFile != null)
                {
                    try
                    {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd works only on assets stored uncompressed in the package; on a
                        // compressed one it throws FileNotFoundException, which the IOException
                        // handler below catches.
                        AssetFileDescriptor assetFD = assetManager.openFd(assetPath);
                        copyAsset(assetFD, destinationFile);

                        //Now add to the MediaStore
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps; the scan runs asynchronously.
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // A failed copy leaves no file to offer, and the user is told.
                        destinationFile.delete();
                        Toast.makeText(Gallery131937.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // The URI is returned whenever a destination was chosen, whether or not the copy
                // succeeded.
                return destinationUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String targetDir, String targetStemName, String targetExtension)
    {
        String targetFileName = targetStemName + targetExtension;
        File targetFile = new File(targetDir, targetFileName);
        int copyNumber = 0;

        while (targetFile.exists())
        {
            ++copyNumber;
            targetFileName = targetStemName + copyNumber + targetExtension;
            targetFile = new File(targetDir, targetFileName);
        }

        return "file://" + targetDir + File.separator + targetFileName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks. Each IOException is logged and rethrown to
     * the caller, and both streams are closed in finally whether or not the copy finished.
     */
    private static void copyAsset(AssetFileDescriptor inAsset, File outFile) throws IOException
    {
        // copy inAsset sourceAsset to targetFile
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            byte[] buff = new byte[8192];
            int len;
            in  = new BufferedInputStream(inAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 at the end of the asset; a partial read fills only len bytes, so
            // only those bytes are written.
            while ((len = in.read(buff)) != -1)
            {
                out.write(buff, 0, len);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // A failure while closing is rethrown as well, so the caller's handler also covers an
            // incomplete flush.
            try
            {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Two ways to apply a photo: hand the asset stream directly to WallpaperManager, or export a
	 * copy and let the user pick a target app through ACTION_ATTACH_DATA.
	 */
	private void setAsWallpaper(int index)
	{
		// The direct path needs wallpaper enabled, a platform below GINGERBREAD, and no chooser
		// preference; every other case falls to the export-and-chooser branch.
		if ((wallpaperEnabled) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && (!DialogHelper.isChooserPreferred()))
        {
            String photoAssetName = assetPath(index);
			if (photoAssetName != "") {
				try
				{
					// Set before setStream so the wallpaper-changed broadcast that follows is
					// recognised as this activity's own request.
					wallpaperPending = true;

					AssetManager assetManager = getResources().getAssets();
					InputStream istr = assetManager.open(photoAssetName);
					WallpaperManager wm = WallpaperManager.getInstance(Gallery131937.this);

					wm.setStream(istr);
					istr.close();

					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(Gallery131937.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			// Export branch: copy the asset to Pictures, find or create its MediaStore row, then
			// offer a "set as" chooser on the resulting content URI.
			if ((wallpaperEnabled))
			{
                String photoAssetName = assetPath(index);
				if (photoAssetName != "") {
					// wallpaperEnabled is true here, so the copy is named wallpaper<n>.<ext>.
					Uri photoUri = exportPhotoToPictures(index, wallpaperEnabled);

					File photoFile = new File(photoUri.getPath());
					Uri photoContentUri = null;

					// First check whether this file is already registered
					String filePath = photoFile.getAbsolutePath();
					// Only the row id is needed to build a content URI.
					final String[] selectionClause = new String[]{MediaStore.Images.ImageColumns._ID};
					// Matches the MediaStore row whose DATA column equals the copy's absolute
					// path.
					Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							selectionClause,
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[]{filePath}, null);

					// An existing row becomes a content URI by appending its id to the external
					// images URI.
					if ((imageCursor != null) && (imageCursor.moveToFirst())) {
						// Found the existing media ID
						int index_id = imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
						int id = imageCursor.getInt(index_id);
						photoContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (photoFile.exists()) {
						// If we know the file exists but it has not been scanned, then add it to the MediaStore
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, filePath);
						photoContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// The cursor is closed in both branches, including when it matched no row.
					if (imageCursor != null) {
						imageCursor.close();
					}

					if (photoContentUri != null)
					{
						Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
						i.setDataAndType(photoContentUri, "image/*");
						i.putExtra("mimeType", "image/*");
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
						// The chooser starts in a new task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try
						{
							// When no app handles the chooser, the fallback is either a dialog or
							// setting the wallpaper directly from the asset stream, depending on
							// DialogHelper.
							startActivity(chooser);
						} catch (ActivityNotFoundException e)
						{
							if (DialogHelper.isFallbackDialogEnabled())
							{
								DialogHelper.showFallbackDialog(Gallery131937.this);
							}
							else
							{
								try
								{
                                    if (photoAssetName != "") {
                                        try {
											// Same direct WallpaperManager path as the first
											// branch, used here only when no app accepted the
											// attach intent.
											wallpaperPending = true;

											AssetManager assetManager = getResources().getAssets();
                                            InputStream istr = assetManager.open(photoAssetName);
                                            WallpaperManager wm = WallpaperManager.getInstance(Gallery131937.this);

                                            wm.setStream(istr);
                                            istr.close();

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
											wallpaperPending = false;
                                            Toast.makeText(Gallery131937.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
								} catch (NullPointerException e3)
								{
									// Failures of the fallback are ignored silently
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
		// The base class runs first, before the receiver, toolbar and views are set up.
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery131937_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display screen = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Determine number of columns and thumbnail size for grid layout
            this.thumbSize = Math.min(screen.getWidth()/3, screen.getHeight()/3);
            // Worked example: a 1000×1920 display gives a thumbSize of min(333, 640) = 333, and
            // 1000/333 = 3 columns.
            this.columnCount = screen.getWidth()/thumbSize;
            // Rounds the column count up when the width is not an exact multiple of the thumbnail
            // size: 3 < 1000/333.0 = 3.003, so the grid gets 4 columns.
            if (this.columnCount < (double)screen.getWidth()/thumbSize) {
                this.columnCount++;
            }
            // Recomputes the size so the columns fill the width: 1000/4 = 250 pixels per square
            // thumbnail.
            this.thumbSize = screen.getWidth()/this.columnCount;

            // The item count comes from a resource array that does not change at run time.
            recyclerView.setHasFixedSize(true);

            // Select a layout manager
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// Loads a banner into contentAdLayout as the content placement.
		AdBannerLoader.loadAd(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result = super.onCreateOptionsMenu(menu);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = super.onOptionsItemSelected(item);

		return result;
	}

    /**
     * The item id carries the adapter position, and the group id chooses the action: 1 is
     * wallpaper, 3 is share, and 2 is consumed with no action. An id of -1 and any other group go
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;

        int index = item.getItemId();
        switch (index) {
            case -1:
                result = super.onContextItemSelected(item);
                break;
            default:
                switch (item.getGroupId()) {
                    case 1:
                        if (wallpaperEnabled) {
                            // Check or request permission
                            pendingRequestCode = 2;
                            pendingItemId = index;
                            // When the permission is already granted, the wallpaper is set
                            // immediately with no prompt.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED)
                            {
                                // Permission has not been granted
                                // Provide a rationale if required
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // The rationale dialog requests the permission only from its
                                    // positive button; cancel just dismisses it.
                                    String message = getString(R.string.file_save_permission_request);

                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery131937.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            pendingRequestCode);
                                                    break;
                                            }
                                        }
                                    };

                                    new android.support.v7.app.AlertDialog.Builder(this)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, listener)
                                            .setNegativeButton(android.R.string.cancel, listener)
                                            .create()
                                            .show();
                                } else {
                                    // Permission has not been granted yet; request it
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2);
                                }
                            } else {
                                // Perform action on wallpaper
                                setAsWallpaper(pendingItemId);
                            }
                        }
                        // The item counts as handled even when wallpaper is disabled.
                        result = true;
                        break;
                    case 2:
                        result = true;
                        break;
                    case 3:
                        if (shareEnabled) {
                            Intent shareIntent = null;

                            if (shareEnabled) {
                                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                String assetPath = assetPath(index);
                                if (assetPath != "") {
                                    // Points the share at the asset path appended to a content
                                    // provider URI, so the receiving app reads from that provider
                                    // rather than from a file.
                                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev691939.app757021.provider.FileAssetProvider/" + assetPath));
                                    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                                } else {
                                    shareIntent = null;
                                }
                            }

                            // shareIntent is null when the asset entry is empty, and then nothing
                            // is launched.
                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        result = true;
                        break;
					default:
						result = super.onContextItemSelected(item);
						break;
				}
        }

		return result;
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code 2 used by both permission requests.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // Set wallpaper
                    setAsWallpaper(pendingItemId);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void setContentView()
    {
        // Supplies photo_index_main, the layout whose views onCreate looks up by id.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * One grid cell per entry of the Gallery131937_photo_index_files array; each cell inflates
     * index_grid_entry.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageLoader imageLoader = null;

        /**
         * These field initialisers run when the adapter is constructed, so the list is read once
         * per adapter.
         */
        int arrayRes = R.array.Gallery131937_photo_index_files;
        Resources resources = Gallery131937.this.getResources();
        String[] photoFiles = resources.getStringArray(arrayRes);

        public PhotoAdapter (Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.create(context);
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public PhotoViewHolder (View view)
            {
                super(view);
                view.setOnClickListener(this);
                // The context-menu listener is attached only when at least one action is enabled,
                // so no empty menu is shown.
                if ((Gallery131937.this.wallpaperEnabled) || (Gallery131937.this.shareEnabled)) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Thumbnails are square, with thumbSize from onCreate on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery131937.this.thumbSize, Gallery131937.this.thumbSize));
                }
            }

            @Override
            public void onClick (View view) {
                // Passed on unchanged as the index_position extra of the detail activity.
                final int index = getAdapterPosition();
                Class photoActivityClass = null;
                try {
                    // The detail activity is resolved by name; if the class is missing,
                    // ClassNotFoundException is swallowed and the tap does nothing.
                    photoActivityClass = Class.forName("com.mivorio.dev691939.app757021.Gallery131937_Content");
                    Intent detailIntent = new Intent(Gallery131937.this, photoActivityClass);
                    // CLEAR_TOP reuses an existing instance of the detail activity in the task and
                    // closes any activities above it.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailIntent.putExtra("index_position", index);
                    ActivityLauncher.startActivity(Gallery131937.this, detailIntent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery131937.this.wallpaperEnabled) {
                    // The group id encodes the action and the item id the position;
                    // onContextItemSelected decodes both.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery131937.this.shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;

            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // Built with the same folder prefix as assetPath, but from the index list.
                String photo = "Gallery131937" + File.separator + "gallery_757021_691939_131937" + File.separator + photoFiles[position];
                ImageLoadTask callback = new ImageLoadTask(photoViewHolder.thumbnail, photo);
                // The tag records the path this view is waiting for; it is cleared right away when
                // load returns a drawable immediately.
                photoViewHolder.thumbnail.setTag(photo);
                // A non-null result is shown at once; otherwise the view is left to the
                // ImageLoadTask created above.
                BitmapDrawable bmd = imageLoader.load(photo, callback);

                if (bmd != null) {
                    photoViewHolder.thumbnail.setImageDrawable(bmd);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the view to the parent itself.
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
    }

    /**
     * Shows a success toast only for wallpaper changes this activity started; changes while
     * wallpaperPending is false are ignored.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after the toast, so a later change from another source stays silent.
				wallpaperPending = false;
			}
		}
	}
}
