/*
 * Shows a paged list of scenic areas near the coordinates saved in the user preferences, and lets
 * each row's button start an offline map download for that area's city. A pull-down, a tap on the
 * empty view, or a resume with no data calls refresh, and the reply arrives in
 * onTianShuRequestCompleted. Scrolling to the bottom asks for the next page. pageNo, totalPage and
 * isFirst are shared by these paths: a pull-down resets them, and each successful reply either
 * replaces or extends the list, re-adding the loading footer while pages remain. Row buttons go
 * through itemButtonClick, and the map manager reports progress to onDownload; both drive the
 * single downloadState.
 */
package com.soltalio.tianshu.tab;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.soltalio.tianshu.R;
import com.soltalio.tianshu.ScenicAreaDetailActivity;
import com.soltalio.tianshu.adapter.ListScenicAreaVoAdapter;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.request.GetScenicAreaListRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.DialogUtil;
import com.soltalio.tianshu.utils.NetUtil;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.CustomAlertDialog;
import com.soltalio.tianshu.widget.EmptyView;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.soltalio.tianshu.widget.RefreshableView;

import java.util.ArrayList;
import java.util.List;

public class NaviPageFragment extends BaseFragment implements RefreshableView.RefreshListener,
        AbsListView.OnScrollListener, View.OnClickListener, AdapterView.OnItemClickListener,
        ListScenicAreaVoAdapter.ClickCallback, TianShuRequestObserver, OfflineMapManager.OfflineMapDownloadListener {

    private View view;
    private ListViewEx2 mListViewEx;
    private SharedPreferences prefs;
    private RefreshableView mRefreshView;
    private ListScenicAreaVoAdapter mListSpotVoAdapter;
    private List<ScenicAreaVo> mListSpotVoList;
    private EmptyView mEmptyView;
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * pageNo is the page last asked for or confirmed by the server, and totalPage comes from the
     * latest successful reply. isFirst equal to 1 means the next successful reply replaces the
     * list instead of appending to it.
     */
    private int pageNo = 1, totalPage = 1, isFirst = 1;
    /**
     * Footer row shown at the bottom of the list. It is removed on every reply and added back only
     * while pageNo < totalPage.
     */
    private View loadingViews;
    // 离线地图
    private OfflineMapManager offlineMapManager;
    /**
     * Holds the button of the row tapped last, and onDownload writes progress into it. Progress
     * text therefore lands on the most recently tapped row, not on the row whose download is
     * running.
     */
    private Button btn_navi_item_offlinemap;
    private final int NORMAL = 0; // 正常
    private final int DOWNLOADING = 1; // 下载中
    private final int GUNZIPING = 2; // 解压中
    private final int DOWNLOAD_PAUSE = 3; // 下载暂停
    /**
     * One state for the whole fragment, not one per row, so while a download runs, a tap on any
     * row's button pauses it.
     */
    private int downloadState = NORMAL; // 地图下载状态

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        view = inflater.inflate(R.layout.fragment_navipage, container, false);

        sharePreferenceUtil = new SharePreferenceUtil(getActivity(), SharePreferenceUtil.USER_SP);
        // 下拉刷新
        mRefreshView = (RefreshableView) view.findViewById(R.id.refresh_navipage /* listview刷新id */);
        // 启动/禁用 下拉刷新功能
        mRefreshView.setRefreshEnabled(true);
        // 注册listener
        mRefreshView.setRefreshListener(this);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_navipage);
        initEmptyView();
        // 更新刷新时间
        updateRefreshTime();
        // Reads back the time that updateRefreshTime has just committed under the same key.
        Long time = prefs.getLong("refresh_time_period_info" /* 获取存储时间的SharedPreferences的标识符 */, 0);
        mRefreshView.setRefreshTime(time);
        loadingViews = inflater.inflate(R.layout.loading_item, mListViewEx, false);
        loadingViews.setDrawingCacheEnabled(false);
        mListViewEx = (ListViewEx2) view.findViewById(R.id.lve_navipage);
        // The footer is added before setAdapter and removed right after it. This makes the list
        // wrap the adapter in one that accepts footers later, which onTianShuRequestCompleted
        // relies on when it adds the footer again.
        mListViewEx.addFooterView(loadingViews);
        mListViewEx.setOnItemClickListener(this);
        mListViewEx.setOnScrollListener(this);
        mListSpotVoList = new ArrayList<ScenicAreaVo>();
        mListSpotVoAdapter = new ListScenicAreaVoAdapter(getActivity(), mListSpotVoList, this);
        mListViewEx.setAdapter(mListSpotVoAdapter);
        mListViewEx.removeFooterView(loadingViews);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map manager is created here, before onCreateView, so that itemButtonClick and
        // onDestroy find it set.
        initData();
        if (savedInstanceState == null) {
            // Shown only on a fresh creation and not after a state restore.
            // onTianShuRequestCompleted dismisses it.
            DialogUtil.showProgressDialog(getActivity(), getString(R.string.loading));
        }
    }

    private void initData() {
        offlineMapManager = new OfflineMapManager(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a running download, whose callbacks would otherwise reach this fragment once it is gone.
        offlineMapManager.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no rows yet, this fetches the current pageNo (1 on first show). Otherwise the
        // loaded rows are only redrawn, with no new request.
        if (mListSpotVoList.size() <= 0) {
            refresh(pageNo);
        } else {
            mListSpotVoAdapter.refresh();
        }
    }

    /**
     * 更新刷新时间
     */
    public void updateRefreshTime() {
        Long time = System.currentTimeMillis();
        mRefreshView.setRefreshTime(time);
        // NewsPageFragment writes the same key in the same default preferences, so both tabs share
        // one stored time.
        prefs.edit().putLong("refresh_time_period_info", time).commit();
    }

    private void initEmptyView() {
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty view runs the same reset and request as a pull-down.
                onRefresh(mRefreshView);
                mRefreshView.refresh();
            }
        });
    }

    /** 请求景区列表 */
    private void refresh(int pageNo) {
        // 更新刷新时间
        updateRefreshTime();
        GetScenicAreaListRequest spotListRequest = new GetScenicAreaListRequest();
        // Each call builds a new request with the saved coordinates, and its reply comes back
        // through onTianShuRequestCompleted.
        spotListRequest.getScenicAreaList(sharePreferenceUtil.getCoorX(), sharePreferenceUtil.getCoorY(), pageNo);
        spotListRequest.setObserver(this);
    }

    @Override
    public void onTianShuRequestCompleted(TianShuResponse response) {
        // 结束刷新
        DialogUtil.dismissProgressDialog();
        mRefreshView.finishRefresh();
        // The footer is dropped on every reply and is added back below only if more pages remain.
        mListViewEx.removeFooterView(loadingViews);
        // A failed load-more gives back its page number, so the next scroll asks for that page again.
        if (!response.isSuccessful() && pageNo > 1) {
            pageNo--;
        }
        // On a network error the list is hidden and the empty view shown, and its tap listener
        // retries from page 1.
        if (response.getResult() == TianShuResponse.STATUS_NETWORK_ERROR) {
            mListViewEx.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListViewEx.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // 判断回调成功与否
            if (response.isSuccessful()) {
                // 强制类型转换
                GetScenicAreaListResponse spotListResponse = (GetScenicAreaListResponse) response;
                if (spotListResponse != null && spotListResponse.isSuccessful()) {
                    // The server's page numbers replace the local ones.
                    totalPage = spotListResponse.getTotalPageCount();
                    pageNo = spotListResponse.getPageNo();
                    // 是否是第一页数据
                    if (isFirst == 1) {
                        mListSpotVoList.clear();
                        isFirst++;
                    }
                    if (spotListResponse.getData() != null) {
                        mListSpotVoList.addAll(spotListResponse.getData());
                    }
                    // For example, with pageNo 2 and totalPage 3 the footer returns and a scroll
                    // to it loads page 3. On page 3 of 3 the footer stays off.
                    if (pageNo < totalPage) {
                        mListViewEx.addFooterView(loadingViews);
                    }
                    // 更新数据
                    mListSpotVoAdapter.refresh();
                    // This toast also shows when a later page comes back empty, not only when
                    // there is no data at all.
                    if (spotListResponse.getData() == null || spotListResponse.getData().size() == 0) {
                        Toast.makeText(getActivity(), "没有景区数据", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 查看对象ListView是否为空
        if (mListViewEx != null) {
            // position is counted over the list's rows, and the list's adapter maps it to a row.
            ScenicAreaVo scenicAreaVoItem = (ScenicAreaVo) mListViewEx.getAdapter().getItem(position);
            // Rows with a null item or an empty scenic area id are ignored and open nothing.
            if (scenicAreaVoItem != null && !TextUtils.isEmpty(scenicAreaVoItem.getScenicAreaId())) {
                Intent intentDetail = new Intent(getActivity(), ScenicAreaDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("scenicAreaVo", scenicAreaVoItem);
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
        // Loads more only once scrolling stops with the last row (the footer, if shown) in view
        // and pages remain. For example, with pageNo 1 and totalPage 3 this requests page 2, and a
        // failed reply puts pageNo back to 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 && pageNo < totalPage) {
            refresh(++pageNo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void itemButtonClick(View v) {
        btn_navi_item_offlinemap = (Button) v;
        // GUNZIPING has no case here, so taps during unpacking do nothing.
        switch (downloadState) {
            case NORMAL:
                List<OfflineMapCity> listDownloadOfflineMapCity = offlineMapManager.getDownloadOfflineMapCityList();
                // 该城市的离线地图是否已下载
                boolean hasDownload = false;
                // A city counts as downloaded when the area's city string contains a downloaded
                // map's city name. For example, "杭州市" matches a map named "杭州".
                for (OfflineMapCity downloadOfflineMapCity : listDownloadOfflineMapCity) {
                    // The tapped button's tag is cast to Integer and used as the row index into
                    // mListSpotVoList.
                    if (mListSpotVoList.get((Integer) v.getTag()).getCity().contains(downloadOfflineMapCity.getCity())) {
                        hasDownload = true;
                        break;
                    }
                }
                // Network states 1 and 2 each open the confirm dialog with a different message.
                // Any other state with no map downloaded shows the no-network toast.
                if (NetUtil.getNetworkState(getActivity()) == 1 && !hasDownload) {
                    ifDownloadMap(mListSpotVoList.get((Integer) v.getTag()).getCity(), "下载该城市的离线地图后，无网情况下也可以查看该城市所有景区信息哦~");
                } else if (NetUtil.getNetworkState(getActivity()) == 2 && !hasDownload) {
                    ifDownloadMap(mListSpotVoList.get((Integer) v.getTag()).getCity(), "检测到您现在处于非wifi状态，确认下载离线地图吗？");
                } else if (hasDownload) {
                    Toast.makeText(getActivity(), "该城市离线地图已存在", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "不可下载离线地图，请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case DOWNLOADING:
                // The button text is set here because the manager gives no paused status to
                // onDownload.
                downloadState = DOWNLOAD_PAUSE;
                btn_navi_item_offlinemap.setText("已暂停");
                offlineMapManager.pause();
                break;
            case DOWNLOAD_PAUSE:
                // Resuming calls downloadMap again for the tapped row's city.
                downloadState = DOWNLOADING;
                downloadMap(mListSpotVoList.get((Integer) v.getTag()).getCity());
                break;
        }
    }

    /**
     * 弹出是否下载地图对话框
     *
     * @param cityName - 下载的地图城市名
     */
    private void ifDownloadMap(final String cityName, String dialogMessage) {
        new CustomAlertDialog.Builder(getActivity())
                .setCancelable(true).setTitle("下载离线地图").setIcon(R.drawable.alert_dialog_icon)
                .setMessage(dialogMessage)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download starts only when the dialog is confirmed. Cancel does
                        // nothing.
                        downloadMap(cityName);
                    }
                }).create().show();
    }

    /**
     * 去掉城市后边的“市”，下载离线地图
     *
     * @param cityName 城市名
     */
    private void downloadMap(String cityName) {
        // For example, "杭州市" becomes "杭州", and a name without a trailing "市" is passed unchanged.
        String cityNameShort = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1)
                : cityName;
        try {
            // If the manager rejects the name with AMapException, a toast tells the user there is
            // no map for that city, and downloadState stays as it was.
            offlineMapManager.downloadByCityName(cityNameShort);
        } catch (AMapException e) {
            Toast.makeText(getActivity(), "暂无该城市的离线地图", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onDownload(int status, int completepercent, String cityName) {
        // Only statuses 0, 1 and 4 are handled. Any other status leaves the button text and
        // downloadState unchanged.
        switch (status) {
            case 0: // download
                btn_navi_item_offlinemap.setText("正在下载..." + completepercent + "%");
                // downloadState becomes DOWNLOADING here, on the first progress callback, not when
                // the download is requested, so taps before that still take the NORMAL branch.
                downloadState = DOWNLOADING;
                break;
            case 1: // gunzip
                btn_navi_item_offlinemap.setText("正在解压..." + completepercent + "%");
                downloadState = GUNZIPING;
                break;
            case 4: // finish
                btn_navi_item_offlinemap.setText("已下载");
                // Going back to NORMAL makes the next tap run the already-downloaded check, which
                // now finds this city.
                downloadState = NORMAL;
                Toast.makeText(getActivity(), cityName + "的离线地图下载完成", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
