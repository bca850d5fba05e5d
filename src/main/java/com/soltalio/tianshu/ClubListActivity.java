/*
 * Lists clubs fetched from the server and opens ClubDetailActivity for a tapped row. onCreate
 * builds the views, shows a progress dialog and starts the request. onTianShuRequestCompleted
 * dismisses the dialog and, on success, appends the returned clubs to the list the adapter already
 * holds. A row tap reads the item back from the adapter and hands it to the detail screen as a
 * serializable extra.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.adapter.ClubListAdapter;
import com.soltalio.tianshu.json.type.ClubVo;
import com.soltalio.tianshu.request.GetClubListRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetClubListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * CLUB 列表
 */
public class ClubListActivity extends BaseActivity implements View.OnClickListener, TianShuRequestObserver,
		AdapterView.OnItemClickListener {

	private LinearLayout ll_title_return;// 标题上返回
	private TextView title_name;// 标题内容

	/**
	 * Same list instance handed to ClubListAdapter in intView, so rows change by mutating this
	 * list and then notifying the adapter.
	 */
	private List<ClubVo> clubVoList;
	private ClubListAdapter clubListAdapter;

	private ListView lv_clublist;// listView


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_list);

		intView();
		DialogUtil.showProgressDialog(this, getString(R.string.loading));
		getClubList();
	}

	private void intView() {
		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("天枢CLUB");

		lv_clublist = (ListView) findViewById(R.id.lv_clublist);
		lv_clublist.setOnItemClickListener(this);
		clubVoList = new ArrayList<ClubVo>();
		clubListAdapter = new ClubListAdapter(this, clubVoList);
		lv_clublist.setAdapter(clubListAdapter);
	}

	/**
	 * 获取CLUB
	 */
	private void getClubList() {
		GetClubListRequest getClubListRequest = new GetClubListRequest();
		getClubListRequest.getClubList();
		getClubListRequest.setObserver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title_return:
				this.finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		// The dialog is dismissed on every callback, including a null or failed response, in which
		// case the list stays as it was.
		DialogUtil.dismissProgressDialog();
		if (response != null && response.isSuccessful()) {// 获取成功
			GetClubListResponse getClubListResponse = (GetClubListResponse) response;
			// addAll appends rather than replaces, so a second successful response would add its
			// clubs after the existing rows.
			clubVoList.addAll(getClubListResponse.getData());
			clubListAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (lv_clublist != null) {
			ClubVo clubVo = (ClubVo) lv_clublist.getAdapter().getItem(position);
			if (clubVo == null) {
				return;
			}
			Intent intentDetail = new Intent(ClubListActivity.this, ClubDetailActivity.class);
			Bundle bundleDetail = new Bundle();
			// The ClubVo travels under ClubDetailActivity's key, which is where that screen looks
			// for it in onCreate.
			bundleDetail.putSerializable(ClubDetailActivity.PARAM_CLUB_VO, clubVo);
			intentDetail.putExtras(bundleDetail);
			startActivity(intentDetail);
		}
	}

}
