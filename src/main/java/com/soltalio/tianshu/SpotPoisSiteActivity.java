/*
 * Shows one location on an AMap map, centred on a single marker, from coordinate strings passed in
 * the intent. The MapView must receive every lifecycle call (create, resume, pause, save and
 * destroy) forwarded from this activity. With either coordinate missing, the map is shown without
 * a marker.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * 在地图上显示一个设施的位置（有网络时）
 */
public class SpotPoisSiteActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private MapView mapView;
	private AMap aMap;

	/**
	 * These are kept as text from the intent and parsed only when the marker is placed.
	 */
	private String coorX, coorY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spot_pois_site);
		mapView = (MapView) findViewById(R.id.spotpoissite_navi_map);
		// 必须在 getMap 之前调用
		mapView.onCreate(savedInstanceState);

		// 与离线导航页使用相同的参数名
		coorX = getIntent().getStringExtra(OfflineNaviActivity.COORX);
		// Either value may be null if the caller omitted it; initMap checks both.
		coorY = getIntent().getStringExtra(OfflineNaviActivity.COORY);

		initView();
		// This runs after mapView.onCreate, which getMap requires.
		initMap();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("位置");
	}

	/**
	 * 以该点为中心并添加标注
	 */
	private void initMap() {
		// The map object is fetched once and reused.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Missing text skips the marker, and the map keeps its default view.
		if (TextUtils.isEmpty(coorX) || TextUtils.isEmpty(coorY)) {
			return;
		}
		// coorY 为纬度，coorX 为经度
		LatLng site = new LatLng(Double.valueOf(coorY), Double.valueOf(coorX));
		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
		// Anchor 0.5, 0.5 centres the icon on the point instead of pinning its bottom edge there.
		markerOptionlst.add(new MarkerOptions().anchor(0.5f, 0.5f).position(site)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_spot_site)));
		// true：地图移到标注处
		aMap.addMarkers(markerOptionlst, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle override forwards to the MapView after the superclass call.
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
		mapView.onDestroy();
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

}
