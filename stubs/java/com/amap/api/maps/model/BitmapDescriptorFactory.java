// Stand-in for the AMap 3D map SDK (com.amap.api.maps), whose renderer is native Android code that cannot
// load on the JVM: a plain map that keeps markers, camera and listeners and draws them as dots.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
