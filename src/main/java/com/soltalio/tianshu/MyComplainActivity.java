/*
 * Shows the user's complaints as a paged list with pull-to-refresh and load-more on scroll.
 * refresh sends a MyComplainListRequest for one page with this activity as observer.
 * onTianShuRequestCompleted then shows either the empty view or the list, replaces or appends the
 * returned items, and adds the loading footer while more pages remain. onScrollStateChanged asks
 * for the next page when the list stops at its end, while onRefresh or a tap on the empty view
 * starts again from page 1; pageNo, totalPage and isFirst are the state these paths share.
 */
package com.soltalio.tianshu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.soltalio.tianshu.adapter.MyComplainVoAdapter;
import com.soltalio.tianshu.json.type.MyComplainVo;
import com.soltalio.tianshu.request.MyComplainListRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.MyComplainListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.widget.EmptyView;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.soltalio.tianshu.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉
 * 
 */
public class MyComplainActivity extends BaseActivity implements RefreshableView.RefreshListener,AbsListView.OnScrollListener,View.OnClickListener,TianShuRequestObserver {

	private ListViewEx2 mListViewEx;

	private MyComplainVoAdapter mMyComplainVoAdapter;
	private List<MyComplainVo> mMyComplainVoList;
	private View loadingViews;
	private RefreshableView mRefreshView;
	private EmptyView mEmptyView;
	
	/**
	 * Page to request next. Each answered page overwrites it, a scroll-triggered load increments it
	 * before the request, and a failed request takes the increment back.
	 */
	private int pageNo = 1;
	/**
	 * Page count from the last non-empty answer; load-more stops once pageNo reaches it.
	 */
	private int totalPage = 1;// 总页数
	/**
	 * While 1, the next non-empty response replaces the list instead of appending to it.
	 * Pull-to-refresh and a tap on the empty view set it back to 1.
	 */
	private int isFirst = 1;
	
	private SharedPreferences prefs;

	private LinearLayout ll_title_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycomplain);

		initView();
		initData();

	}

	private void initView() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		ll_title_return = (LinearLayout) findViewById(R.id.ll_title_return);
		ll_title_return.setOnClickListener(this);

		// RefreshView
		mRefreshView = (RefreshableView) findViewById(R.id.refresh_mycomplain);
		mRefreshView.setRefreshEnabled(true);
		mRefreshView.setRefreshListener(this);
		// Stamps the current time as the refresh time and saves it in the default preferences.
		updateRefreshTime();
		Long time = prefs.getLong("refresh_time_period_info", 0l);
		mRefreshView.setRefreshTime(time);

		// EmptyView
		mEmptyView = (EmptyView) findViewById(R.id.empty_mycomplain);
		initEmptyView();

		// loadingViews
		loadingViews = getLayoutInflater().inflate(R.layout.loading_item,mListViewEx, false);
		loadingViews.setDrawingCacheEnabled(false);

		// ListViewEx
		mListViewEx = (ListViewEx2) findViewById(R.id.lve_mycomplain);
		mListViewEx.addFooterView(loadingViews);
		mListViewEx.setOnScrollListener(this);

		// ListViewEx Adapter
		mMyComplainVoList = new ArrayList<MyComplainVo>();
		mMyComplainVoAdapter = new MyComplainVoAdapter(this,mMyComplainVoList);
		mListViewEx.setAdapter(mMyComplainVoAdapter);
		mListViewEx.removeFooterView(loadingViews);
	}
	
	private void initData() {
		// The list is still empty right after initView, so page 1 is requested.
		if (mMyComplainVoList.size() <= 0) {
			refresh(pageNo);
		} else {
			mMyComplainVoAdapter.refresh();
		}
	}
	
	public void updateRefreshTime() {

		Long time = System.currentTimeMillis();
		mRefreshView.setRefreshTime(time);
		// Saved under refresh_time_period_info, the key initView reads back.
		prefs.edit().putLong("refresh_time_period_info", time).commit();
	}
	
	private void initEmptyView(){
		mEmptyView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {//重新加载数据
				onRefresh(mRefreshView);
				mRefreshView.refresh();
			}
			
		});
	}

	private void refresh(int pageNo) {
		updateRefreshTime();
		MyComplainListRequest myComplaintRequest = new MyComplainListRequest();
		myComplaintRequest.getMyComplaint(pageNo);
		myComplaintRequest.setObserver(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_return:
			finish();
			break;
		}
	}

	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {

		// The footer is taken off on every answer and added back below only when more pages
		// remain.
		mRefreshView.finishRefresh();
		mListViewEx.removeFooterView(loadingViews);
		// A page that did not load is asked for again on the next scroll.
		if (!response.isSuccessful() && pageNo > 1) {
			pageNo--;
		}

		// Only a network error brings up the empty view; other failures keep the list with its
		// current items.
		if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {// 空数据
			mListViewEx.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mListViewEx.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);

			if (response.isSuccessful()) {
				MyComplainListResponse myComplaintResponse = (MyComplainListResponse) response;
				if (myComplaintResponse != null
						&& myComplaintResponse.isSuccessful()) {
					// An empty page leaves the list, the page counters and isFirst unchanged.
					if (myComplaintResponse.getData().size() == 0) {
						Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
					} else {
						totalPage = myComplaintResponse.getTotalPageCount();
						pageNo = myComplaintResponse.getPageNo();
						// The first answer after a refresh replaces the old items and later ones
						// append. Example: after pull-to-refresh, page 1 of 3 clears the list,
						// fills it and adds the footer, since 1 < 3.
						if (isFirst == 1) {
							mMyComplainVoList.clear();
							isFirst++;
						}
						mMyComplainVoList.addAll(myComplaintResponse.getData());
						if (pageNo < totalPage) {
							mListViewEx.addFooterView(loadingViews);
						}
						mMyComplainVoAdapter.refresh();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer when it is attached, so this fires once the footer, or
		// without it the last item, is in view. Example: with pageNo 1 and totalPage 3 it requests
		// page 2.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (pageNo < totalPage) {// 滚动到底部且有更多数据
				pageNo++;
				refresh(pageNo);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onRefresh(RefreshableView view) {
		isFirst = 1;
		pageNo = 1;
		refresh(pageNo);
	}
}
