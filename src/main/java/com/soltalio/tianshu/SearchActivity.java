/*
 * Searches scenic areas by keyword near the user's saved coordinates and lists the results. The
 * keyboard search action triggers search(), which shows a progress dialog and sends a
 * SearchScenicAreasRequest with this screen as observer. onTianShuRequestCompleted closes the
 * dialog and, on a successful area-list response, replaces the contents of scenicAreaVos in place
 * and refreshes the adapter. Tapping a result opens ScenicAreaDetailActivity with that area.
 */
package com.soltalio.tianshu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltalio.tianshu.adapter.SearchScenicAreaAdapter;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.request.SearchScenicAreasRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, TianShuRequestObserver,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	private EditText et_title_search_two;// 搜索关键字
	private Button btn_cancel_search;// 取消
	private ListView lv_search;// 搜索结果

	/**
	 * The list is shared with searchScenicAreaAdapter and only ever changed in place, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<ScenicAreaVo> scenicAreaVos;
	private SearchScenicAreaAdapter searchScenicAreaAdapter;

	/**
	 * Source of the coordinates sent with each search.
	 */
	private SharePreferenceUtil sharePreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// This must be created before any search, since search() reads coordinates from it.
		sharePreferenceUtil = new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP);

		initView();
	}

	private void initView() {
		et_title_search_two = (EditText) findViewById(R.id.et_title_search_two);
		// 键盘上的搜索键
		et_title_search_two.setOnEditorActionListener(this);

		btn_cancel_search = (Button) findViewById(R.id.btn_cancel_search);
		btn_cancel_search.setOnClickListener(this);

		lv_search = (ListView) findViewById(R.id.lv_search);
		lv_search.setOnItemClickListener(this);
		scenicAreaVos = new ArrayList<ScenicAreaVo>();
		searchScenicAreaAdapter = new SearchScenicAreaAdapter(this, scenicAreaVos);
		lv_search.setAdapter(searchScenicAreaAdapter);
	}

	/**
	 * 按关键字和当前坐标搜索景区，关键字为空时不发请求
	 */
	private void search() {
		// The text is trimmed, so input of only spaces counts as empty and sends nothing.
		String keyword = et_title_search_two.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, getString(R.string.search_keyword_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog stays open until onTianShuRequestCompleted dismisses it.
		DialogUtil.showProgressDialog(this, getString(R.string.loading));
		SearchScenicAreasRequest searchScenicAreasRequest = new SearchScenicAreasRequest();
		// Coordinates are sent as their string form, in the order keyword, X, Y.
		searchScenicAreasRequest.searchScenicAreas(keyword, String.valueOf(sharePreferenceUtil.getCoorX()),
				String.valueOf(sharePreferenceUtil.getCoorY()));
		searchScenicAreasRequest.setObserver(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the search action; any other action returns false so the editor
		// handles it as usual.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel_search:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		// The dialog is dismissed before the result checks, so a null or failed response also
		// closes it.
		DialogUtil.dismissProgressDialog();
		// On failure the previous results stay on screen.
		if (response == null || !response.isSuccessful()) {
			return;
		}
		switch (response.getResponseType()) {
		case TianShuResponse.EGetScenicAreaListResponse:
			// 每次搜索替换上次的结果
			GetScenicAreaListResponse getScenicAreaListResponse = (GetScenicAreaListResponse) response;
			// Clearing first makes a response with null data show an empty list rather than the
			// old results.
			scenicAreaVos.clear();
			if (getScenicAreaListResponse.getData() != null) {
				scenicAreaVos.addAll(getScenicAreaListResponse.getData());
			}
			searchScenicAreaAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter at the tapped position; a null item is ignored.
		ScenicAreaVo scenicAreaVo = (ScenicAreaVo) lv_search.getAdapter().getItem(position);
		if (scenicAreaVo == null) {
			return;
		}
		Intent intentDetail = new Intent(SearchActivity.this, ScenicAreaDetailActivity.class);
		Bundle bundleDetail = new Bundle();
		bundleDetail.putSerializable(ScenicAreaDetailActivity.PARAM_SCENIC_AREA_VO, scenicAreaVo);
		intentDetail.putExtras(bundleDetail);
		startActivity(intentDetail);
	}

}
