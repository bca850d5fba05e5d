/*
 * Password-reset screen: the user asks for a verification code, then submits the phone number, the
 * code and a new password. getCode validates the phone, disables the code button, starts a
 * 60-second countdown that re-enables it, stores the phone in shared preferences and fires a
 * CodeRequest. verifyPhone validates all three fields, shows a progress dialog and fires a
 * ResetPasswordRequest. This activity observes both requests, and onTianShuRequestCompleted clears
 * the stored phone again when the phone field was editable.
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
import android.widget.Toast;

import com.soltalio.tianshu.request.CodeRequest;
import com.soltalio.tianshu.request.ResetPasswordRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.AlertMessage;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.NetUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;

/**
 * 忘记密码 -- 找回密码
 */
public class GetPwdActivity extends BaseActivity implements View.OnClickListener,
		TianShuRequestObserver {
	private Button btn_verify_phone;// 提交
	private Button btn_verify_get_code;// 获取验证码
	private EditText et_verify_phone;// 电话
	private EditText et_verify_code;// 验证码
	private EditText et_verify_new_pwd;// 新密码
	private String phone;
	private String phonevcode;
	private String newpwd;
	private LinearLayout ll_title_return;// 返回按钮
	private TextView title_name;// 标题
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Counts down 60 s in 1 s ticks, and integer division truncates the label, so 42500 ms left
	 * shows 42. onDestroy cancels it so that ticks stop updating the button once the screen is
	 * destroyed.
	 */
	private CountDownTimer timer = new CountDownTimer(60000,1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btn_verify_get_code.setText(millisUntilFinished/1000+"秒后可重发");
		}

		@Override
		public void onFinish() {
			btn_verify_get_code.setEnabled(true);
			btn_verify_get_code.setText("重新获取验证码");
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd);
		sharePreferenceUtil = new SharePreferenceUtil(this,
				SharePreferenceUtil.USER_SP);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("忘记密码");

		btn_verify_phone = (Button) findViewById(R.id.btn_verify_phone);
		btn_verify_phone.setOnClickListener(this);

		btn_verify_get_code = (Button) findViewById(R.id.btn_verify_get_code);
		btn_verify_get_code.setOnClickListener(this);

		et_verify_phone = (EditText) findViewById(R.id.et_verify_phone);
		// A stored phone number prefills the field and locks it. The field's enabled state later
		// decides whether onTianShuRequestCompleted wipes the stored number.
		if (!TextUtils.isEmpty(sharePreferenceUtil.getPhoneNo())) {
			et_verify_phone.setText(sharePreferenceUtil.getPhoneNo());
			et_verify_phone.setEnabled(false);
		}

		et_verify_code = (EditText) findViewById(R.id.et_verify_code);

		et_verify_new_pwd = (EditText) findViewById(R.id.et_verify_new_pwd);

	}

	/**
	 * 校验输入并提交新密码
	 */
	private void verifyPhone() {
		phone = et_verify_phone.getText().toString().trim();
		phonevcode = et_verify_code.getText().toString().trim();
		newpwd = et_verify_new_pwd.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phonevcode)
				|| TextUtils.isEmpty(newpwd)) {
			AlertMessage.show(this, getString(R.string.not_empty));
		} else if (!Tools.isMobileNO(phone)) {
			AlertMessage.show(this, getString(R.string.error_phone));
		} else if (newpwd.length() < 6 || newpwd.length() > 16) {
			AlertMessage.show(this, getString(R.string.error_pwd));
		} else {
			DialogUtil.showProgressDialog(this, getString(R.string.submiting));
			// Requests send the stored phone number, so the typed one is stored first.
			sharePreferenceUtil.setPhoneNo(phone);
			ResetPasswordRequest getPwdRequest = new ResetPasswordRequest();
			getPwdRequest.resetPassword(newpwd,phonevcode);
			getPwdRequest.setObserver(this);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		phone = et_verify_phone.getText().toString().trim();

		if (!Tools.isMobileNO(phone)) {
			AlertMessage.show(this, getString(R.string.error_phone));
		} else if (NetUtil.getNetworkState(this) == 0) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
		} else {
			// Disabling the button first blocks repeated taps. Only the timer's onFinish
			// re-enables it, even when the request fails.
			btn_verify_get_code.setEnabled(false);
			timer.start();
			sharePreferenceUtil.setPhoneNo(phone);
			CodeRequest codeGetPwdRequest = new CodeRequest();
			codeGetPwdRequest.getCode();
			codeGetPwdRequest.setObserver(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify_get_code:// 获取验证码
			getCode();
			break;
		case R.id.btn_verify_phone:// 提交
			verifyPhone();
			break;
		case R.id.ll_title_return:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Both the code request and the reset request report here. Every response dismisses the
	 * dialog; only a successful type-18 response closes the screen.
	 */
	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		DialogUtil.dismissProgressDialog();
		// A number typed while logged out is not kept.
		if (et_verify_phone.isEnabled()) {
			// This runs on every response from either request, before the result is looked at.
			sharePreferenceUtil.setPhoneNo("");
		}
		// -1000: 网络不可用
		if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {
			AlertMessage.show(this, getString(R.string.network_error_hint));
		} else if (response != null && response.isSuccessful()) {
			// 18: 重置密码请求的响应
			if(response.getResponseType()==TianShuResponse.EResetPasswordResponse){
				Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		

	}

}
