/*
 * Stand-in for the app's JSP backend ("xgyservice" on 203.0.113.10:8084, 203.0.113.1:8084 and
 * 203.0.113.10:9080), which can't be had. The app maps those three hosts to this one server (system property
 * ydxgy.server, see andr.data.adHttpBean.serverUrl), so only paths matter here:
 *   /xgyservice/newencrypt/<name>.jsp and /xgyservice/<name>.jsp   JSON endpoints (Routes)
 *   /xgyservice/newencrypt/xgy_image.jsp?photo_id=<id>             uploaded photos and videos
 *   /xgyservice/apk/<file>                                           static files (help page, manual, apk)
 * Requests: POST with a form field jsondata (or multipart with jsondata plus file parts). Replies:
 * {"code":"0","des":"…","pageCount":n,"recordCount":n,"datas":[{…}],"ext":[]}, values all strings.
 * Seed data comes from plain JSON files (stubs/server/data), live data is kept in the store directory.
 * Only the JDK's com.sun.net.httpserver and gson are used; it binds to 127.0.0.1 only.
 */
package ydxgy.server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
	private static final String ROOT = "/xgyservice/", JSP = "/xgyservice/newencrypt/";

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store;
	private final Routes routes;
	private final File staticDir;

	private StubServer(HttpServer http, File dataDir, File storeDir) {
		this.http = http;
		this.store = new Store(dataDir, storeDir);
		this.routes = new Routes(store);
		this.staticDir = new File(dataDir, "apk");
		this.executor = Executors.newFixedThreadPool(4);
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) over the given data and store directories. */
	public static StubServer start(int port, File dataDir, File storeDir) throws IOException {
		if (!new File(dataDir, "accounts.json").isFile())
			throw new IOException("no data files in " + dataDir.getAbsolutePath());
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		StubServer s = new StubServer(http, dataDir, storeDir);
		http.start();
		return s;
	}

	/** e.g. http://127.0.0.1:54321 */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String path = uri.getPath();
		if (path.startsWith(ROOT + "apk/")) {
			serveStatic(ex, path.substring((ROOT + "apk/").length()));
			return;
		}
		if (path.equals(JSP + "xgy_image.jsp")) {
			Map<String, String> q = new HashMap<String, String>();
			if (uri.getRawQuery() != null)
				Request.parseForm(uri.getRawQuery(), q);
			File f;
			synchronized (store) {
				f = store.file(q.get("photo_id"));
			}
			if (f == null || !f.isFile())
				send(ex, 404, "text/plain; charset=UTF-8", "no such photo".getBytes(StandardCharsets.UTF_8));
			else
				sendFile(ex, f);
			return;
		}
		String name = null;
		if (path.startsWith(JSP) && path.endsWith(".jsp"))
			name = path.substring(JSP.length(), path.length() - 4);
		else if (path.startsWith(ROOT) && path.endsWith(".jsp"))
			name = "/" + path.substring(ROOT.length(), path.length() - 4);
		Routes.Route rt = name == null ? null : Routes.TABLE.get(name);
		if (rt == null) {
			send(ex, 404, "text/plain; charset=UTF-8", ("unknown path " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Request rq = Request.parse(uri.getRawQuery(),
				ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
		Map<String, Object> reply;
		synchronized (store) {
			reply = routes.handle(rt, rq);
		}
		send(ex, 200, "application/json; charset=UTF-8", Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** /xgyservice/apk/<file> from data/apk; a "Range: bytes=a-b" request gets 206 (the apk download resumes). */
	private void serveStatic(HttpExchange ex, String file) throws IOException {
		File f = new File(staticDir, file);
		if (file.isEmpty() || file.contains("/") || file.contains("\\") || file.startsWith(".") || !f.isFile()) {
			send(ex, 404, "text/plain; charset=UTF-8", ("no file " + file).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		long len = f.length();
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] ab = range.substring(6).trim().split("-", -1);
			try {
				long a = ab[0].isEmpty() ? len - Long.parseLong(ab[1]) : Long.parseLong(ab[0]);
				long b = ab[0].isEmpty() || ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(ab[1]));
				if (a < 0 || a > b) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
					send(ex, 416, "text/plain", new byte[0]);
					return;
				}
				byte[] part = new byte[(int) (b - a + 1)];
				RandomAccessFile raf = new RandomAccessFile(f, "r");
				try {
					raf.seek(a);
					raf.readFully(part);
				} finally {
					raf.close();
				}
				ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + len);
				ex.getResponseHeaders().set("Accept-Ranges", "bytes");
				send(ex, 206, contentType(f.getName()), part);
				return;
			} catch (NumberFormatException e) {
				// not a range we understand: send the whole file
			}
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		sendFile(ex, f);
	}

	private void sendFile(HttpExchange ex, File f) throws IOException {
		send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".gif"))
			return "image/gif";
		if (n.endsWith(".mp4"))
			return "video/mp4";
		if (n.endsWith(".3gp"))
			return "video/3gpp";
		if (n.endsWith(".html") || n.endsWith(".htm"))
			return "text/html; charset=UTF-8";
		if (n.endsWith(".mht") || n.endsWith(".mhtml"))
			return "multipart/related";
		if (n.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Usage: StubServer [--port N] [--data DIR] [--store DIR] */
	public static void main(String[] args) throws IOException {
		int port = 8090;
		File data = new File("stubs/server/data"), storeDir = new File("target/server-store");
		if (args.length % 2 != 0)
			throw new IllegalArgumentException("usage: StubServer [--port N] [--data DIR] [--store DIR]");
		for (int i = 0; i < args.length; i += 2) {
			if ("--port".equals(args[i]))
				port = Integer.parseInt(args[i + 1]);
			else if ("--data".equals(args[i]))
				data = new File(args[i + 1]);
			else if ("--store".equals(args[i]))
				storeDir = new File(args[i + 1]);
			else
				throw new IllegalArgumentException("usage: StubServer [--port N] [--data DIR] [--store DIR]");
		}
		final StubServer s = start(port, data, storeDir);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				s.stop();
			}
		});
		System.out.println("StubServer " + s.baseUrl() + "  (data " + data.getAbsolutePath() + ", store "
				+ storeDir.getAbsolutePath() + ")");
	}
}
