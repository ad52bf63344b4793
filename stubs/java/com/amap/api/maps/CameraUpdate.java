// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A change of the camera, made by CameraUpdateFactory: a new target, a new zoom, or both. */
public class CameraUpdate {
	/** null: the target stays. */
	final LatLng target;
	/** NaN: the zoom stays. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
