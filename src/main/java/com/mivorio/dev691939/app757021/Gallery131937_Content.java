/*
 * Shows the photos bundled as app assets in a swipeable pager, with a title and caption for each,
 * and lets the user share the current photo or set it as wallpaper. A PhotoPagerAdapter builds one
 * PhotoViewerFragment per entry of the photo-files array and keeps weak references to live pages,
 * so that caption visibility can be pushed to them. Share and wallpaper requests from both menus
 * act on the pager's current position, and wallpaper requests first pass a storage-permission
 * check. The captionsVisible flag is shared by the adapter, the menus and the page listener, and
 * it survives recreation through the saved-state bundle.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery131937_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one instance is shared by every instance of this screen; only isParentReachable
	 * uses it.
	 */
	private static MivorioActivity.ParentChecker helper = new MivorioActivity.ParentChecker();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	/**
	 * Set to 2 by checkStoragePermission before the rationale dialog reads it, which matches the
	 * only request code that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;
	int selectedIndex = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean restoreIndex = true;
	/**
	 * Read once per instance from FeatureFlags; it gates the wallpaper menu entries and every path
	 * inside setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Gives the caption state for a fresh launch and decides whether the captions toggle stays in
	 * the options menu.
	 */
	private boolean captionsDefault = true;
	private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * True only between a direct WallpaperManager set and the wallpaper-changed broadcast that
	 * follows it, so the success toast appears only for sets made here.
	 */
	private boolean wallpaperPending = false;
	private boolean captionsVisible = captionsDefault;
	/**
	 * Created in onCreate before the adapter is attached, then handed to every fragment the
	 * adapter builds.
	 */
	private ImageLoader imageCache = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retVal = false;
		int itemPosition = pager.getCurrentItem();
		// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group
		// 2 is consumed with no action, and any other group goes to the superclass.
		if (itemPosition != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						checkStoragePermission();
					}
					retVal = true;
					break;

				case 2:

					retVal = true;
					break;

				case 3:
					if (shareEnabled) {
						// createShareIntent returns null when the current position has no photo
						// path, so the chooser is only started when one was built.
						Intent chooser = createShareIntent(itemPosition);
						if (chooser != null) {
							startActivity(chooser);
						}
					}
					retVal = true;
					break;

				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}

		return retVal;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(getGalleryTitleResId());

		// Load settings
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}

		// Must run before setAdapter below, because attaching the adapter can create fragments
		// that receive this cache.
		imageCache = ImageLoader.create(this);

		// Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
		// activity's.
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 this gives 32
		// px.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		pager.setPageMargin((int) px);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (restoreIndex) {
			Bundle extras = getIntent().getExtras();
			int indexPosition = -1;
			if (extras != null) {
				indexPosition = extras.getInt("index_position", -1);
			}
			// -1 means the extra was absent; passing false jumps straight to the page without a
			// scroll animation.
			if (indexPosition != -1) {
				pager.setCurrentItem(indexPosition, false);
			}
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The group ids 1 and 3 are what onContextItemSelected switches on; item id and order are
		// both 0, so the group alone tells the entries apart.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// The inflated menu holds the captions and wallpaper items, which are removed when their
		// features are off.
		if (null != menu) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// The share item is added in code with the R.id.share id, so onOptionsItemSelected matches
		// it like an inflated item, and it always shows in the action bar with its icon.
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (null != shareItem) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (null != shareItem) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		switch (item.getItemId()) {
			// Shares the photo on the page currently shown.
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				retVal = true;
				break;

			case R.id.set_as_wallpaper:
				checkStoragePermission();
				retVal = true;
				break;

			// Flips the shared flag, animates the change on the visible page, then updates every
			// other cached live page without animation; pages whose weak reference is empty are
			// skipped and pick up captionsVisible from getItem when rebuilt.
			case R.id.captions:
				captionsVisible = !captionsVisible;
				int fragmentToExclude = pager.getCurrentItem();
				refreshFragment(fragmentToExclude, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					WeakReference<Fragment> current = pagerAdapter.fragmentCache.get(i);
					PhotoViewerFragment fragment = null;
					if (null != current) {
						fragment = (PhotoViewerFragment) current.get();
					}
					if (i != fragmentToExclude && null != fragment) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				retVal = true;
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}

		return retVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 2: {
				// Code 2 is the wallpaper request from checkStoragePermission; an empty
				// grantResults array means the request was cancelled, so nothing is done, and a
				// grant sets the wallpaper for whatever page is current at that moment.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			// Reads the same key, with the same default, as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// The "CaptionState" key written here is read back in onCreate and onRestoreInstanceState.
		if (null != savedInstanceState) {
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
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
		// The layout must provide the pager and contentAdLayout views that onCreate looks up.
		setContentView(R.layout.photo_main);
	}

	/**
	 * FragmentStatePagerAdapter drops off-screen fragments and saves their state; this subclass
	 * also records, per position, the latest live fragment so the activity can reach it.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references keep the map from holding destroyed fragments alive; entries are cleared
		 * but never removed, so a lookup can return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clearing the reference marks this position as no longer live for the caption loop in
			// onOptionsItemSelected.
			WeakReference<Fragment> current = fragmentCache.get(position);
			if (null != current) {
				current.clear();
			}
		}

		@Override
		public final int getCount() {
			// The page count is the length of the photo-files array, re-read from resources on
			// each call; the titles and captions arrays are indexed by the same position in
			// getItem, so they need at least as many entries.
			String[] photoFiles = getResources().getStringArray(getPhotoFilesResId());
			return photoFiles.length;
		}

		@Override
		public final Fragment getItem(int position) {

			Fragment frag = null;
			Resources res = getResources();
			if (null != res) {
				String fileName = null;
				String photoTitle = null;
				String photoCaption = null;
				String[] photoFiles = res.getStringArray(getPhotoFilesResId());
				String[] photoTitles = res.getStringArray(getPhotoTitlesResId());
				String[] photoCaptions = res.getStringArray(getPhotoCaptionsResId());
				if (null != photoFiles && null != photoTitles && null != photoCaptions) {
					// The asset path is the folder, which ends in a separator, followed by the
					// array entry, so an entry "a.jpg" is opened as the folder path plus "a.jpg".
					fileName = getAssetFolder() + photoFiles[position];
					photoTitle = photoTitles[position];
					photoCaption = photoCaptions[position];
					frag = PhotoViewerFragment.newInstance(fileName, photoTitle, photoCaption, captionsVisible, imageCache);
				}
			}

			return frag;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already added at this position or creates one
			// through getItem, which lets refreshFragment call this to fetch a live page; the cast
			// relies on every page being a PhotoViewerFragment.
			Object obj = super.instantiateItem(container, position);
			if (null != obj) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				// Any older reference for the position is cleared before the current fragment
				// replaces it.
				WeakReference<Fragment> current = fragmentCache.get(position);
				if (null != current) {
					current.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Candidate parent screens come from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Switches the unpinned detail styles to their pinned counterparts; any other style id is
		// returned unchanged.
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		return result;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(getGalleryTitleResId());
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * The gallery this screen shows: its title, photo, title and caption arrays and asset folder.
	 */
	protected int getGalleryTitleResId() {
		return R.string.Gallery131937_activity_title;
	}

	protected int getPhotoFilesResId() {
		return R.array.Gallery131937_photo_files;
	}

	protected int getPhotoTitlesResId() {
		return R.array.Gallery131937_photo_titles;
	}

	protected int getPhotoCaptionsResId() {
		return R.array.Gallery131937_photo_captions;
	}

	protected String getAssetFolder() {
		return "Gallery131937/gallery_757021_691939_131937/";
	}

	/**
	 * Returns "" when the position is outside the files array or its entry is empty, and callers
	 * treat "" as no photo; with three files, position 3 gives "".
	 */
	private String getPhotoPath(int selectedPosition) {
		String retVal = "";
		Resources res = getResources();
		String[] photoFiles = res.getStringArray(getPhotoFilesResId());
		if (selectedPosition >= 0 && selectedPosition < photoFiles.length) {
			if (!"".equals(photoFiles[selectedPosition])) {
				retVal = getAssetFolder() + photoFiles[selectedPosition];
			}
		}
		return retVal;
	}

	/**
	 * Builds an ACTION_SEND intent of type image/jpeg whose stream is a content URI made from the
	 * app's asset-provider authority plus the asset path, and wraps it in a chooser titled
	 * share_using; returns null when sharing is off or the position has no photo.
	 */
	private Intent createShareIntent(int selectedPosition) {
		Intent chooser = null;
		if (shareEnabled) {
			Intent share = null;
			if (shareEnabled) {
				share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				String fname = getPhotoPath(selectedPosition);
				if (fname != "") {
					Uri uri = Uri.parse("content://com.mivorio.dev691939.app757021.provider.FileAssetProvider/" + fname);
					share.putExtra(Intent.EXTRA_STREAM, uri);
				} else {
					share = null;
				}
			}
			if (null != share) {
				chooser = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		return chooser;
	}

	/**
	 * Copies the asset at the position into a subfolder of the public Pictures directory under a
	 * name that does not clash, asks the media scanner to index it, and returns the copy's file
	 * URI. With toCache true the name becomes "wallpaper" plus the original extension, so
	 * "x/beach.png" becomes wallpaper.png, or wallpaper1.png if that exists; otherwise the
	 * original file name is kept.
	 */
	private Uri exportPhotoToPictures(int position, boolean toCache) {
		Uri uri = null;
		String fname = getPhotoPath(position);
		if ("" != fname) {
			uri = Uri.parse(fname);
			if (null != uri) {
				String filePrefix = uri.getLastPathSegment();
				// The extension is taken from the last dot of the file name and includes the dot.
				String fileExt = filePrefix.substring(filePrefix.lastIndexOf("."));
				if (toCache) {
					if (null == filePrefix || "".equals(filePrefix)) {
						filePrefix = "wallpaper";
						fileExt = ".jpg";
					} else {
						fileExt = filePrefix.substring(filePrefix.lastIndexOf("."));
						filePrefix = "wallpaper";
					}
				} else {
					if (null == filePrefix || "".equals(filePrefix)) {
						filePrefix = "image";
						fileExt = ".jpg";
					}
				}
				File dir = null;
				// getExternalStoragePublicDirectory exists from API 8; older systems build the
				// same Pictures path by hand.
				if (android.os.Build.VERSION.SDK_INT >= 8) {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Counter Strike Wallpaper");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Counter Strike Wallpaper");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String outDir = dir.getAbsolutePath();
				String outPath = null;
				if (null != outDir) {
					outPath = uniqueFilePath(outDir, filePrefix, fileExt);
				}
				if (null != outPath) {
					uri = Uri.parse(outPath);
				} else {
					uri = null;
				}
				if (null != uri) {
					dir = new File(uri.getPath());
				} else {
					dir = null;
				}
				AssetFileDescriptor asset;
				if (null != dir) {
					try {
						// AssetManager.openFd throws FileNotFoundException, an IOException, for
						// assets stored compressed, which lands in the catch below.
						asset = getResources().getAssets().openFd(fname);
						copyAsset(asset, dir);
						// The scan lets the media store index the copy, which setAsWallpaper then
						// looks up by its path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy leaves no file to offer, and the user is told.
						dir.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return uri;
	}

	private static String uniqueFilePath(String outDir, String filePrefix, String filePostfix) {
		String runningName = filePrefix + filePostfix;
		File file = new File(outDir, runningName);

		int i = 0;
		while (file.exists()) {
			i++;
			runningName = filePrefix + i + filePostfix;
			file = new File(outDir, runningName);
		}
		return "file://" + outDir + File.separator + runningName;
	}

	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// From 2.3 on (or when the helper asks for it), offer the "set as" chooser;
			// before that, set the wallpaper directly through the WallpaperManager
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || DialogHelper.isChooserPreferred()) {
				if (wallpaperEnabled) {
					String fname = getPhotoPath(position);
					if (fname != "") {
						Uri currentImage = exportPhotoToPictures(position, true);
						File file = new File(currentImage.getPath());
						String filePath = file.getAbsolutePath();
						Uri imageUri = null;
						// Looks up the exported copy in the media store by its absolute path; if
						// it is not indexed yet but the file exists, a row is inserted, so a
						// content URI is available to hand to other apps.
						Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
						if (cur != null && cur.moveToFirst()) {
							int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
							imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, filePath);
							imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// The cursor is closed whichever branch produced the URI.
						if (cur != null) {
							cur.close();
						}
						if (null != imageUri) {
							// ACTION_ATTACH_DATA with an image type is offered to apps that can
							// use an image, such as wallpaper pickers; the flags let the chosen
							// app read and write the content URI.
							final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent attachment = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							attachment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								getActivityTitleForAnalytics();
								startActivity(attachment);
							} catch (ActivityNotFoundException ex2) {
								// When no activity can handle the chooser, either the fallback
								// dialog is shown or the asset is set directly as wallpaper.
								if (DialogHelper.isFallbackDialogEnabled()) {
									DialogHelper.showFallbackDialog(this);
								} else if (wallpaperEnabled) {
									if (fname != "") {
										try {
											// The flag is raised before setStream so the
											// wallpaper-changed broadcast shows the success toast,
											// and it is lowered on failure so only the failure
											// toast appears.
											wallpaperPending = true;
											InputStream stream = getResources().getAssets().open(fname);
											WallpaperManager.getInstance(this).setStream(stream);
											stream.close();
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										} catch (NullPointerException npe) {
										}
									}
								}
							}
						}
					}
				}
			} else {
				// On older systems without a preferred chooser, the asset stream goes straight to
				// WallpaperManager.
				if (wallpaperEnabled) {
					String fname = getPhotoPath(position);
					if (fname != "") {
						try {
							wallpaperPending = true;
							InputStream stream = getResources().getAssets().open(fname);
							WallpaperManager.getInstance(this).setStream(stream);
							stream.close();
							getActivityTitleForAnalytics();
						} catch (IOException e) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}

	/**
	 * With WRITE_EXTERNAL_STORAGE already granted, it sets the wallpaper for the current page at
	 * once. Otherwise it requests the permission with code 2, first showing an explanation dialog
	 * when the system asks for a rationale; only the OK button goes on to the request, and the
	 * result arrives in onRequestPermissionsResult.
	 */
	private void checkStoragePermission() {
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery131937_Content.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;

							case DialogInterface.BUTTON_NEGATIVE:
								break;

							default:
								break;
						}
					}
				};

				new AlertDialog.Builder(this).
						setMessage(message).
						setPositiveButton(android.R.string.ok, buttonListener).
						setNegativeButton(android.R.string.cancel, buttonListener).
						create().
						show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Ignores indexes outside the adapter's range, such as position + 1 on the last page during a
	 * scroll; inside the range it fetches the live fragment through instantiateItem and applies
	 * the caption state.
	 */
	private void refreshFragment(int fragmentIndex, boolean refreshCaption, boolean animate) {

		if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, fragmentIndex);
			if (null != fragment) {
				fragment.setCaptionVisible(refreshCaption, animate);
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While scrolling, the page at position and the next one can both be partly on screen, so
		// both get the current caption state without animation.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.e = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * Streams the asset into the destination file through an 8 KB buffer until read returns -1.
	 * Both streams are closed in the finally block, and an IOException is logged and rethrown so
	 * exportPhotoToPictures can delete the file and warn the user.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File destFile) throws IOException {
		InputStream inputStream = null;
		BufferedOutputStream fos = null;

		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(asset.createInputStream());
			fos = new BufferedOutputStream(new FileOutputStream(destFile));
			int currentByte = 0;
			while ((currentByte = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, currentByte);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		// close the streams
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Listens for the system wallpaper-changed broadcast registered in onCreate; it reacts only
	 * while wallpaperPending is set, so changes made through the "set as" chooser or by other apps
	 * show no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
