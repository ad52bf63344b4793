// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps.model;

/** An icon for a marker or the location dot, given as a drawable resource. */
public class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource id; read by the map view to draw the icon. */
	public int getResourceId() {
		return resourceId;
	}
}
