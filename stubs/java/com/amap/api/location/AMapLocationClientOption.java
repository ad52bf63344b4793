// Stand-in for the AMap location SDK (com.amap.api.location): how often and how precisely to locate.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
	long interval = 2000;
	boolean needAddress = true;

	public void setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
