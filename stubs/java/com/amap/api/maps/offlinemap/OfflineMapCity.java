// Stand-in for the AMap 3D map SDK's offline-map city (com.amap.api.maps.offlinemap): the map SDK's servers
// can't be had, so OfflineMapManager here reads the cities from offlinemap_cities.tsv and keeps their download
// state and progress up to date on the main thread.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	/** Not downloaded; not one of OfflineMapStatus's states. */
	static final int NOT_DOWNLOADED = -100;

	private final String city;
	private final long size;
	int state = NOT_DOWNLOADED;
	int completeCode;

	OfflineMapCity(String city, long size) {
		this.city = city;
		this.size = size;
	}

	public String getCity() {
		return city;
	}

	/** Size of the city's offline map in bytes. */
	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	/** Download progress in percent. */
	public int getcompleteCode() {
		return completeCode;
	}
}
