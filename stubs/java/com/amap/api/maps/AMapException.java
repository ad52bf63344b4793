// Stand-in for the AMap 3D map SDK's checked exception (com.amap.api.maps.AMapException), thrown here by the
// offline-map stand-in (offlinemap/OfflineMapManager) when a download is asked for a city it doesn't list.
package com.amap.api.maps;

public class AMapException extends Exception {
	private final String errorMessage;

	public AMapException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
