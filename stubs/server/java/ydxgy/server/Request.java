package ydxgy.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One request to the stand-in server, parsed from the app's wire format:
 * a form field (or multipart text part) {@code jsondata} holding
 * {"currPageIndex":0,"pageSize":15,"reqtype":"query","fields":{...},"files":{...}},
 * plus multipart file parts (file1..fileN, video1).
 * Without jsondata the plain form fields are taken as the fields.
 */
final class Request {

	/** An uploaded file part. */
	static final class Upload {
		final String part, fileName;
		final byte[] data;

		Upload(String part, String fileName, byte[] data) {
			this.part = part;
			this.fileName = fileName;
			this.data = data;
		}
	}

	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	/** 0-based page; size <= 0 means all rows */
	int page, size;
	/** "query" / "store" for cybercafe requests, null for the beans */
	String reqtype;

	boolean isCyber() {
		return reqtype != null;
	}

	String get(String name) {
		String v = fields.get(name);
		return v == null ? "" : v;
	}

	static Request parse(String query, String contentType, InputStream body) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		Request r = new Request();
		if (query != null)
			parseForm(query, form);
		byte[] data = readAll(body);
		String ct = contentType == null ? "" : contentType;
		if (ct.toLowerCase().startsWith("multipart/")) {
			parseMultipart(data, boundary(ct), form, r.uploads);
		} else if (data.length > 0) {
			parseForm(new String(data, StandardCharsets.UTF_8), form);
		}
		String json = form.remove("jsondata");
		if (json != null && json.startsWith("%"))
			json = URLDecoder.decode(json, "UTF-8"); // multipart text parts carry the form-encoded json
		if (json != null && json.trim().length() > 0) {
			JsonObject o = JsonParser.parseString(json).getAsJsonObject();
			r.page = intOf(o.get("currPageIndex"));
			r.size = intOf(o.get("pageSize"));
			if (o.has("reqtype"))
				r.reqtype = o.get("reqtype").getAsString();
			if (o.has("fields") && o.get("fields").isJsonObject())
				for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("fields").entrySet())
					r.fields.put(e.getKey(), text(e.getValue()));
		} else {
			String p = form.remove("currPageIndex"), s = form.remove("pageSize");
			r.page = p == null ? 0 : parseInt(p);
			r.size = s == null ? 0 : parseInt(s);
			r.fields.putAll(form);
		}
		return r;
	}

	static String text(JsonElement e) {
		if (e == null || e.isJsonNull())
			return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int intOf(JsonElement e) {
		return e == null || e.isJsonNull() ? 0 : parseInt(e.getAsString());
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** The boundary exactly as the header gives it; the app's own one starts with "--". */
	private static String boundary(String contentType) throws IOException {
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				String b = p.substring(9).trim();
				if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\""))
					b = b.substring(1, b.length() - 1);
				return b;
			}
		}
		throw new IOException("multipart without boundary");
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
			Map<String, Upload> uploads) throws IOException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break; // closing delimiter
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
				end -= 2;
			else if (end >= 1 && body[end - 1] == '\n')
				end -= 1;
			readPart(body, start, end, form, uploads);
			pos = next;
		}
	}

	private static void readPart(byte[] body, int start, int end, Map<String, String> form,
			Map<String, Upload> uploads) throws IOException {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int skip = 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			skip = 2;
		}
		if (headEnd < 0 || headEnd > end)
			return;
		String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null, fileName = null;
		for (String line : head.split("\r?\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:"))
				continue;
			name = param(line, "name");
			fileName = param(line, "filename");
		}
		if (name == null)
			return;
		int from = headEnd + skip;
		byte[] content = new byte[Math.max(0, end - from)];
		System.arraycopy(body, from, content, 0, content.length);
		if (fileName != null) {
			if (content.length > 0) // parts with no data are ignored
				uploads.put(name, new Upload(name, baseName(fileName), content));
		} else {
			form.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	private static String param(String header, String key) {
		for (String p : header.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2)
					v = v.substring(1, v.length() - 1);
				return v;
			}
		}
		return null;
	}

	private static String baseName(String f) {
		int i = Math.max(f.lastIndexOf('/'), f.lastIndexOf('\\'));
		return i >= 0 ? f.substring(i + 1) : f;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r')
			i++;
		if (i < b.length && b[i] == '\n')
			i++;
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
