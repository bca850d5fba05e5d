/*
 * Shows one scenic spot (image, name, distance, description) from the SpotVo passed in the intent.
 * The object is read in onCreate before initView, which fills the views from it. If the extra is
 * missing, the views keep their layout contents.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.json.type.SpotVo;
import com.squareup.picasso.Picasso;

/**
 * 景点详情
 */
public class ScenicSpotDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra key for the SpotVo; ScenicSpotListActivity puts the clicked spot under this key.
	 */
	public static final String PARAM_SPOT_VO = "spotVo";

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private ImageView img_scenicspot_headfigure;// 景点图片
	private TextView tv_scenicspot_name;// 名称
	private TextView tv_scenicspot_distance;// 距离
	private TextView tv_scenicspot_description;// 介绍

	private SpotVo spotVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_pot_detail);
		// This is null when the extra is absent; initView checks for that before touching the
		// fields.
		spotVo = (SpotVo) getIntent().getSerializableExtra(PARAM_SPOT_VO);

		initView();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("景点详情");

		img_scenicspot_headfigure = (ImageView) findViewById(R.id.img_scenicspot_headfigure);
		tv_scenicspot_name = (TextView) findViewById(R.id.tv_scenicspot_name);
		tv_scenicspot_distance = (TextView) findViewById(R.id.tv_scenicspot_distance);
		tv_scenicspot_description = (TextView) findViewById(R.id.tv_scenicspot_description);

		if (spotVo != null) {
			// 空地址时 Picasso 会抛异常，按无图处理
			String url = TextUtils.isEmpty(spotVo.getSpotImgUrl()) ? null : spotVo.getSpotImgUrl();
			// The same image serves as placeholder while loading and as error image. With a null
			// path Picasso performs no request and shows the placeholder.
			Picasso.with(this).load(url).placeholder(R.drawable.img_load_fail).error(R.drawable.img_load_fail)
					.into(img_scenicspot_headfigure);
			tv_scenicspot_name.setText(spotVo.getScenicSpotName());
			tv_scenicspot_distance.setText(spotVo.getDistance());
			tv_scenicspot_description.setText(spotVo.getScenicSpotDescription());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the only click handled: the header back area closes the screen.
		case R.id.ll_title_return:
			finish();
			break;
		default:
			break;
		}
	}

}
