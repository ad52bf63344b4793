// Stand-in for the AMap 3D map SDK's offline-map states (com.amap.api.maps.offlinemap): the map SDK's servers
// can't be had, so OfflineMapManager here plays the downloads and reports these states.
package com.amap.api.maps.offlinemap;

public class OfflineMapStatus {
	public static final int LOADING = 0;
	public static final int WAITING = 2;
	public static final int SUCCESS = 4;
}
