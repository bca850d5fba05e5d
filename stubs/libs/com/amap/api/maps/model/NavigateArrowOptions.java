// Stand-in for the AMap maps SDK's NavigateArrowOptions: an arrow along points, with a width.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigateArrowOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width = 10;

	public NavigateArrowOptions add(LatLng... points) {
		this.points.addAll(Arrays.asList(points));
		return this;
	}

	public NavigateArrowOptions width(float width) {
		this.width = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}
}
