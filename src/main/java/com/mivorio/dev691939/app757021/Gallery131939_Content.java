/*
 * Reuses the gallery 131937 detail screen for gallery 131939, changing only the title, the photo
 * file, title and caption arrays, and the asset folder.
 */
package com.mivorio.dev691939.app757021;

/**
 * The detail screen of gallery 131939.
 */
public class Gallery131939_Content extends Gallery131937_Content {
	@Override
	protected int getGalleryTitleResId() {
		return R.string.Gallery131939_activity_title;
	}

	@Override
	protected int getPhotoFilesResId() {
		return R.array.Gallery131939_photo_files;
	}

	@Override
	protected int getPhotoTitlesResId() {
		return R.array.Gallery131939_photo_titles;
	}

	@Override
	protected int getPhotoCaptionsResId() {
		return R.array.Gallery131939_photo_captions;
	}

	@Override
	protected String getAssetFolder() {
		return "Gallery131939/gallery_757021_691939_131939/";
	}
}
