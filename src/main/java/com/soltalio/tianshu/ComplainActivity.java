/*
 * Lets a logged-in user file a complaint about a scenic area, made of free text plus any of nine
 * toggleable tags. Launch extras fill in the area name, decide whether it can be edited, and
 * decide whether the bottom dial-out phone row shows. Tag taps flip a parallel list of flags and
 * restyle the tag view. The submit button runs beforeCommit, which gathers the form and stored
 * user data, validates them and calls complainCommit to send the request. The activity registers
 * itself with AppContext in onCreate and removes itself in onDestroy.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.request.ComplainRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener, TianShuRequestObserver {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	/**
	 * Intent extra keys the launching screen uses; an absent or empty area id means the user types
	 * the area name.
	 */
	public final static String PARAM_SCENIC_AREA_ID = "scenicAreaId";// 景区
	public final static String PARAM_SCENIC_AREA_NAME = "scenicAreaName";
	public final static String PARAM_COMPLAIN_PHONE = "complainPhone";// 投诉电话

	private EditText et_complain_scenic_area_name;// 景区
	private EditText et_complain_content;// 投诉内容
	private TextView tv_complain_bottom_phone;// 底部投诉电话
	private LinearLayout rl_complain_bottom_phone;// 底部电话包含layout
	// 投诉标签
	private TextView tv_complain_tag_0;// 设施老旧
	private TextView tv_complain_tag_1;// 环境不好
	private TextView tv_complain_tag_2;// 强制消费
	private TextView tv_complain_tag_3;// 人身伤害
	private TextView tv_complain_tag_4;// 服务态度
	private TextView tv_complain_tag_5;// 安全隐患
	private TextView tv_complain_tag_6;// 食品卫生
	private TextView tv_complain_tag_7;// 交通不便
	private TextView tv_complain_tag_8;// 其他问题

	private Button btn_complain_commit;// 提交按钮

	private String nickName;// 昵称
	private String phoneNo;// 用户手机号码

	private String scenicAreaId;// 景区唯一标识
	private String scenicAreaName;// 景区名称
	private String complainPhone;// 投诉电话
	private String complainContent;// 投诉内容
	/**
	 * Rebuilt on every submit attempt: emptied, then each selected tag name is appended followed
	 * by a comma.
	 */
	private StringBuffer complainTags = new StringBuffer();// 投诉标签拼串
	/**
	 * Nine flags, one per tag, indexed the same as complainTagsName and the tv_complain_tag_N
	 * views; true at index N means tag N is selected.
	 */
	private List<Boolean> complainTagsList;// 投诉标签标记
	/**
	 * Order must match the tag views in the layout, since the flag at index i selects name i.
	 */
	private String[] complainTagsName = { "设施老旧", "环境不好", "强制消费", "人身伤害", "服务态度", "安全隐患", "食品卫生", "交通不便", "其他问题" };// 投诉标签描述信息

	/**
	 * Created anew on each submit in beforeCommit rather than once in onCreate.
	 */
	private SharePreferenceUtil sharePreferenceUtil;// 读取配置文件工具


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		
		// Paired with removeActivity in onDestroy so AppContext's registry drops this screen when
		// it is destroyed.
		AppContext.getInstance().addActivity(this);
		
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("投诉景区");

		initView();
		initData();
	}

	/**
	 * 获取控件id
	 */
	private void initView() {
		et_complain_scenic_area_name = (EditText) findViewById(R.id.et_complain_scenic_area_name);
		et_complain_content = (EditText) findViewById(R.id.et_complain_content);
		tv_complain_bottom_phone = (TextView) findViewById(R.id.tv_complain_bottom_phone);// 底部投诉电话
		tv_complain_bottom_phone.setOnClickListener(this);
		rl_complain_bottom_phone = (LinearLayout) findViewById(R.id.rl_complain_bottom_phone);// 底部投诉电话layout
		// 投诉标签
		tv_complain_tag_0 = (TextView) findViewById(R.id.tv_complain_tag_0);// 设施老旧
		tv_complain_tag_1 = (TextView) findViewById(R.id.tv_complain_tag_1);// 环境不好
		tv_complain_tag_2 = (TextView) findViewById(R.id.tv_complain_tag_2);// 强制消费
		tv_complain_tag_3 = (TextView) findViewById(R.id.tv_complain_tag_3);// 人身伤害
		tv_complain_tag_4 = (TextView) findViewById(R.id.tv_complain_tag_4);// 服务态度
		tv_complain_tag_5 = (TextView) findViewById(R.id.tv_complain_tag_5);// 安全隐患
		tv_complain_tag_6 = (TextView) findViewById(R.id.tv_complain_tag_6);// 食品卫生
		tv_complain_tag_7 = (TextView) findViewById(R.id.tv_complain_tag_7);// 交通不便
		tv_complain_tag_8 = (TextView) findViewById(R.id.tv_complain_tag_8);// 其他问题

		btn_complain_commit = (Button) findViewById(R.id.btn_complain_commit);

		btn_complain_commit.setOnClickListener(this);

		tv_complain_tag_0.setOnClickListener(this);
		tv_complain_tag_1.setOnClickListener(this);
		tv_complain_tag_2.setOnClickListener(this);
		tv_complain_tag_3.setOnClickListener(this);
		tv_complain_tag_4.setOnClickListener(this);
		tv_complain_tag_5.setOnClickListener(this);
		tv_complain_tag_6.setOnClickListener(this);
		tv_complain_tag_7.setOnClickListener(this);
		tv_complain_tag_8.setOnClickListener(this);

		complainTagsList = new ArrayList<Boolean>();// 投诉类型状态list
		// Exactly nine entries, so get and set with indices 0 to 8 in onClick stay in range; all
		// tags start unselected.
		for (int i = 0; i < 9; i++) {// 初始化所有标签状态
			complainTagsList.add(false);
		}
	}

	/**
	 * 获取上个页面传递的数据
	 */
	private void initData() {
		scenicAreaId = getIntent().getStringExtra(PARAM_SCENIC_AREA_ID);
		scenicAreaName = getIntent().getStringExtra(PARAM_SCENIC_AREA_NAME);

		complainPhone = getIntent().getStringExtra(PARAM_COMPLAIN_PHONE);
		// With an area id, the passed-in name is shown and locked. Without one, the field stays
		// editable. Either way beforeCommit reads the name back from this field, so the submitted
		// name is whatever the field holds.
		if (!TextUtils.isEmpty(scenicAreaId)) {
			et_complain_scenic_area_name.setText(scenicAreaName);// 设置显示景区
			et_complain_scenic_area_name.setEnabled(false);// 禁用掉编辑景区名称
		} else {
			et_complain_scenic_area_name.setEnabled(true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty or missing phone extra hides the whole bottom row, so there is no number to
		// tap.
		if (TextUtils.isEmpty(complainPhone)) {// 没有投诉电话则不显示布局
			rl_complain_bottom_phone.setVisibility(View.GONE);
		} else {
			rl_complain_bottom_phone.setVisibility(View.VISIBLE);
			tv_complain_bottom_phone.setText(complainPhone);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_complain_bottom_phone:// 拨打电话
				// ACTION_DIAL opens the dialer with the shown number filled in and leaves placing
				// the call to the user.
				Uri uri = Uri.parse("tel:" + tv_complain_bottom_phone.getText().toString());
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
				break;
			// Each tag case toggles its flag. A selected tag goes back to the normal background
			// and content colour; an unselected one turns to white text on a selected drawable.
			// The drawable cycles by index, with tag i using selected_((i + 2) % 3): tag 0 gets
			// selected_2, tag 1 selected_0, tag 2 selected_1, tag 3 selected_2 again, and so on to
			// tag 8 with selected_1.
			case R.id.tv_complain_tag_0:
				if (complainTagsList.get(0)) {
					complainTagsList.set(0, false);
					tv_complain_tag_0.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_0.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(0, true);
					tv_complain_tag_0.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_0.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
				}
				break;
			case R.id.tv_complain_tag_1:
				if (complainTagsList.get(1)) {
					complainTagsList.set(1, false);
					tv_complain_tag_1.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_1.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(1, true);
					tv_complain_tag_1.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_1.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
				}
				break;
			case R.id.tv_complain_tag_2:
				if (complainTagsList.get(2)) {
					complainTagsList.set(2, false);
					tv_complain_tag_2.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_2.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(2, true);
					tv_complain_tag_2.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_2.setBackgroundResource(R.drawable.tv_complain_tag_selected_1);
				}
				break;
			case R.id.tv_complain_tag_3:
				if (complainTagsList.get(3)) {
					complainTagsList.set(3, false);
					tv_complain_tag_3.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_3.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(3, true);
					tv_complain_tag_3.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_3.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
				}
				break;
			case R.id.tv_complain_tag_4:
				if (complainTagsList.get(4)) {
					complainTagsList.set(4, false);
					tv_complain_tag_4.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_4.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(4, true);
					tv_complain_tag_4.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_4.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
				}
				break;
			case R.id.tv_complain_tag_5:
				if (complainTagsList.get(5)) {
					complainTagsList.set(5, false);
					tv_complain_tag_5.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_5.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(5, true);
					tv_complain_tag_5.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_5.setBackgroundResource(R.drawable.tv_complain_tag_selected_1);
				}
				break;
			case R.id.tv_complain_tag_6:
				if (complainTagsList.get(6)) {
					complainTagsList.set(6, false);
					tv_complain_tag_6.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_6.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(6, true);
					tv_complain_tag_6.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_6.setBackgroundResource(R.drawable.tv_complain_tag_selected_2);
				}
				break;
			case R.id.tv_complain_tag_7:
				if (complainTagsList.get(7)) {
					complainTagsList.set(7, false);
					tv_complain_tag_7.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_7.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(7, true);
					tv_complain_tag_7.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_7.setBackgroundResource(R.drawable.tv_complain_tag_selected_0);
				}
				break;
			case R.id.tv_complain_tag_8:
				if (complainTagsList.get(8)) {
					complainTagsList.set(8, false);
					tv_complain_tag_8.setTextColor(getResources().getColor(R.color.item_home_content));
					tv_complain_tag_8.setBackgroundResource(R.drawable.tv_complain_tag_normal);
				} else {
					complainTagsList.set(8, true);
					tv_complain_tag_8.setTextColor(getResources().getColor(R.color.white));
					tv_complain_tag_8.setBackgroundResource(R.drawable.tv_complain_tag_selected_1);
				}
				break;
			case R.id.btn_complain_commit:
				beforeCommit();
				break;
			default:
				break;
		}
	}

	/**
	 * 确认信息准确性，提交前检测
	 */
	private void beforeCommit() {
		// When checkNetWork returns false, nothing else runs and no request is made.
		if (checkNetWork()) {// 检测网络连接
			// Nickname and phone come from the stored user preferences at submit time, not at
			// screen creation.
			sharePreferenceUtil = new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP);
			nickName = sharePreferenceUtil.getNickName();
			phoneNo = sharePreferenceUtil.getPhoneNo();// 手机号
			scenicAreaName = et_complain_scenic_area_name.getText().toString().trim();// 景区名
			complainContent = et_complain_content.getText().toString().trim();// 内容
			// Clearing first keeps tags from an earlier attempt from being appended a second time.
			complainTags.setLength(0);// 清空上次拼接的标签
			for (int i = 0; i < complainTagsList.size(); i++) {// 拼串投诉标签
				if (complainTagsList.get(i)) {
					complainTags.append(complainTagsName[i] + ",");
				}
			}
			// A stored phone number that fails Tools.isMobileNO is treated as not logged in and
			// stops the submit.
			if (!Tools.isMobileNO(phoneNo)) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				return;
			} else if (!TextUtils.isEmpty(complainContent) || !TextUtils.isEmpty(complainTags)) {// 内容和标签不都为空进行提交
				complainCommit();
			} else {
				Toast.makeText(this, getString(R.string.error_complain), Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			return;
		}
	}

	/**
	 * 投诉请求
	 */
	private void complainCommit() {
		// The progress dialog stays up until onTianShuRequestCompleted dismisses it.
		DialogUtil.showProgressDialog(this, getString(R.string.submiting));
		ComplainRequest complainRequest = new ComplainRequest();
		// 拼串标签字符串
		String complainTagsString = complainTags.toString();// 转String
		// Drops the single trailing comma left by the append loop: with tags 0 and 2 selected the
		// loop builds "设施老旧,强制消费," and "设施老旧,强制消费" is sent. With no tags the string is empty and
		// is sent as is.
		if (complainTagsString.endsWith(",")) {// 判断是否以：，：结尾，如果是就去掉最后一位：，：
			complainTagsString = complainTagsString.substring(0, complainTagsString.length() - 1);
		}
		// scenicAreaId may be null or empty when the area was typed by hand; the name from the
		// field is sent alongside it.
		complainRequest.complain(this.nickName, complainTagsString, this.complainContent, this.scenicAreaId,
				this.scenicAreaName);
		complainRequest.setObserver(this);
	}

	/**
	 * 投诉请求回掉
	 */
	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		// The dialog from complainCommit is dismissed first. Only a successful response shows the
		// toast and closes the screen; otherwise the form stays open for another try.
		DialogUtil.dismissProgressDialog();
		if (response.isSuccessful()) {
			Toast.makeText(this, getString(R.string.summit_ok), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppContext.getInstance().removeActivity(this);
	}
}
