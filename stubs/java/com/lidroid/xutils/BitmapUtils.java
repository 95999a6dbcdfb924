// Stand-in for xUtils 2's BitmapUtils: loads http, file and assets/ images off the main thread into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps decoded images only in a memory LruCache sized to an eighth of the heap, and fetches
 * images it has not cached on a pool of three threads. Of a BitmapDisplayConfig, only the loading
 * and failure images are used; xUtils 2's config also carries a maximum bitmap size and an
 * animation for each call.
 */
public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/** The uri each view shows last; a late result for an earlier uri is dropped (rows are recycled). Main thread only. */
	private static final Map<View, String> CURRENT = new WeakHashMap<View, String>();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	/** Images are kept in memory only; there is no disk cache to switch. */
	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig config) {
		Drawable loading = config != null ? config.getLoadingDrawable() : drawable(loadingImage);
		final Drawable failed = config != null ? config.getLoadFailedDrawable() : drawable(loadFailedImage);
		CURRENT.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			show(container, failed);
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			show(container, new BitmapDrawable(context.getResources(), cached));
			return;
		}
		show(container, loading);
		final Handler handler = new Handler(Looper.getMainLooper());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		final int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = decode(read(uri), maxSize);
				} catch (Exception e) {
					// Shown as a failure below.
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						if (!uri.equals(CURRENT.get(container))) {
							return;
						}
						if (result == null) {
							show(container, failed);
						} else {
							CACHE.put(uri, result);
							show(container, new BitmapDrawable(context.getResources(), result));
						}
					}
				});
			}
		});
	}

	private Drawable drawable(int resId) {
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}

	private byte[] read(String uri) throws IOException {
		InputStream in;
		if (uri.startsWith("assets/")) {
			in = context.getAssets().open(uri.substring("assets/".length()));
		} else if (uri.startsWith("http://") || uri.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() >= 300) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			HttpUtils.copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes at the largest power-of-two reduction that still leaves the longer side at least the screen size. */
	private static Bitmap decode(byte[] data, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxSize || options.outHeight / (sampleSize * 2) >= maxSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
