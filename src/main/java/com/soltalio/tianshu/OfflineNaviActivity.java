/*
 * Shows a scenic area on the map and points from the user's live position to one destination spot.
 * onCreate reads the area object and the destination's coorX (longitude) and coorY (latitude) from
 * the intent, prepares the camera bounds, and starts location updates only when all three are
 * present. Once the map loads, onMapLoaded moves the camera and draws the area outline, the roads
 * and the destination marker. Each later location fix redraws the user's marker and an arrow to
 * the destination. The activity's lifecycle callbacks are passed on to the MapView.
 */
package com.soltalio.tianshu;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.NavigateArrow;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.soltalio.tianshu.json.type.ScenicAreaVo;

import java.util.ArrayList;

public class OfflineNaviActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
		AMap.OnMapLoadedListener {
	private MapView mapView;
	private TextView title_name;
	private LinearLayout ll_title_return;

	private String coorX, coorY;

	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";
	public static final String COORX = "coorX";
	public static final String COORY = "coorY";
	private ScenicAreaVo scenicAreaVo;
	/**
	 * Created in initLocation only when the navigation data is complete, so it may stay null;
	 * onDestroy checks for that before destroying it.
	 */
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	private AMap aMap;
	private CameraUpdate update;
	// The last fix's marker and arrow, replaced by each new fix.
	private Marker locationMarker;
	private NavigateArrow locationArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_navi);
		mapView = (MapView) findViewById(R.id.offline_navi_map);
		// Passed to the MapView before initMap calls getMap, since the MapView needs its own
		// onCreate first.
		mapView.onCreate(savedInstanceState);

		scenicAreaVo = (ScenicAreaVo) getIntent().getSerializableExtra(PARAM_SCENIC_AREA_VO);
		coorX = getIntent().getStringExtra(COORX);
		coorY = getIntent().getStringExtra(COORY);

		initView();
		// initMap runs before initLocation so that aMap is set before any fix reaches
		// onLocationChanged, which draws on it.
		initMap();
		if (scenicAreaVo != null && !TextUtils.isEmpty(coorX) && !TextUtils.isEmpty(coorY)) {
			initLocation();
		} else {
			Toast.makeText(this, "导航失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("导航");

		Toast.makeText(this, "正在定位...", Toast.LENGTH_SHORT).show();
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
		}
		// Without area data, update stays null and the map shows no area.
		if (scenicAreaVo == null) {
			return;
		}
		// Area edges are stored as strings: X values are longitudes and Y values latitudes, while
		// LatLng takes latitude first. For example, left 116.0, bottom 39.8, right 116.2 and top
		// 40.0 give corners (39.8, 116.0) and (40.0, 116.2).
		LatLng bottomLeft = new LatLng(Double.valueOf(scenicAreaVo.getCoorYBottom()), Double.valueOf(scenicAreaVo
				.getCoorXLeft()));
		LatLng topRight = new LatLng(Double.valueOf(scenicAreaVo.getCoorYTop()), Double.valueOf(scenicAreaVo.getCoorXRight()));
		// The bounds update keeps a padding of 10 around the box. It is only stored here and is
		// applied in onMapLoaded once the map is ready.
		update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(bottomLeft).include(topRight).build(), 10);
	}

	private void initLocation() {
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(false);
		// In continuous mode with a 2000 ms interval, onLocationChanged is called about every two
		// seconds until onDestroy destroys the client.
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationOption = null;
		}
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		// 如果要设置定位的默认状态，可以在此处进行设置
		try {
			// Any exception from the camera move is caught and printed, so the outline, roads and
			// marker below are still drawn.
			aMap.moveCamera(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 地图载完成后添加界标
		drawOutline();
		addRoads();
		// 加载经维度信息
		addMarkersToMap();
	}

	private void drawOutline() {
		if (scenicAreaVo == null || TextUtils.isEmpty(scenicAreaVo.getPolygonOutline())) {
			return;
		}
		// The outline is a semicolon-separated list of "longitude,latitude" pairs. For example,
		// "116.1, 39.9;116.2,39.8" becomes points (39.9, 116.1) and (39.8, 116.2) after trimming.
		// A pair with no comma or a non-number throws. The points are joined in order as an open
		// blue line, not a filled polygon.
		String[] outlines = scenicAreaVo.getPolygonOutline().split(";");
		PolylineOptions polylineOptions = new PolylineOptions();
		for (String s : outlines) {
			String[] outLatLngS = s.split(",");
			double outLon = Double.valueOf(outLatLngS[0].trim());
			double outLat = Double.valueOf(outLatLngS[1].trim());
			polylineOptions.add(new LatLng(outLat, outLon));
		}
		polylineOptions.color(Color.BLUE);
		aMap.addPolyline(polylineOptions);
	}

	private void addRoads() {
		if (scenicAreaVo == null || scenicAreaVo.getRoads() == null) {
			return;
		}
		// Each road string uses the same pair format as the outline and becomes its own yellow
		// polyline, so separate roads are not joined to each other.
		String[] roads = scenicAreaVo.getRoads();
		for (String road : roads) {
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(Color.YELLOW);
			String[] roadPoints = road.split(";");
			for (String s : roadPoints) {
				String[] roadPoinLatLng = s.split(",");
				double outLon = Double.valueOf(roadPoinLatLng[0].trim());
				double outLat = Double.valueOf(roadPoinLatLng[1].trim());
				polylineOptions.add(new LatLng(outLat, outLon));
			}
			aMap.addPolyline(polylineOptions);
		}
	}

	private void addMarkersToMap() {
		if (scenicAreaVo != null && !TextUtils.isEmpty(coorX) && !TextUtils.isEmpty(coorY)) {
			ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
			// The same swap as for the bounds applies: coorY is passed as the latitude and coorX
			// as the longitude.
			LatLng spotSite = new LatLng(Double.valueOf(coorY), Double.valueOf(coorX));
			MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f).position(spotSite)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_spot_site)).draggable(true).period(50);
			markerOptionlst.add(markerOption1);
			aMap.addMarkers(markerOptionlst, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a successful fix. A null location or any other code only shows
		// the toast and leaves the previous marker and arrow on the map.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			// The marker and arrow are set together below, so a non-null marker means an earlier
			// fix also drew an arrow.
			if (locationMarker != null) {
				locationMarker.remove();
				locationArrow.remove();
			}
			LatLng myPosition = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(myPosition)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_spot_site)).draggable(true)
					.period(50);
			locationMarker = aMap.addMarker(markerOptions);

			LatLng spotSite = new LatLng(Double.valueOf(coorY), Double.valueOf(coorX));
			// The arrow is a straight segment of width 10 from the fix to the destination. It
			// shows direction only, not a routed path.
			locationArrow = aMap.addNavigateArrow(new NavigateArrowOptions().add(myPosition, spotSite).width(10));
		} else {
			Toast.makeText(this, "定位失败，确保已经打开GPS，并站在空旷的位置", Toast.LENGTH_LONG).show();
		}
	}
}
