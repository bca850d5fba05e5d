// Stand-in for the AMap maps SDK's AMapException: a map operation the SDK refuses.
package com.amap.api.maps;

public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
