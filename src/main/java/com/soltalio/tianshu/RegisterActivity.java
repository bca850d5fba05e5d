/*
 * Registers a user with a phone number, password and SMS code, then signs the new user in
 * automatically. getCode and register check the form, store the phone number in preferences and
 * start CodeRequest or RegisterRequest with this activity as the observer. All three request types
 * report back through onTianShuRequestCompleted. A successful registration response triggers
 * loginServer, and a successful login saves the returned profile to preferences and closes the
 * screen. A 60-second countdown on the code button limits how often a code can be requested.
 */
package com.soltalio.tianshu;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.request.CodeRequest;
import com.soltalio.tianshu.request.LoginRequest;
import com.soltalio.tianshu.request.RegisterRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.LoginResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.NetUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TianShuRequestObserver {
	private EditText met_register_phone, met_register_pw, met_register_verify;
	private Button mbtn_register, btn_register_get_code;
	private LinearLayout ll_title_return;
	private TextView title_name;
	private String phone, pw, verify;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Ticks every second for 60 seconds, and the label shows whole seconds left; for example,
	 * 45300 ms shows as 45. onFinish enables the button again after getCode disabled it.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_register_get_code.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		public void onFinish() {
			btn_register_get_code.setEnabled(true);
			btn_register_get_code.setText("重新获取验证码");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		sharePreferenceUtil = new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops it from updating the button after the activity is gone.
		timer.cancel();
	}

	private void initView() {
		met_register_phone = (EditText) findViewById(R.id.et_register_phone);

		met_register_pw = (EditText) findViewById(R.id.et_register_pw);
		mbtn_register = (Button) findViewById(R.id.btn_register);
		mbtn_register.setOnClickListener(this);

		btn_register_get_code = (Button) findViewById(R.id.btn_register_get_code);
		btn_register_get_code.setOnClickListener(this);
		met_register_verify = (EditText) findViewById(R.id.et_register_verify);

		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("注册");
	}

	private void register() {
		phone = met_register_phone.getText().toString();
		pw = met_register_pw.getText().toString();
		verify = met_register_verify.getText().toString();
		// The checks run in order and only the first failure is shown: an empty code, an invalid
		// phone, then a password outside 6 to 16 characters. So 6 and 16 characters pass, while 5
		// or 17 do not.
		if (TextUtils.isEmpty(verify)) {
			AlertMessage.show(this, getString(R.string.not_empty));
		} else if (!Tools.isMobileNO(phone)) {
			AlertMessage.show(this, getString(R.string.error_phone));
		} else if (pw.length() < 6 || pw.length() > 16) {
			AlertMessage.show(this, getString(R.string.error_pwd));
		} else {
			DialogUtil.showProgressDialog(this, getString(R.string.submiting));
			// The phone is written to preferences here, while register itself is given only the
			// password and code.
			sharePreferenceUtil.setPhoneNo(phone);
			RegisterRequest registerRequest = new RegisterRequest();
			registerRequest.register(pw, verify);
			registerRequest.setObserver(this);
		}
	}

	private void getCode() {
		phone = met_register_phone.getText().toString();
		if (!Tools.isMobileNO(phone)) {
			AlertMessage.show(this, getString(R.string.error_phone));
		} else if (NetUtil.getNetworkState(this) == 0) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
		} else {
			// The button is disabled and the countdown started before the request is sent, so no
			// further code request can be made until onFinish runs.
			btn_register_get_code.setEnabled(false);
			timer.start();
			sharePreferenceUtil.setPhoneNo(phone);
			CodeRequest codeRequest = new CodeRequest();
			codeRequest.getCode();
			codeRequest.setObserver(this);
		}

	}

	/**
	 * Uses the phone and pw fields that register filled in, not the current form contents.
	 */
	private void loginServer() {
		DialogUtil.showProgressDialog(this, getString(R.string.logining));
		sharePreferenceUtil.setPhoneNo(phone);
		LoginRequest request = new LoginRequest();
		request.setObserver(this);
		request.login(pw);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_get_code:
			getCode();
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.ll_title_return:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		DialogUtil.dismissProgressDialog();
		// The stored phone is cleared on every response, and loginServer writes it again from the
		// phone field before sending the login request.
		sharePreferenceUtil.setPhoneNo("");
		if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
		} else if (response.getResponseType() != TianShuResponse.EGetCodeResponse) {
			if (response.getResponseType() == TianShuResponse.ERegUserResponse && response.isSuccessful()) {
				// 注册成功后自动登录
				loginServer();
			} else if (response.getResponseType() == TianShuResponse.ELoginResponse && response.isSuccessful()) {
				// The cast relies on the login response type checked just above.
				LoginResponse loginResponse = (LoginResponse) response;
				sharePreferenceUtil.setNickName(loginResponse.getNickName());
				sharePreferenceUtil.setPhoneNo(loginResponse.getPhoneNo());
				sharePreferenceUtil.setPhotoUrl(loginResponse.getPhotoUrl());
				sharePreferenceUtil.setInformation(loginResponse.getInformation());
				finish();
			}
		}
	}
}
