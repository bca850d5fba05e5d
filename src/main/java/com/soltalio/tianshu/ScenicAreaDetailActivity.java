/*
 * Shows one scenic area passed in as a serialized intent extra: its text details, a guide image
 * loaded with Picasso, and an AMap map that, once loaded, is framed on the area's bounds and gets
 * an outline, roads and spot markers. onCreate creates the map view with the saved state, reads
 * the extra, binds the views, registers the map listeners, builds the camera update, and then
 * fills the text only when data is present. The activity's lifecycle callbacks are passed on to
 * the map view. The two title buttons switch between the map and the guide image, tracked by
 * showMap. Other taps open further screens that carry the same scenic area object.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.json.type.SpotVo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * <ul>
 * <li>Function:景区详情页面</li>
 * </ul>
 */
public class ScenicAreaDetailActivity extends BaseActivity implements
		OnClickListener, OnMapLoadedListener, OnMarkerClickListener,
		OnInfoWindowClickListener {

	/**
	 * 景区信息
	 */
	private ScenicAreaVo scenicAreaVo;

	private LinearLayout ll_title_return;
	private LinearLayout ll_scenicarea_detail_map;
	private Button btn_title_map;
	private Button btn_title_guidemap;
	private ImageView img_guide_map;

	private LinearLayout ll_scenicaredetail_info;

	private TextView tv_scenicaredetail_name;

	private TextView tv_scenicaredetail_location;

	private TextView tv_scenicaredetail_level;

	private TextView tv_scenicaredetail_site;

	private TextView tv_scenicaredetail_spotlist;

	/**
	 * 附近景区
	 */
	private TextView tv_scenicaredetail_nearby;

	private TextView tv_scenicaredetail_complain;

	/**
	 * Key used both to read the scenic area from the incoming intent and to attach it to every
	 * screen started from here, so those screens must read it under this key.
	 */
	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";

	/**
	 * True while the map is visible and the guide image is hidden, which is the starting layout.
	 * Each toggle button acts only when it is not already the active one, so repeated taps do
	 * nothing.
	 */
	private boolean showMap = true;
	/**
	 * 地图相关控件
	 */

	private MapView mapView;
	
	private AMap aMap;
	
	/**
	 * Built in initMap from the area's corner coordinates and applied in onMapLoaded. It stays
	 * null when no scenic area was passed in.
	 */
	private CameraUpdate update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenicareadetail);

		mapView = (MapView) findViewById(R.id.map);
		// The saved state must reach the map view before initMap calls getMap on it.
		mapView.onCreate(savedInstanceState);
		
		scenicAreaVo = (ScenicAreaVo) this.getIntent().getSerializableExtra(
				PARAM_SCENIC_AREA_VO);

		initView();
		
		// Runs even without data, so the map listeners are still registered. It returns before
		// building the camera update.
		initMap();
		
		if (scenicAreaVo != null) {
			initData();
		}
	}

	/**
	 * 初始化地图相关
	 */
	private void initMap() {
		// 初始化地图
		if (aMap == null) {
			// The null check keeps the listeners from being registered more than once on the same
			// map.
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
		}

		if (scenicAreaVo == null) {
			return;
		}

		// Y values are latitudes and X values longitudes, because LatLng takes latitude first,
		// giving the bottom-left and top-right corners. A coordinate string that is not numeric
		// throws here.
		LatLng latLngBottom = new LatLng(Double.valueOf(scenicAreaVo
				.getCoorYBottom()), Double.valueOf(scenicAreaVo.getCoorXLeft()));
		LatLng latLngTop = new LatLng(Double.valueOf(scenicAreaVo.getCoorYTop()),
				Double.valueOf(scenicAreaVo.getCoorXRight()));

		// The second argument is the padding in pixels kept around the bounds. A bounds-based
		// update needs the map laid out, which is why it is applied only in onMapLoaded.
		update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
				.include(latLngBottom).include(latLngTop).build(), 10);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle callback forwards to the map view after the superclass call, so the map
		// keeps pace with the activity.
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * Finds every view and makes this activity the click handler for the title, the two toggle
	 * buttons, the info panel and the three link texts. The guide image is not clickable.
	 */
	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);

		ll_scenicarea_detail_map = (LinearLayout) this
				.findViewById(R.id.ll_scenicarea_detail_map);
		btn_title_map = (Button) this.findViewById(R.id.btn_title_map);
		btn_title_map.setOnClickListener(this);

		btn_title_guidemap = (Button) this
				.findViewById(R.id.btn_title_guidemap);
		btn_title_guidemap.setOnClickListener(this);
		
		img_guide_map = (ImageView) this
				.findViewById(R.id.img_guide_map);

		ll_scenicaredetail_info = (LinearLayout) findViewById(R.id.ll_scenicaredetail_info);
		ll_scenicaredetail_info.setOnClickListener(this);

		tv_scenicaredetail_name = (TextView) findViewById(R.id.tv_scenicaredetail_name);

		tv_scenicaredetail_location = (TextView) findViewById(R.id.tv_scenicaredetail_location);
		
		tv_scenicaredetail_level = (TextView) findViewById(R.id.tv_scenicaredetail_level);

		tv_scenicaredetail_site = (TextView) findViewById(R.id.tv_scenicaredetail_site);

		tv_scenicaredetail_spotlist = (TextView) findViewById(R.id.tv_scenicaredetail_spotlist);
		tv_scenicaredetail_spotlist.setOnClickListener(this);

		tv_scenicaredetail_nearby = (TextView) findViewById(R.id.tv_scenicaredetail_nearby);
		tv_scenicaredetail_nearby.setOnClickListener(this);

		tv_scenicaredetail_complain = (TextView) findViewById(R.id.tv_scenicaredetail_complain);
		tv_scenicaredetail_complain.setOnClickListener(this);

	}

	private void initData() {
		tv_scenicaredetail_name.setText(scenicAreaVo.getScenicAreaName());
		
		// The location field shows the distance value, not an address.
		tv_scenicaredetail_location.setText(scenicAreaVo.getDistance());

		tv_scenicaredetail_level.setText(scenicAreaVo.getLevelInfo());

		// The parts are joined with no separator, and a null part becomes the text "null".
		tv_scenicaredetail_site.setText(scenicAreaVo.getProvince()
				+ scenicAreaVo.getCity() + scenicAreaVo.getDistrict());
		
		// The failure image is shown as a placeholder until the guide image loads.
		Picasso.with(this).load(scenicAreaVo.getNaviGuideImg())
		.placeholder(R.drawable.img_load_fail)
		     .into(img_guide_map);
	}

	/**
	 * The info, spot list and nearby screens receive scenicAreaVo even when it is null. Only the
	 * complaint case checks for null, because it reads fields from the object.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_scenicaredetail_info:
			Intent intentDetail = new Intent(ScenicAreaDetailActivity.this,
					ScenicAreaIntroActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
			intentDetail.putExtras(bundle);
			startActivity(intentDetail);
			break;

		case R.id.tv_scenicaredetail_spotlist:
			Intent intentSpot = new Intent(ScenicAreaDetailActivity.this,
					ScenicSpotListActivity.class);
			Bundle bundleSpot = new Bundle();
			bundleSpot.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
			intentSpot.putExtras(bundleSpot);
			startActivity(intentSpot);
			break;

		case R.id.tv_scenicaredetail_nearby:
			Intent intentNearby = new Intent(ScenicAreaDetailActivity.this,
					NearbyPoisActivity.class);
			Bundle bundleNearby = new Bundle();
			bundleNearby.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
			intentNearby.putExtras(bundleNearby);
			startActivity(intentNearby);
			break;

		case R.id.tv_scenicaredetail_complain:
			if (scenicAreaVo == null) {
				break;
			}
			Intent intentComplain = new Intent(ScenicAreaDetailActivity.this,
					ComplainActivity.class);
			// The complaint screen gets three separate extras instead of the whole scenic area
			// object.
			intentComplain.putExtra("scenicAreaId",
					scenicAreaVo.getScenicAreaId());
			intentComplain.putExtra("scenicAreaName",
					scenicAreaVo.getScenicAreaName());
			intentComplain.putExtra("complainPhone",
					scenicAreaVo.getPhone());

			startActivity(intentComplain);
			break;

		case R.id.ll_title_return:
			finish();
			break;

		case R.id.btn_title_map:
			// Switches the styling so the active button has title_bg text and the inactive one has
			// white text, then shows the map and hides the guide image.
			if (!showMap) {
				btn_title_map
						.setBackgroundResource(R.drawable.main_title_map_button_bg);
				btn_title_guidemap
						.setBackgroundResource(R.drawable.main_title_guidemap_button_bg);
				btn_title_map.setTextColor(getResources().getColor(
						R.color.title_bg));
				btn_title_guidemap.setTextColor(Color.WHITE);
				mapView.setVisibility(View.VISIBLE);
				img_guide_map.setVisibility(View.GONE);
				showMap = true;
			}

			break;

		case R.id.btn_title_guidemap:
			if (showMap) {
				btn_title_map
						.setBackgroundResource(R.drawable.main_title_map_button_bg_switch);
				btn_title_guidemap
						.setBackgroundResource(R.drawable.main_title_guidemap_button_bg_switch);
				btn_title_map.setTextColor(Color.WHITE);
				btn_title_guidemap.setTextColor(getResources().getColor(
						R.color.title_bg));
				
				// GONE rather than INVISIBLE, so the hidden map takes no layout space while the
				// guide image is shown.
				mapView.setVisibility(View.GONE);
				img_guide_map.setVisibility(View.VISIBLE);

				showMap = false;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onMapLoaded() {
		//将地图移到适当的range中
		try {
			// When update is null or the move fails, the exception is printed and the drawing
			// below still runs.
			aMap.moveCamera(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//绘制景区轮廓
		drawOutline();
		
		//绘制景区道路
		addRoads();
		
		//添加各个景点标注
		addMarkersToMap();

	}

	/**
	 * 绘制景区轮廓
	 */
	private void drawOutline() {
		if (scenicAreaVo == null
				|| TextUtils.isEmpty(scenicAreaVo.getPolygonOutline())) {
			return;
		}

		// The expected format is "lng,lat;lng,lat". For example, "116.39,39.91;116.40,39.92" gives
		// LatLng(39.91,116.39) and LatLng(39.92,116.40). It is drawn as an open polyline, so a
		// closed outline needs its first point repeated at the end.
		String[] outline = scenicAreaVo.getPolygonOutline().split(";");

		// 获取画笔
		PolylineOptions polylineOptions = new PolylineOptions();

		for (String s : outline) {
			String[] pointStrings = s.split(",");
			// A segment without exactly two comma-separated parts is skipped, but a non-numeric
			// part still throws.
			if (pointStrings != null && pointStrings.length == 2) {
				double longitude = Double.valueOf(pointStrings[0].trim());
				double latitude = Double.valueOf(pointStrings[1].trim());
				polylineOptions.add(new LatLng(latitude, longitude));
			}
		}
		
		//蓝色
		polylineOptions.color(Color.BLUE);
		
		aMap.addPolyline(polylineOptions);
		
	}

	/**
	 * 绘制景区道路
	 */
	private void addRoads() {
		if (scenicAreaVo == null || scenicAreaVo.getRoads() == null) {
			return;
		}

		String[] roads = scenicAreaVo.getRoads();

		for (String road : roads) {
			// 获取画笔
			PolylineOptions polylineOptions = new PolylineOptions();
			
			//设置填充颜色为黄色
			polylineOptions.color(Color.YELLOW);

			// Uses the same "lng,lat;..." format as the outline, with one yellow polyline per
			// road. Unlike the outline, a segment with no comma throws, and any parts beyond two
			// are ignored.
			String[] roadPoints = road.split(";");

			for (String s : roadPoints) {
				String[] roadPoinLatLng = s.split(",");
				double longitude = Double.valueOf(roadPoinLatLng[0].trim());
				double latitude = Double.valueOf(roadPoinLatLng[1].trim());

				polylineOptions.add(new LatLng(latitude, longitude));
			}

			aMap.addPolyline(polylineOptions);
		}

	}

	/**
	 * 往地图添加景点
	 */
	private void addMarkersToMap() {
		if (scenicAreaVo == null) {
			return;
		}

		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

		// The spot list must be non-null here, because it is read without a check.
		for (int i = 0; i < scenicAreaVo.getSpotList().size(); i++) {

			SpotVo spotVo = scenicAreaVo.getSpotList().get(i);

			// 描述过长时截取前15个字符
			String spotDescription = spotVo.getScenicSpotDescription();
			// Descriptions of 15 characters or fewer are kept as they are. A 20-character
			// description becomes its first 15 characters plus "...", which is 18 characters.
			if (!TextUtils.isEmpty(spotDescription)
					&& spotDescription.length() > 15) {
				spotDescription = spotDescription.substring(0, 15) + "...";
			}

			// As with the bounds, Y is the latitude and X the longitude.
			LatLng spotSite = new LatLng(Double.valueOf(spotVo.getCoorY()),
					Double.valueOf(spotVo.getCoorX()));

			// The 0.5 anchor centres the icon on the spot. The title is set to the spot name,
			// which onInfoWindowClick later uses to find the spot again.
			MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f)
					.position(spotSite).title(spotVo.getScenicSpotName())
					.snippet(spotDescription)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_spot_site))
					.draggable(true).period(50);

			markerOptionlst.add(markerOption);
		}

		// Passing true asks the map to move so all the markers are in view, which can replace the
		// framing set at the start of onMapLoaded.
		aMap.addMarkers(markerOptionlst, true);
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false lets the map's default marker handling run, such as showing the info
		// window whose tap is handled below.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Spots are matched by name, so when two spots share a name only the first can be opened.
		// If no name matches, nothing happens.
		String markName = arg0.getTitle();

		SpotVo spotVo = null;
		for (SpotVo oneSpotVo : scenicAreaVo.getSpotList()) {
			if (oneSpotVo.getScenicSpotName().equals(markName)) {
				spotVo = oneSpotVo;
				break;
			}
		}

		if (spotVo != null) {
			Intent intentSpot = new Intent(this, ScenicSpotDetailActivity.class);
			Bundle bundleSpot = new Bundle();
			bundleSpot.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
			// The detail screen receives both the whole area and the chosen spot, so it can reach
			// other spots of the area.
			bundleSpot.putSerializable("spotVo", spotVo);

			intentSpot.putExtras(bundleSpot);

			startActivity(intentSpot);
		}
	}

}
