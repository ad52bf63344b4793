package ydxgy.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The tables of the stand-in server. A table is seeded from {@code <data>/<table>.json} (a JSON array of
 * objects); once anything is written to it, {@code <store>/<table>.jsonl} holds the whole live table (one
 * JSON object a line) and the seed is no longer read. Uploaded files go to {@code <store>/files/} and are
 * listed in the table "files". Every value is kept as a string. Callers hold the Store's lock.
 */
final class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final File dataDir, storeDir, filesDir;
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	Store(File dataDir, File storeDir) {
		this.dataDir = dataDir;
		this.storeDir = storeDir;
		this.filesDir = new File(storeDir, "files");
		filesDir.mkdirs();
	}

	/** The live rows of a table (not a copy). */
	List<Map<String, String>> rows(String table) throws IOException {
		List<Map<String, String>> t = tables.get(table);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			File live = live(table), seed = new File(dataDir, table + ".json");
			if (live.exists()) {
				for (String line : Files.readAllLines(live.toPath(), StandardCharsets.UTF_8))
					if (line.trim().length() > 0)
						t.add(row(JsonParser.parseString(line).getAsJsonObject()));
			} else if (seed.exists()) {
				JsonArray a = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()),
						StandardCharsets.UTF_8)).getAsJsonArray();
				for (JsonElement e : a)
					t.add(row(e.getAsJsonObject()));
			}
			tables.put(table, t);
		}
		return t;
	}

	void insert(String table, Map<String, String> row) throws IOException {
		List<Map<String, String>> t = rows(table);
		t.add(row);
		if (!live(table).exists()) {
			save(table);
			return;
		}
		Writer w = new OutputStreamWriter(new FileOutputStream(live(table), true), StandardCharsets.UTF_8);
		try {
			w.write(GSON.toJson(row) + "\n");
		} finally {
			w.close();
		}
	}

	/** Rewrites the whole table after rows were changed in place. */
	void save(String table) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rows(table))
			sb.append(GSON.toJson(r)).append('\n');
		storeDir.mkdirs();
		File tmp = new File(storeDir, table + ".jsonl.tmp");
		Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		Files.move(tmp.toPath(), live(table).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	/** Keeps an uploaded file under a new id (the app's photo_id) and returns its "files" row. */
	Map<String, String> saveFile(Request.Upload u, String table) throws IOException {
		String id = newId();
		String stored = id + "_" + u.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
		Files.write(new File(filesDir, stored).toPath(), u.data);
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("photo_id", id);
		f.put("file_name", u.fileName);
		f.put("stored_name", stored);
		f.put("part", u.part);
		f.put("table", table);
		f.put("size", String.valueOf(u.data.length));
		f.put("upload_time", now());
		insert("files", f);
		return f;
	}

	/** The file of a photo_id: an upload, or a seed photo data/photos/<id>.jpg; null when unknown. */
	File file(String id) throws IOException {
		if (id == null || id.isEmpty() || id.contains("/") || id.contains("\\") || id.contains(".."))
			return null;
		for (Map<String, String> f : rows("files"))
			if (id.equals(f.get("photo_id")))
				return new File(filesDir, f.get("stored_name"));
		for (String ext : new String[] { ".jpg", ".png" }) {
			File seed = new File(new File(dataDir, "photos"), id + ext);
			if (seed.isFile())
				return seed;
		}
		return null;
	}

	private File live(String table) {
		return new File(storeDir, table + ".jsonl");
	}

	private static Map<String, String> row(JsonObject o) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : o.entrySet())
			r.put(e.getKey(), Request.text(e.getValue()));
		return r;
	}

	static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
