// Stand-in for the AMap location SDK's AMapLocation: one fix (position, city, district, error).
package com.amap.api.location;

public class AMapLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String district;
	private final int errorCode;
	private final String errorInfo;

	/**
	 * Package-private here, so only this package's client builds fixes; the SDK class has public
	 * constructors.
	 */
	AMapLocation(double latitude, double longitude, String city, String district, int errorCode, String errorInfo) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.district = district;
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	/** 0 means a good fix. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
