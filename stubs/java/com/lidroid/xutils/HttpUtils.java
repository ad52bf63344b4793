// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: HttpUtils.download, a file download
// over HttpURLConnection on a background thread, with its callbacks delivered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import andr.data.adHttpBean;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class HttpUtils {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/** At most one onLoading per this many ms, besides the last one. */
	private static final long LOADING_INTERVAL = 200;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils() {
	}

	/**
	 * Downloads url into the file target.
	 * @param autoResume a partly downloaded target is continued with a Range request
	 * @param autoRename when done, the file takes the name the response gives (Content-Disposition) or the
	 *        last part of the url path, in target's folder; the callback gets the file under its final name
	 */
	public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
			final RequestCallBack<File> callBack) {
		final String realUrl = adHttpBean.serverUrl(url);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(realUrl, new File(target), autoResume, autoRename, callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils-download");
		thread.start();
	}

	private File fetch(String url, File file, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) throws HttpException {
		HttpURLConnection conn = null;
		try {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long start = (autoResume && file.isFile()) ? file.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int status = conn.getResponseCode();
			boolean append;
			if (status == HttpURLConnection.HTTP_PARTIAL && start > 0) {
				append = true;
			} else if (status == 416 && start > 0) {
				// Range Not Satisfiable: the part already on disk is the whole file
				return autoRename ? rename(file, conn, url) : file;
			} else if (status >= 200 && status < 300) {
				append = false;
				start = 0;
			} else {
				throw new HttpException("HTTP " + status + " " + conn.getResponseMessage());
			}
			long length = conn.getContentLengthLong();
			final long total = length >= 0 ? start + length : -1;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, append);
			try {
				byte[] buf = new byte[8192];
				long current = start;
				long lastReport = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (total > 0 && (now - lastReport >= LOADING_INTERVAL || current == total)) {
						lastReport = now;
						postLoading(callBack, total, current);
					}
				}
				if (total > 0 && current < total) {
					throw new HttpException("download ended at " + current + " of " + total + " bytes");
				}
			} finally {
				out.close();
				in.close();
			}
			return autoRename ? rename(file, conn, url) : file;
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	/** Renames the finished file after the response; keeps it as it is when no name is found or taken. */
	private static File rename(File file, HttpURLConnection conn, String url) {
		String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
		if (name == null) {
			String path = conn.getURL().getPath();
			if (path == null || path.length() == 0) {
				path = url;
			}
			name = path.substring(path.lastIndexOf('/') + 1);
			try {
				name = URLDecoder.decode(name, "UTF-8");
			} catch (Exception e) {
				// keep the name as it is in the url
			}
		}
		if (name.length() == 0 || name.contains("/") || name.equals(file.getName())) {
			return file;
		}
		File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
		if (renamed.exists() || !file.renameTo(renamed)) {
			return file;
		}
		return renamed;
	}

	private static String fileNameOf(String contentDisposition) {
		if (contentDisposition == null) {
			return null;
		}
		for (String part : contentDisposition.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("filename=")) {
				String name = part.substring("filename=".length()).trim();
				if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
					name = name.substring(1, name.length() - 1);
				}
				return name.length() > 0 ? name : null;
			}
		}
		return null;
	}
}
