package com.mivorio.dev691939.app757021;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Sets a loaded image on its view, unless the view has since been bound to another path.
 */
final class ImageLoadTask implements ImageLoader.LoadCallback {
    private final WeakReference<ImageView> viewRef;
    private final String path;

    ImageLoadTask(ImageView imageView, String path) {
        // Weak, so a pending load doesn't keep a discarded view alive.
        this.viewRef = new WeakReference<ImageView>(imageView);
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        ImageView imageView = viewRef.get();
        // A recycled view now tagged with another path is left alone, and this drawable is
        // dropped.
        if (imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
