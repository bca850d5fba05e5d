// Stand-in for the AMap location SDK's AMapLocationClientOption: the settings AMapLocationClient reads.
package com.amap.api.location;

public class AMapLocationClientOption {
	/**
	 * Lacks the SDK's Battery_Saving mode; only these two can be chosen.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy, Device_Sensors
	}

	/**
	 * The mode, Wi-Fi scan and mock settings are only stored: nothing here reads them, while the
	 * SDK's positioning uses them.
	 */
	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean needAddress = true;
	private boolean onceLocation;
	private boolean wifiActiveScan = true;
	private boolean mockEnable;
	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
		this.wifiActiveScan = wifiActiveScan;
		return this;
	}

	public AMapLocationClientOption setMockEnable(boolean mockEnable) {
		this.mockEnable = mockEnable;
		return this;
	}

	/** Milliseconds between fixes when not once. */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
