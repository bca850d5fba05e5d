/*
 * Lists the spots of one scenic area passed in the intent and opens the spot detail screen for a
 * tapped row. The area's spot list is copied into spotVos, which backs the SpotAdapter. A tap
 * reads the row back through the adapter and sends both the area and the spot as serializable
 * extras.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.adapter.SpotAdapter;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.json.type.SpotVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区的景点列表
 */
public class ScenicSpotListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Extra key for the ScenicAreaVo whose spots are listed; it is also used again as a key when
	 * opening a spot.
	 */
	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private ListView lv_scenic_spot;// 景点列表

	private ScenicAreaVo scenicAreaVo;
	/**
	 * This list is owned by this screen and handed to spotAdapter. It stays empty when the area or
	 * its spot list is null.
	 */
	private List<SpotVo> spotVos;
	private SpotAdapter spotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_spot);
		// This may be null, for example when the extra is missing; initView then shows an empty
		// list.
		scenicAreaVo = (ScenicAreaVo) getIntent().getSerializableExtra(PARAM_SCENIC_AREA_VO);

		initView();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("景点列表");

		lv_scenic_spot = (ListView) findViewById(R.id.lv_scenic_spot);
		lv_scenic_spot.setOnItemClickListener(this);
		// A fresh list is built so the adapter always gets a non-null list, even with no data.
		spotVos = new ArrayList<SpotVo>();
		if (scenicAreaVo != null && scenicAreaVo.getSpotList() != null) {
			spotVos.addAll(scenicAreaVo.getSpotList());
		}
		spotAdapter = new SpotAdapter(this, spotVos);
		lv_scenic_spot.setAdapter(spotAdapter);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read back from the adapter, so a null item for that position is ignored.
		SpotVo spotVo = (SpotVo) lv_scenic_spot.getAdapter().getItem(position);
		if (spotVo == null) {
			return;
		}
		// 与景区详情页打开景点详情时的参数相同
		Intent intentSpot = new Intent(ScenicSpotListActivity.this, ScenicSpotDetailActivity.class);
		Bundle bundleSpot = new Bundle();
		// The detail screen reads the spot under PARAM_SPOT_VO; the area is added under this
		// screen's own key as well.
		bundleSpot.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
		bundleSpot.putSerializable(ScenicSpotDetailActivity.PARAM_SPOT_VO, spotVo);
		intentSpot.putExtras(bundleSpot);
		startActivity(intentSpot);
	}

}
