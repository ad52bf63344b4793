// Stand-in for the AMap location SDK (com.amap.api.location): the served jar reaches for AMap's servers, which
// can't be had here. This stand-in takes fixes from the platform's LocationManager instead.
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
