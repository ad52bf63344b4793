// Stand-in for the AMap location SDK (com.amap.api.location): a fix taken from the platform's LocationManager.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	/** 0 means a valid fix */
	public static final int LOCATION_SUCCESS = 0;
	/** no provider could give a fix */
	public static final int ERROR_CODE_FAILURE_LOCATION = 12;

	private int errorCode = LOCATION_SUCCESS;
	private String address = "";
	private String city = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
