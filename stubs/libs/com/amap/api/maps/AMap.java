// Stand-in for the AMap maps SDK's AMap (the map controller of a MapView). It draws nothing; it keeps
// the polylines, markers and navigate arrows on the map (getPolylines(), getMarkers(), getArrows()), the
// camera bounds (getCameraBounds()) and the listeners. Touch input is played by clickMarker(Marker)
// (the marker listener, then the info window shows unless the listener returns true) and
// clickInfoWindow(Marker) (the info window listener, when that marker's window is shown).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final MapView view;
	private OnMapLoadedListener mapLoadedListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private boolean loadPosted;
	private boolean destroyed;
	private LatLngBounds cameraBounds;
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<NavigateArrowOptions> arrows = new ArrayList<NavigateArrowOptions>();

	AMap(MapView view) {
		this.view = view;
	}

	/** The view has a size: the map is loaded; the listener hears it once, from the main loop. */
	void laidOut() {
		if (loadPosted) {
			return;
		}
		loadPosted = true;
		view.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && mapLoadedListener != null) {
					mapLoadedListener.onMapLoaded();
				}
			}
		});
	}

	void destroy() {
		destroyed = true;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	/** Bounds updates need the map's size, as on a device: before layout this throws. */
	public void moveCamera(CameraUpdate update) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			throw new IllegalStateException("地图尚未完成布局");
		}
		cameraBounds = update.getBounds();
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/** With moveToCenter the camera then frames all the markers added here. */
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (MarkerOptions o : options) {
			added.add(addMarker(o));
			builder.include(o.getPosition());
		}
		if (moveToCenter && !added.isEmpty()) {
			cameraBounds = builder.build();
		}
		return added;
	}

	public NavigateArrow addNavigateArrow(NavigateArrowOptions options) {
		arrows.add(options);
		return new NavigateArrow(options, arrows);
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<NavigateArrowOptions> getArrows() {
		return arrows;
	}

	public LatLngBounds getCameraBounds() {
		return cameraBounds;
	}

	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
			for (Marker m : markers) {
				m.hideInfoWindow();
			}
			marker.showInfoWindow();
		}
	}

	public void clickInfoWindow(Marker marker) {
		if (marker.isInfoWindowShown() && infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
