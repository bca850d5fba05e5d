/*
 * Lets the user change their nickname. The field is prefilled from stored user preferences, and
 * the confirm button sends the stored phone number with the new nickname to the server. Only after
 * a successful response is the new nickname written back to preferences and the screen closed.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.request.EditUserInfoRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;

/**
 * 修改用户信息
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, TianShuRequestObserver {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	private EditText et_changeinfo_nickname;// 昵称ET
	private Button btn_changeinfo;// 确定更改按钮

	private SharePreferenceUtil sharePreferenceUtil;// 配置文件

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edituserinfo);
		// Created before intView because intView reads the stored nickname to fill the field.
		sharePreferenceUtil = new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP);
		intView();
	}

	private void intView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改信息");

		et_changeinfo_nickname = (EditText) findViewById(R.id.et_changeinfo_nickname);
		et_changeinfo_nickname.setText(sharePreferenceUtil.getNickName());
		btn_changeinfo = (Button) findViewById(R.id.btn_changeinfo);
		btn_changeinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title_return:
				this.finish();
				break;
			case R.id.btn_changeinfo:
				editUserInfo();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 编辑用户信息
	 */
	private void editUserInfo() {
		if (checkNetWork()) {
			// Only a completely empty field is rejected; the text is not trimmed, so a nickname
			// made only of spaces is sent.
			if (TextUtils.isEmpty(et_changeinfo_nickname.getText().toString())) {
				Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The dialog shown here is dismissed in onTianShuRequestCompleted.
				DialogUtil.showProgressDialog(this, "加载中...");
				EditUserInfoRequest editUserInfoRequest = new EditUserInfoRequest();
				editUserInfoRequest.setObserver(this);
				editUserInfoRequest.editInfo(sharePreferenceUtil.getPhoneNo(), et_changeinfo_nickname.getText()
						.toString());
			}

		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		DialogUtil.dismissProgressDialog();
		if (response.isSuccessful()) {
			// The saved nickname is the field's text at callback time, not at the moment of
			// sending. On failure, preferences keep the old value and the screen stays open.
			sharePreferenceUtil.setNickName(et_changeinfo_nickname.getText().toString());
			finish();
		}
	}

}
