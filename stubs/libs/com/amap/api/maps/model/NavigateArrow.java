// Stand-in for the AMap maps SDK's NavigateArrow: an arrow on the map; remove() takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public class NavigateArrow {
	private final NavigateArrowOptions options;
	private final List<NavigateArrowOptions> onMap;

	public NavigateArrow(NavigateArrowOptions options, List<NavigateArrowOptions> onMap) {
		this.options = options;
		this.onMap = onMap;
	}

	public void remove() {
		onMap.remove(options);
	}
}
