/*
 * Lists nearby facility categories for one scenic area passed in by the caller, and opens
 * PoisListActivity for the one tapped. onCreate reads the ScenicAreaVo from the
 * PARAM_SCENIC_AREA_VO extra before initView, which loads its head figure and wires the six
 * category views and the return area to onClick. onClick maps each category view to a
 * PoisListActivity type constant, and startWhitchActivity forwards that constant together with the
 * same scenic area.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.squareup.picasso.Picasso;

public class NearbyPoisActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the ScenicAreaVo, used both to read this activity's intent and to forward it
	 * to PoisListActivity.
	 */
	public static final String PARAM_SCENIC_AREA_VO = "scenicAreaVo";

	private LinearLayout ll_title_return;
	private TextView title_name;

	private ImageView img_nearbypois_headfigure;
	// 厕所
	private TextView tv_nearbypois_toilet;
	// 停车场
	private TextView tv_nearbypois_parking;
	// 服务中心
	private TextView tv_nearbypois_servicecenter;
	// 银行
	private TextView tv_nearbypois_bank;
	// 购物点
	private TextView tv_nearbypois_shop;
	// 进出口
	private TextView tv_nearbypois_importandexport;

	private ScenicAreaVo scenicAreaVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearbypois);

		// The extra is required: initView calls scenicAreaVo.getHeadFigureUrl without a null
		// check.
		scenicAreaVo = (ScenicAreaVo) this.getIntent().getSerializableExtra(
				PARAM_SCENIC_AREA_VO);

		initView();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("附近设施");

		img_nearbypois_headfigure = (ImageView) findViewById(R.id.img_nearbypois_headfigure);
		// The placeholder image shows until Picasso has loaded the URL into the header.
		Picasso.with(this).load(scenicAreaVo.getHeadFigureUrl())
				.placeholder(R.drawable.img_load_fail)
				.into(img_nearbypois_headfigure);

		tv_nearbypois_toilet = (TextView) findViewById(R.id.tv_nearbypois_toilet);
		tv_nearbypois_toilet.setOnClickListener(this);

		tv_nearbypois_parking = (TextView) findViewById(R.id.tv_nearbypois_parking);
		tv_nearbypois_parking.setOnClickListener(this);

		tv_nearbypois_servicecenter = (TextView) findViewById(R.id.tv_nearbypois_servicecenter);
		tv_nearbypois_servicecenter.setOnClickListener(this);

		tv_nearbypois_bank = (TextView) findViewById(R.id.tv_nearbypois_bank);
		tv_nearbypois_bank.setOnClickListener(this);

		tv_nearbypois_shop = (TextView) findViewById(R.id.tv_nearbypois_shop);
		tv_nearbypois_shop.setOnClickListener(this);

		tv_nearbypois_importandexport = (TextView) findViewById(R.id.tv_nearbypois_importandexport);
		tv_nearbypois_importandexport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_nearbypois_toilet:
			startWhitchActivity(PoisListActivity.PARAM_TOILET);
			break;
		case R.id.tv_nearbypois_parking:
			startWhitchActivity(PoisListActivity.PARAM_PARKING);
			break;
		case R.id.tv_nearbypois_servicecenter:
			startWhitchActivity(PoisListActivity.PARAM_SERVICE_CENTER);
			break;
		case R.id.tv_nearbypois_bank:
			startWhitchActivity(PoisListActivity.PARAM_ATM);
			break;
		case R.id.tv_nearbypois_shop:
			startWhitchActivity(PoisListActivity.PARAM_SHOP);
			break;
		case R.id.tv_nearbypois_importandexport:
			startWhitchActivity(PoisListActivity.PARAM_IMPORT_EXPORT);
			break;
		case R.id.ll_title_return:
			finish();
			break;
		}
	}

	private void startWhitchActivity(int paramType) {
		

		Intent intentPoisList = new Intent(this, PoisListActivity.class);
		Bundle bundlePoisList = new Bundle();
		// The type goes under the literal key "paramType" and the scenic area under the key this
		// activity read it from, so PoisListActivity finds both in its extras.
		bundlePoisList.putInt("paramType", paramType);
		bundlePoisList.putSerializable(PARAM_SCENIC_AREA_VO, scenicAreaVo);
		intentPoisList.putExtras(bundlePoisList);

		startActivity(intentPoisList);
	}
}
