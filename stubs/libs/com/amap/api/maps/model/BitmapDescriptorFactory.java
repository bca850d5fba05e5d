// Stand-in for the AMap maps SDK's BitmapDescriptorFactory: marker images from app resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
