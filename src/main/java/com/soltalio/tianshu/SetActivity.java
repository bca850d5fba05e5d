/*
 * Settings screen that shows the installed app's version name under a standard header whose return
 * area closes the screen.
 */
package com.soltalio.tianshu;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private TextView tv_set_version;// 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);

		initView();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText(getString(R.string.setting));

		tv_set_version = (TextView) findViewById(R.id.tv_set_version);
		try {
			// 当前应用的版本名
			tv_set_version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version view keeps its layout text.
			e.printStackTrace();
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
