// Stand-in for the AMap maps SDK's OfflineMapCity: a city whose offline map is on the device.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	private final String city;

	OfflineMapCity(String city) {
		this.city = city;
	}

	/** Full name, e.g. "杭州市". */
	public String getCity() {
		return city;
	}
}
