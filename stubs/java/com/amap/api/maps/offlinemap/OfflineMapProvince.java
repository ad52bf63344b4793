// Stand-in for the AMap 3D map SDK's offline-map province (com.amap.api.maps.offlinemap): the map SDK's servers
// can't be had, so OfflineMapManager here reads the provinces and their cities from offlinemap_cities.tsv.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
	private final String provinceName;
	private final ArrayList<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

	OfflineMapProvince(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public ArrayList<OfflineMapCity> getCityList() {
		return cityList;
	}
}
