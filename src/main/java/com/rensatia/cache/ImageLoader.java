/*
 * Loads network images into ImageViews through three tiers: a process-wide LRU memory cache, files
 * in an imagecache folder under the app cache directory, and an HTTP download. DisplayImage
 * records the URL each view last asked for and checks memory on the caller's thread; misses go to
 * a three-thread pool where PhotoLoader reads or downloads the file, decodes it downscaled, fills
 * the memory cache and posts the bitmap to the main thread. isReused compares the recorded URL
 * before the work and again before display, so recycled views do not show a stale picture.
 */
package com.rensatia.cache;

import andr.data.adHttpBean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络图片加载：先查内存缓存，再查文件缓存（应用缓存目录），都没有时在后台线程下载，
 * 下载好后在主线程设置到ImageView上。
 */
public class ImageLoader {

	/** 解码后图片长宽的上限(px)，超过时按2的倍数缩小 */
	private static final int REQUIRED_SIZE = 300;

	/** 内存缓存，所有ImageLoader共用，大小为可用内存的1/8 */
	private static final LruCache<String, Bitmap> memoryCache =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				// Sizes entries in bytes, so the limit of maxMemory/8 is a byte budget; e.g. a
				// 256MB heap allows 32MB of bitmaps.
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

	/** 下载线程（守护线程，不会阻止进程退出） */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 每个ImageView最后一次要显示的url，列表行复用时不显示过期的图片 */
	private static final Map<ImageView, String> imageViews =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final File cacheDir;

	public ImageLoader(Context context) {
		// Every instance uses the same imagecache folder under the app cache directory.
		cacheDir = new File(context.getCacheDir(), "imagecache");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * 显示网络图片
	 * @param url 图片地址
	 * @param imageView 显示的控件
	 */
	public void DisplayImage(String url, ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		// Recorded before the cache lookup, so a load still in flight for an older URL on this
		// view gets discarded.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new PhotoLoader(url, imageView));
	}

	private class PhotoLoader implements Runnable {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			// Skips the work if the view was rebound while this task waited in the queue.
			if (isReused(imageView, url)) {
				return;
			}
			final Bitmap bmp = getBitmap(url);
			if (bmp == null) {
				return;
			}
			memoryCache.put(url, bmp);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread, because the view may have been rebound
					// during the download.
					if (!isReused(imageView, url)) {
						imageView.setImageBitmap(bmp);
					}
				}
			});
		}
	}

	/** 这个ImageView已经改为显示别的图片了 */
	private static boolean isReused(ImageView imageView, String url) {
		String tag = imageViews.get(imageView);
		// A missing entry counts as reused too.
		return tag == null || !tag.equals(url);
	}

	/** 从文件缓存取图片，没有时下载到文件缓存再取 */
	private Bitmap getBitmap(String url) {
		// The file name is the URL's hash code, so each URL maps to one fixed file.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap b = decodeFile(f);
		if (b != null) {
			return b;
		}
		HttpURLConnection conn = null;
		try {
			URL imageUrl = new URL(adHttpBean.serverUrl(url));
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// Any status other than 200 gives null, and nothing is written to the cache.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Downloads to a temp name unique per thread and renames it onto the cache file only
			// after it decodes, so a partial or non-image download is never stored under the final
			// name.
			File tmp = new File(cacheDir, f.getName() + "." + Thread.currentThread().getId() + ".tmp");
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmp);
			try {
				copyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
			b = decodeFile(tmp);
			if (b != null) {
				tmp.renameTo(f);
			} else {
				tmp.delete();
			}
			return b;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 解码图片文件，长宽超过REQUIRED_SIZE时缩小；文件不存在或不是图片时返回null */
	private static Bitmap decodeFile(File f) {
		if (!f.exists()) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		// The bounds-only pass reads the size without allocating pixels; a non-positive size means
		// the file is not a decodable image.
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		int width = o.outWidth, height = o.outHeight;
		int scale = 1;
		// Halves while both sides stay at least REQUIRED_SIZE after halving: 1300x900 becomes
		// 650x450 with scale 2, then stops since 225 < 300.
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getPath(), o2);
	}

	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[8 * 1024];
		int count;
		while ((count = is.read(bytes)) != -1) {
			os.write(bytes, 0, count);
		}
	}
}
