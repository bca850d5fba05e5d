/*
 * Login screen: onResume refills the username from the phone number kept in shared preferences.
 * login validates the fields, hides the keyboard and shows a progress dialog, then loginServer
 * stores the typed username as the phone number before sending a LoginRequest that carries only
 * the password. The response handler clears that stored number; on success it saves the nickname,
 * phone, photo URL and information from the LoginResponse and closes the screen.
 */
package com.soltalio.tianshu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.request.LoginRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.LoginResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.utils.SharePreferenceUtil;

/**
 * 登陆
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		TianShuRequestObserver {
	EditText et_login_username, et_login_password;
	Button btn_login;
	TextView tv_login_forgetpwd, tv_login_register;
	private String userName;
	private String password;
	private LinearLayout ll_title_return;// 返回按钮
	private TextView title_name;// 标题
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				SharePreferenceUtil.USER_SP);
		intView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back from GetPwdActivity shows whatever number
		// that screen left stored, which may be empty.
		et_login_username.setText(sharePreferenceUtil.getPhoneNo());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 登录页关闭后，下次登录失效时可再次打开
		AppContext.loginPageVisiable = false;
	}

	private void intView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		tv_login_register.setOnClickListener(this);
		tv_login_forgetpwd = (TextView) findViewById(R.id.tv_login_forgetpwd);
		tv_login_forgetpwd.setOnClickListener(this);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("登录");
	}

	private void login() {
		userName = et_login_username.getText().toString().trim();
		// Unlike the username, the password is not trimmed, so leading or trailing spaces are sent
		// as typed.
		password = et_login_password.getText().toString();

		if (TextUtils.isEmpty(userName)) {
			AlertMessage.show(this, getString(R.string.user_empty));
		} else if (TextUtils.isEmpty(password)) {
			AlertMessage.show(this, getString(R.string.password_empty));
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_login_password.getWindowToken(), 0);
			DialogUtil.showProgressDialog(this, getString(R.string.logining));
			loginServer();
		}
	}

	private void loginServer() {
		// LoginRequest.login receives only the password, so the username must already be in shared
		// preferences when the request is built.
		sharePreferenceUtil.setPhoneNo(userName);
		LoginRequest login = new LoginRequest();
		login.setObserver(this);
		login.login(password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_login_forgetpwd:
			Intent intentGetPwd = new Intent(this, GetPwdActivity.class);
			startActivity(intentGetPwd);
			break;
		case R.id.ll_title_return:
			finish();
			break;
		case R.id.tv_login_register:
			Intent intentRegister = new Intent(this, RegisterActivity.class);
			startActivity(intentRegister);
			// Register replaces this screen instead of stacking on top of it, unlike the
			// forgot-password link, which keeps the login screen underneath.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		DialogUtil.dismissProgressDialog();
		// The number is cleared before the result is checked, so a failed login leaves no stored
		// number; on success it is rewritten below from the server's phone number.
		this.sharePreferenceUtil.setPhoneNo("");
		// -1000: 网络不可用
		if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
		} else if (response != null && response.isSuccessful()) {
			// A successful response is cast to LoginResponse, so any other response subclass
			// arriving here would throw ClassCastException.
			LoginResponse loginResponse = (LoginResponse) response;

			SharePreferenceUtil util = new SharePreferenceUtil(this,
					SharePreferenceUtil.USER_SP);
			util.setNickName(loginResponse.getNickName());
			util.setPhoneNo(loginResponse.getPhoneNo());
			util.setPhotoUrl(loginResponse.getPhotoUrl());
			util.setInformation(loginResponse.getInformation());
			finish();
		}

	}
}
