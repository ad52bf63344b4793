// Stand-in for the AMap location SDK (com.amap.api.location): the served jar reaches for AMap's servers, which
// can't be had here. This client takes fixes from the platform's LocationManager (GPS, or the network provider
// unless only device sensors are asked for) and hands them on as AMapLocation; the address comes from the
// platform's Geocoder where one is present.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
	private final Context context;
	private final LocationManager manager;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	private final LocationListener platformListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		boolean any = false;
		for (String provider : providers()) {
			try {
				if (manager.isProviderEnabled(provider)) {
					manager.requestLocationUpdates(provider, option.interval, 0, platformListener, Looper.getMainLooper());
					any = true;
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						deliver(last);
					}
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: try the next one
			}
		}
		if (!any && listener != null) {
			AMapLocation failed = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
			failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
			listener.onLocationChanged(failed);
		}
	}

	public void stopLocation() {
		manager.removeUpdates(platformListener);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private String[] providers() {
		return option.mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
				? new String[] { LocationManager.GPS_PROVIDER }
				: new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	}

	private void deliver(Location location) {
		if (listener == null) {
			return;
		}
		AMapLocation fix = new AMapLocation(location);
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address a = list.get(0);
					fix.setAddress(a.getAddressLine(0) == null ? "" : a.getAddressLine(0));
					fix.setCity(a.getLocality() == null ? "" : a.getLocality());
				}
			} catch (Exception e) {
				// no geocoder service: the fix stays without an address
			}
		}
		listener.onLocationChanged(fix);
	}
}
