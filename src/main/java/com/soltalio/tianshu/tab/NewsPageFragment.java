/*
 * Shows a paged list of flash news for the coordinates saved in the user preferences, and opens
 * NewsDetailActivity for a tapped item. A pull-down, a tap on the empty view, or a resume with no
 * data calls refresh, and each reply comes back through onTianShuRequestCompleted. Scrolling to
 * the bottom asks for the next page. pageNo, totalPage and isFirst are shared by these paths: a
 * pull-down resets them, and each successful reply either replaces or extends mFlashNewsVos and
 * re-adds the loading footer while pages remain.
 */
package com.soltalio.tianshu.tab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.soltalio.tianshu.NewsDetailActivity;
import com.soltalio.tianshu.R;
import com.soltalio.tianshu.adapter.FlashNewsAdapter;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.request.GetFlashNewsListRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetFlashNewsListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.EmptyView;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.soltalio.tianshu.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class NewsPageFragment extends BaseFragment implements RefreshableView.RefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener, TianShuRequestObserver {

    private View view;
    private ListViewEx2 mListViewEx;
    private SharedPreferences prefs;
    private RefreshableView mRefreshView;
    private FlashNewsAdapter mFlashNewsAdapter;
    private List<FlashNewsVo> mFlashNewsVos;
    private EmptyView mEmptyView;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * pageNo is the page last asked for or confirmed by the server, and totalPage comes from the
     * latest successful reply. isFirst equal to 1 means the next successful reply replaces the
     * list.
     */
    private int pageNo = 1, totalPage = 1, isFirst = 1;
    /**
     * Footer row that marks more pages. It is removed on every reply and added back only while
     * pageNo < totalPage.
     */
    private View loadingViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        view = inflater.inflate(R.layout.fragment_newspage, container, false);
        sharePreferenceUtil = new SharePreferenceUtil(getActivity(), SharePreferenceUtil.USER_SP);
        // 下拉刷新
        mRefreshView = (RefreshableView) view.findViewById(R.id.refresh_newspage /* listview刷新id */);
        // 启动/禁用 下拉刷新功能
        mRefreshView.setRefreshEnabled(true);
        // 注册listener
        mRefreshView.setRefreshListener(this);
        // 更新刷新时间
        updateRefreshTime();
        // Reads back the time that updateRefreshTime has just committed under this key, a key
        // NaviPageFragment also writes.
        Long time = prefs.getLong("refresh_time_period_info" /* 获取存储时间的SharedPreferences的标识符 */, 0);
        mRefreshView.setRefreshTime(time);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_newspage);
        initEmptyView();
        loadingViews = inflater.inflate(R.layout.loading_item, mListViewEx, false);
        loadingViews.setDrawingCacheEnabled(false);
        mListViewEx = (ListViewEx2) view.findViewById(R.id.lve_newspage);
        // The footer is added before setAdapter and removed right after it, so the list can take
        // the footer again when later replies add it.
        mListViewEx.addFooterView(loadingViews);
        mListViewEx.setOnItemClickListener(this);
        mListViewEx.setOnScrollListener(this);
        mFlashNewsVos = new ArrayList<>();
        // 初始化快讯列表adapter
        mFlashNewsAdapter = new FlashNewsAdapter(getActivity(), mFlashNewsVos);
        mListViewEx.setAdapter(mFlashNewsAdapter);
        mListViewEx.removeFooterView(loadingViews);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Shown only on a fresh creation, and closed when the first reply arrives in
            // onTianShuRequestCompleted.
            DialogUtil.showProgressDialog(getActivity(), getString(R.string.loading));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no items yet this fetches the current pageNo. Otherwise the loaded items are only
        // redrawn.
        if (mFlashNewsVos.size() <= 0) {
            refresh(pageNo);
        } else {
            mFlashNewsAdapter.refresh();
        }
    }

    /**
     * 更新刷新时间
     */
    public void updateRefreshTime() {
        Long time = System.currentTimeMillis();
        mRefreshView.setRefreshTime(time);
        prefs.edit().putLong("refresh_time_period_info", time).commit();
    }

    // 初始化空数据界面
    private void initEmptyView() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the empty view resets to page 1 exactly as a pull-down does.
                onRefresh(mRefreshView);
                mRefreshView.refresh();
            }
        });
    }

    /** 刷新 */
    private void refresh(int pageNo) {
        // 更新刷新时间
        updateRefreshTime();
        GetFlashNewsListRequest getFlashNewsListRequest = new GetFlashNewsListRequest();
        // Each call builds a new request with the saved coordinates, and its reply arrives in
        // onTianShuRequestCompleted.
        getFlashNewsListRequest.getFlashNewsList(sharePreferenceUtil.getCoorX(), sharePreferenceUtil.getCoorY(),
                pageNo);
        getFlashNewsListRequest.setObserver(this);
    }

    @Override
    public void onTianShuRequestCompleted(TianShuResponse response) {
        // 结束刷新
        DialogUtil.dismissProgressDialog();
        mRefreshView.finishRefresh();
        mListViewEx.removeFooterView(loadingViews);
        // A failed load-more gives back its page number, so the next scroll asks for that page again.
        if (!response.isSuccessful() && pageNo > 1) {
            pageNo--;
        }
        // On a network error the list is hidden and the empty view shown, and tapping the empty
        // view retries from page 1.
        if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {
            mListViewEx.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListViewEx.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            if ((response != null) && response.isSuccessful()) {
                GetFlashNewsListResponse mGetFlashNewsListResponse = (GetFlashNewsListResponse) response;
                if (mGetFlashNewsListResponse != null && mGetFlashNewsListResponse.isSuccessful()) {
                    // The server's page numbers replace the local ones, so pageNo follows what was
                    // actually returned.
                    totalPage = mGetFlashNewsListResponse.getTotalPageCount();
                    pageNo = mGetFlashNewsListResponse.getPageNo();
                    // 是否是第一页数据
                    if (isFirst == 1) {
                        mFlashNewsVos.clear();
                        isFirst++;
                    }
                    mFlashNewsVos.addAll(mGetFlashNewsListResponse.getData());
                    // 如果页数小于总页数，在ListView尾部添加条目
                    if (pageNo < totalPage) {
                        mListViewEx.addFooterView(loadingViews);
                    }
                    // 更新数据
                    mFlashNewsAdapter.refresh();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 查看对象ListView是否为空
        if (mListViewEx != null) {
            // position is counted over the list's rows, and the list's adapter maps it to an item,
            // which is passed to the detail screen under the key "flashNewsVo".
            FlashNewsVo flashNewsVo = (FlashNewsVo) mListViewEx.getAdapter().getItem(position);
            if (flashNewsVo != null) {
                Intent intentDetail = new Intent(getActivity(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("flashNewsVo", flashNewsVo);
                intentDetail.putExtras(bundle);
                startActivity(intentDetail);
            }

        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh(RefreshableView view) {
        isFirst = 1;
        pageNo = 1;
        refresh(pageNo);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only once scrolling stops with the last row in view and pages remain. For
        // example, with pageNo 2 and totalPage 3 this requests page 3, and a failed reply puts
        // pageNo back to 2.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 && pageNo < totalPage) {
            refresh(++pageNo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
