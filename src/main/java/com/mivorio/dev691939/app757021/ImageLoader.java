package com.mivorio.dev691939.app757021;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
	private static final String TAG = ImageLoader.class.getName();
	private final Handler mainHandler = new Handler();
	private final LoaderTask loaderRunnable = new LoaderTask();
	private final ArrayList<LoadRequest> pendingRequests;
	final Cache cache;
	private WeakReference<Context> contextRef = null;
	/**
	 * One thread takes requests while any are pending; when it finds none, it leaves a fresh
	 * thread in its place for the next load() to start.
	 */
	private Thread loaderThread = new Thread(loaderRunnable);

	private ImageLoader(Cache cache, Context context) {
		this.cache = cache;
		this.pendingRequests = new ArrayList<LoadRequest>();
		this.contextRef = new WeakReference<Context>(context);
	}

	public static ImageLoader create(Context context) {
		return new ImageLoader(new MemoryCache(), context);
	}

	public final BitmapDrawable load(String uri, LoadCallback callback) {
		// Bitmaps are held softly, so a key can exist while its bitmap has been freed; then the
		// image is queued again.
		if (cache.contains(uri)) {
			Bitmap bitmap = cache.get(uri);
			if (bitmap != null) {
				return new BitmapDrawable(bitmap);
			}
		}
		final LoadRequest loadRequest = new LoadRequest(uri, callback);
		// pendingRequests is appended here and emptied on the loader thread under its own lock,
		// so a request never waits for a loader thread that has already found the list empty.
		synchronized (pendingRequests) {
			pendingRequests.add(loadRequest);
			if (loaderThread.getState() == Thread.State.NEW) {
				loaderThread.start();
			} else if (loaderThread.getState() == Thread.State.TERMINATED) {
				loaderThread = new Thread(loaderRunnable);
				loaderThread.start();
			}
		}
		// Null means the image arrives later through callback.onLoaded on the main thread.
		return null;
	}

	final class LoaderTask implements Runnable {
		@Override
		public final void run() {
			// Synchronizes on the LoaderTask, so load() does not wait on this lock; it waits only
			// while a request is taken from pendingRequests.
			synchronized (this) {
				while (true) {
					final LoadRequest request;
					synchronized (pendingRequests) {
						if (pendingRequests.isEmpty()) {
							// The next load() starts this fresh thread.
							loaderThread = new Thread(loaderRunnable);
							break;
						}
						request = pendingRequests.remove(0);
					}
					if (request == null) {
						break;
					}
					if (cache.contains(request.url)) {
						if (cache.get(request.url) != null) {
							mainHandler.post(new Runnable() {
								@Override
								public final void run() {
									if (request.callback != null) {
										Bitmap bitmap = cache.get(request.url);
										if (bitmap != null) {
											request.callback.onLoaded(new BitmapDrawable(bitmap));
										}
									}
								}
							});
							// Cached hits are posted and skip the asset read.
							continue;
						}
					}
					Context context = null;
					if (contextRef != null) {
						context = contextRef.get();
					}
					if (context != null) {
						try {
							// request.url is opened as an asset path, not as a network address.
							InputStream stream = context.getResources().getAssets().open(request.url);
							try {
								final Bitmap bitmap = BitmapDecoder.decode(stream);
								if (bitmap != null) {
									cache.put(request.url, bitmap);
									final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
									mainHandler.post(new Runnable() {
										@Override
										public final void run() {
											if (request.callback != null) {
												request.callback.onLoaded(drawable);
											}
										}
									});
								}
							} finally {
								// The stream is closed even if decoding throws.
								stream.close();
							}
						} catch (IOException ioex) {
							// asset could not be read; skip it
						}
					}
				}
			}
		}

		private LoaderTask() {
		}
	}

	final class LoadRequest {
		final String url;
		final LoadCallback callback;

		public LoadRequest(String url, LoadCallback callback) {
			this.url = url;
			this.callback = callback;
		}
	}

	public interface LoadCallback {
		void onLoaded(BitmapDrawable drawable);
	}

	protected interface Cache {
		Bitmap get(String uri);

		void put(String uri, Bitmap bitmap);

		boolean contains(String uri);
	}

	protected static final class MemoryCache implements Cache {
		// The loader thread puts while load() reads on the main thread, so each access holds the
		// cache's lock.
		private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

		public MemoryCache() {
		}

		@Override
		public final synchronized Bitmap get(String uri) {
			// Only called after contains(uri) returns true; for a missing key map.get returns null
			// and this throws.
			return map.get(uri).get();
		}

		@Override
		public final synchronized void put(String uri, Bitmap bitmap) {
			map.put(uri, new SoftReference<Bitmap>(bitmap));
		}

		@Override
		public final synchronized boolean contains(String uri) {
			return map.containsKey(uri);
		}
	}
}
