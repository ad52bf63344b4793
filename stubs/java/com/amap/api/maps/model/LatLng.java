// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps.model;

/** A point in degrees. */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
