// Stand-in for the AMap 3D map SDK's offline-map manager (com.amap.api.maps.offlinemap): the map SDK's servers
// can't be had. Its provinces and cities come from the data file offlinemap_cities.tsv beside this class; a
// started download fetches nothing: one city at a time, it steps its progress on the main thread's clock and
// reports each step and the completion to the listener, and the city then stands in the downloaded list (kept
// in the app's files dir).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineMapManager {

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String downName);
	}

	private static final String DATA_FILE = "offlinemap_cities.tsv";
	/** Time per 10% of a city's download. */
	private static final long STEP_MILLIS = 100;

	private final OfflineMapDownloadListener listener;
	private final File downloadedFile;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final ArrayList<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	private final ArrayDeque<OfflineMapCity> queue = new ArrayDeque<OfflineMapCity>();
	private OfflineMapCity current;
	private boolean destroyed;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		this.downloadedFile = new File(new File(context.getFilesDir(), "amap_offline"), "downloaded.txt");
		readCities();
		try {
			if (downloadedFile.exists()) {
				for (String name : Files.readAllLines(downloadedFile.toPath(), StandardCharsets.UTF_8)) {
					OfflineMapCity city = findCity(name);
					if (city != null) {
						city.state = OfflineMapStatus.SUCCESS;
						city.completeCode = 100;
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + downloadedFile, e);
		}
	}

	private void readCities() {
		Map<String, OfflineMapProvince> byName = new LinkedHashMap<String, OfflineMapProvince>();
		try (InputStream in = OfflineMapManager.class.getResourceAsStream(DATA_FILE)) {
			if (in == null) {
				throw new IllegalStateException(DATA_FILE + " is not on the classpath");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] cols = line.split("\t");
				OfflineMapProvince province = byName.get(cols[0]);
				if (province == null) {
					province = new OfflineMapProvince(cols[0]);
					byName.put(cols[0], province);
				}
				province.getCityList().add(new OfflineMapCity(cols[1], Long.parseLong(cols[2])));
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + DATA_FILE, e);
		}
		provinces.addAll(byName.values());
	}

	private OfflineMapCity findCity(String name) {
		for (OfflineMapProvince province : provinces) {
			for (OfflineMapCity city : province.getCityList()) {
				if (city.getCity().equals(name)) {
					return city;
				}
			}
		}
		return null;
	}

	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		return provinces;
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		ArrayList<OfflineMapCity> downloaded = new ArrayList<OfflineMapCity>();
		for (OfflineMapProvince province : provinces) {
			for (OfflineMapCity city : province.getCityList()) {
				if (city.getState() == OfflineMapStatus.SUCCESS) {
					downloaded.add(city);
				}
			}
		}
		return downloaded;
	}

	/** Queues the city's download; one already queued, running or done is left as it is. */
	public void downloadByCityName(String cityName) throws AMapException {
		final OfflineMapCity city = findCity(cityName);
		if (city == null) {
			throw new AMapException("无此城市的离线地图：" + cityName);
		}
		if (city.getState() != OfflineMapCity.NOT_DOWNLOADED) {
			return;
		}
		city.state = OfflineMapStatus.WAITING;
		queue.add(city);
		main.post(() -> {
			if (!destroyed) {
				listener.onDownload(OfflineMapStatus.WAITING, 0, city.getCity());
			}
		});
		if (current == null) {
			startNext();
		}
	}

	private void startNext() {
		current = queue.poll();
		if (current != null) {
			step(current, 0);
		}
	}

	/** One step of the city's download, STEP_MILLIS from now: 10% more, or done at 100%. */
	private void step(final OfflineMapCity city, final int percent) {
		main.postDelayed(() -> {
			if (percent < 100) {
				city.state = OfflineMapStatus.LOADING;
				city.completeCode = percent;
				listener.onDownload(OfflineMapStatus.LOADING, percent, city.getCity());
				step(city, percent + 10);
				return;
			}
			downloadedFile.getParentFile().mkdirs();
			try (Writer out = new OutputStreamWriter(new FileOutputStream(downloadedFile, true),
					StandardCharsets.UTF_8)) {
				out.write(city.getCity() + "\n");
			} catch (IOException e) {
				throw new IllegalStateException("cannot write " + downloadedFile, e);
			}
			city.state = OfflineMapStatus.SUCCESS;
			city.completeCode = 100;
			listener.onDownload(OfflineMapStatus.SUCCESS, 100, city.getCity());
			startNext();
		}, STEP_MILLIS);
	}

	/** Stops the running and queued downloads; the listener hears nothing more. */
	public void destroy() {
		destroyed = true;
		main.removeCallbacksAndMessages(null);
	}
}
