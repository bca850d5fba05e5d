/*
 * A feedback form screen: initView wires the return bar and the submit button to onClick, which
 * either closes the screen or runs submitFeedBack. That method checks the network and both fields,
 * then submitToServer sends the contact and content through a FeedBackRequest. The request's
 * observer is set before sending, and it shows a result toast and closes the screen only on
 * success.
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

import com.soltalio.tianshu.request.FeedBackRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.TianShuResponse;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_feedback_submit;
	private EditText et_feedback_contact, et_feedback_content;

	private LinearLayout ll_title_return;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.feedback_title));
		et_feedback_contact = (EditText) findViewById(R.id.et_feedback_contact);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
		btn_feedback_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			submitFeedBack();
			break;
		case R.id.ll_title_return:
			finish();
			break;

		default:
			break;
		}
	}

	private void submitFeedBack() {
		// checkNetWork is inherited; when it returns false the method stops before any validation
		// or sending.
		if (!checkNetWork()) {
			return;
		}
		if (TextUtils.isEmpty(et_feedback_contact.getText().toString())
				|| TextUtils.isEmpty(et_feedback_content.getText().toString())) {
			Toast.makeText(this, getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
		} else if (et_feedback_content.getText().length() < 3) {
			Toast.makeText(this, getString(R.string.length_too_short), Toast.LENGTH_SHORT).show();
		} else {
			submitToServer(et_feedback_contact.getText().toString(), et_feedback_content.getText().toString());
		}

	}

	private void submitToServer(String contact, String content) {
		FeedBackRequest feedback = new FeedBackRequest();
		feedback.setObserver(new TianShuRequestObserver() {

			@Override
			public void onTianShuRequestCompleted(TianShuResponse response) {
				// A null response or any unsuccessful one takes the failure toast and leaves the
				// screen open, so the user can submit again.
				if (response != null && response.isSuccessful()) {
					Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		feedback.sendFeedBack(contact, content);
	}
}
