/*
 * Shows one club entry passed in by the list screen. onCreate reads the serialized ClubVo from the
 * launching intent, then intView binds the header image, title and content to it. The title-bar
 * return area closes the screen.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.json.type.ClubVo;
import com.squareup.picasso.Picasso;

/**
 * CLUB 详情
 */
public class ClubDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private ClubVo clubVo;

	private ImageView img_clubdetail_headfigure;// 头图
	private TextView tv_clubdetail_title;// 标题
	private TextView tv_clubdetail_content;// 内容


	/**
	 * Extra key shared with ClubListActivity, which stores the selected ClubVo under it, so both
	 * sides must use this same constant.
	 */
	public final static String PARAM_CLUB_VO = "clubVo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_detail);
		clubVo = (ClubVo) getIntent().getSerializableExtra(PARAM_CLUB_VO);
		intView();
	}

	private void intView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("CLUB详情");

		img_clubdetail_headfigure = (ImageView) findViewById(R.id.img_clubdetail_headfigure);
		tv_clubdetail_title = (TextView) findViewById(R.id.tv_clubdetail_title);
		tv_clubdetail_content = (TextView) findViewById(R.id.tv_clubdetail_content);

		// With no ClubVo in the intent, the image and text views keep their layout defaults.
		// Picasso shows the placeholder drawable until the image loads.
		if (clubVo != null) {
			Picasso.with(this).load(clubVo.getImageUrl()).placeholder(R.drawable.img_load_fail)
					.into(img_clubdetail_headfigure);// 图片
			tv_clubdetail_title.setText(clubVo.getTitle());// 标题
			tv_clubdetail_content.setText(clubVo.getContent());// 内容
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
	
}
