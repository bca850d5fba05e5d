/*
 * Lists the facilities of one scenic area that match a chosen category, and opens navigation to
 * the one the user taps. initData reads the area and a numeric category code from the intent,
 * copies matching entries of the area's POI list into the adapter's list and refreshes it. A tap
 * opens offline navigation when there is no network and the site screen otherwise, passing the
 * spot's coordinates under keys defined by OfflineNaviActivity. searchAmapPoi and onPoiSearched
 * form a separate asynchronous nearby search around the area's center point.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.soltalio.tianshu.adapter.PoisListAdapter;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.json.type.ScenicPoiVo;
import com.soltalio.tianshu.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class PoisListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PoiSearch.OnPoiSearchListener {

	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";
	public static final String PARAM_TYPE = "paramType";
	/**
	 * These category codes arrive as PARAM_TYPE and are matched as text against each POI's
	 * category id in initData.
	 */
	public static final int PARAM_SERVICE_CENTER = 50000;
	public static final int PARAM_SHOP = 60100;
	public static final int PARAM_IMPORT_EXPORT = 70300;
	public static final int PARAM_PARKING = 150900;
	public static final int PARAM_ATM = 160200;
	public static final int PARAM_TOILET = 200300;

	private TextView title_name;
	private LinearLayout ll_title_return;
	private ListView lv_poislist;

	private ScenicAreaVo scenicAreaVo;
	private List<ScenicPoiVo> scenicPoiVoList;
	private PoisListAdapter poisListAdapter;

	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private LatLonPoint lp;
	private List<PoiItem> poiItems;// poi数据
	private PoiResult poiResult; // poi返回的结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pois_list);
		initView();
		initData();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		lv_poislist = (ListView) findViewById(R.id.lv_poislist);
		lv_poislist.setOnItemClickListener(this);
		title_name.setText("附近设施");
	}

	private void initData() {
		scenicPoiVoList = new ArrayList<ScenicPoiVo>();
		// The adapter holds this same list object, so entries appear by adding to the list and
		// then calling notifyDataSetChanged.
		poisListAdapter = new PoisListAdapter(this, scenicPoiVoList);
		lv_poislist.setAdapter(poisListAdapter);

		// The area extra must be present, because its bounds are read below without a null check.
		scenicAreaVo = (ScenicAreaVo) getIntent().getSerializableExtra(PARAM_SCENIC_AREA_VO);

		// The center is the average of the two edges; for example, left 116.0 and right 116.2 give
		// 116.1. LatLonPoint takes latitude first, so the Y center is passed first.
		double coorXcenter = (Double.valueOf(scenicAreaVo.getCoorXLeft()) + Double.valueOf(scenicAreaVo.getCoorXRight()))
				/ 2;
		double coorYcenter = (Double.valueOf(scenicAreaVo.getCoorYTop()) + Double.valueOf(scenicAreaVo.getCoorYBottom()))
				/ 2;
		lp = new LatLonPoint(coorYcenter, coorXcenter);

		List<ScenicPoiVo> thePoiVoList = scenicAreaVo.getPoiList();
		if (thePoiVoList == null || thePoiVoList.size() == 0) {
			Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			return;
		}

		// A missing or unknown type falls to default and leaves the list empty. Matching uses
		// contains, so the code's text may appear anywhere in the id; for example, an id "060100"
		// matches PARAM_SHOP's "60100".
		int type = getIntent().getIntExtra(PARAM_TYPE, 0);
		switch (type) {
		case PARAM_SERVICE_CENTER:
			String paraService = String.valueOf(PARAM_SERVICE_CENTER);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraService)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		case PARAM_SHOP:
			String paraShop = String.valueOf(PARAM_SHOP);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraShop)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		case PARAM_IMPORT_EXPORT:
			String paraImportExport = String.valueOf(PARAM_IMPORT_EXPORT);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraImportExport)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		case PARAM_PARKING:
			String paraParking = String.valueOf(PARAM_PARKING);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraParking)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		case PARAM_ATM:
			String paraAtm = String.valueOf(PARAM_ATM);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraAtm)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		case PARAM_TOILET:
			String paraToilet = String.valueOf(PARAM_TOILET);
			for (ScenicPoiVo scenicPoiVo : thePoiVoList) {
				if (scenicPoiVo.getCategoryId().contains(paraToilet)) {
					scenicPoiVoList.add(scenicPoiVo);
				}
			}
			break;
		default:
			break;
		}
		poisListAdapter.notifyDataSetChanged();
	}

	private void searchAmapPoi() {
		// Builds the search from the current query and lp. Results do not come back from this call
		// but later, asynchronously, in onPoiSearched.
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
		// 设置搜索区域为以lp点为圆心，其周围2000米范围
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_return:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (lv_poislist != null) {
			// The item is read back through the adapter by position, so it is the filtered
			// ScenicPoiVo shown in that row.
			ScenicPoiVo scenicPoiVo = (ScenicPoiVo) lv_poislist.getAdapter().getItem(position);
			if (scenicPoiVo != null) {
				Intent intentSpot = new Intent();
				Bundle bundleSpot = new Bundle();
				// 无网络时使用离线导航
				if (NetUtil.getNetworkState(this) == 0) {
					// Offline navigation needs the whole area to draw its outline and roads, so
					// only this branch adds it. Both branches get the coordinates below.
					bundleSpot.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
					intentSpot.setClass(this, OfflineNaviActivity.class);
				} else {
					intentSpot.setClass(this, SpotPoisSiteActivity.class);
				}
				// Both target screens use OfflineNaviActivity's keys; coorX carries the longitude
				// and coorY the latitude.
				bundleSpot.putString(OfflineNaviActivity.COORX, scenicPoiVo.getCoorX());
				bundleSpot.putString(OfflineNaviActivity.COORY, scenicPoiVo.getCoorY());
				intentSpot.putExtras(bundleSpot);
				startActivity(intentSpot);
			}
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A result for a query other than the current one is dropped without a message, so
				// it cannot overwrite poiItems.
				if (result.getQuery().equals(query)) {
					poiResult = result;
					poiItems = poiResult.getPois();
					if (poiItems == null || poiItems.size() <= 0) {
						Toast.makeText(this, "查无结果", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "查无结果", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			// Codes 27 and 32 get their own messages, and any other nonzero code shows a generic
			// error.
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key验证无效", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "其他错误", Toast.LENGTH_SHORT).show();
		}
	}
}
