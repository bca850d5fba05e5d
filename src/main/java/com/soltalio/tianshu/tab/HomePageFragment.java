/*
 * Builds the home tab: a pull-to-refresh list of flash news whose header holds a banner carousel,
 * four shortcut columns, two recommended scenic areas and a rotating headline. refresh() sends
 * four requests (flash news, carousel, recommended scenic areas, headlines) with this fragment as
 * observer, and each reply arrives separately in onTianShuRequestCompleted, which fills its own
 * part of the screen. Refreshing happens on resume while the news list is empty, on pull-down, on
 * a tap on the empty view, on any change in the user preference store, and after a city is picked.
 * Headlines rotate through a Runnable posted on the headline view every three seconds, which stops
 * when the fragment pauses or is hidden and restarts on resume or unhide.
 */
package com.soltalio.tianshu.tab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalio.tianshu.ClubListActivity;
import com.soltalio.tianshu.ComplainActivity;
import com.soltalio.tianshu.HeaderTransWebViewActivity;
import com.soltalio.tianshu.NaviActivity;
import com.soltalio.tianshu.NewsActivity;
import com.soltalio.tianshu.NewsDetailActivity;
import com.soltalio.tianshu.R;
import com.soltalio.tianshu.ScenicAreaDetailActivity;
import com.soltalio.tianshu.SearchActivity;
import com.soltalio.tianshu.SelectCityOneActivity;
import com.soltalio.tianshu.adapter.FlashNewsAdapter;
import com.soltalio.tianshu.bean.City;
import com.soltalio.tianshu.json.type.CarouselFigureVo;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.json.type.HeadLineVo;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.request.GetCarouselFigureListRequest;
import com.soltalio.tianshu.request.GetHeadLinesRequest;
import com.soltalio.tianshu.request.GetHomeFlashNewsListRequest;
import com.soltalio.tianshu.request.GetScenicAreaListRequest;
import com.soltalio.tianshu.request.TianShuRequestObserver;
import com.soltalio.tianshu.response.GetCarouselFigureListResponse;
import com.soltalio.tianshu.response.GetFlashNewsListResponse;
import com.soltalio.tianshu.response.GetHeadLinesResponse;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.AutoTextView;
import com.soltalio.tianshu.widget.EmptyView;
import com.soltalio.tianshu.widget.FlashView;
import com.soltalio.tianshu.widget.FlashViewListener;
import com.soltalio.tianshu.widget.ListViewEx2;
import com.soltalio.tianshu.widget.RefreshableView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment implements RefreshableView.RefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener, TianShuRequestObserver,AbsListView.OnScrollListener,SharedPreferences.OnSharedPreferenceChangeListener,FlashViewListener{
	/**
	 * Request code for the city picker started from the location label and matched in
	 * onActivityResult.
	 */
	private static final int SELECT_REQ = 1;
	private View view;
	// 刷新控件
	private RefreshableView mRefreshView;
	// 空视图控件
	private EmptyView mEmptyView;
	private ListViewEx2 mListViewEx;
	private View mLvheader;
	private View headerView;
	// banner
	private FlashView sliderViewPager;
	private FlashNewsAdapter mFlashNewsAdapter;
	private TextView mtv_home_column_navi;
	private TextView mtv_home_column_flashnews;
	private TextView mtv_home_column_club;
	private TextView mtv_home_column_complain;
	private TextView tv_title_search;
	private TextView tv_title_search_location;
	
	private View mll_home_search;
	private LinearLayout ll_title_search_location;
	private LinearLayout mll_home_recommend_one;
	private LinearLayout mll_home_recommend_two;
	private ImageView img_home_recommend_one;
	private ImageView img_home_recommend_two;
	private TextView tv_home_recommend_one_title;
	private TextView tv_home_recommend_one_location;
	private TextView tv_home_recommend_two_title;
	private TextView tv_home_recommend_two_location;
	// 头条
	private AutoTextView mtv_home_taday_top;
	
	private List<FlashNewsVo> mFlashNewsVos;
	
	/**
	 * Carousel items in page order; onClick(int) indexes this list with the FlashView page
	 * position.
	 */
	private List<CarouselFigureVo> newsBanner = new ArrayList<CarouselFigureVo>();
	
	private SharePreferenceUtil sharePreferenceUtil;
	private SharedPreferences prefs;

	/**
	 * Image URLs rebuilt from newsBanner in the same order, so page i of the carousel is item i of
	 * newsBanner.
	 */
	private List<String> imgUrls = new ArrayList<String>();
	/**
	 * Last successful scenic-area reply, null until one arrives; the two recommend taps read items
	 * 0 and 1 of it.
	 */
	private GetScenicAreaListResponse getRecommendedScenicListResponse = null;

	/**
	 * Replaced, not refilled, by each successful headline reply.
	 */
	private List<HeadLineVo> mheadLine = new ArrayList<HeadLineVo>();
	/**
	 * One rotation step: shows the next headline, stores its link in the view tag for the click
	 * handler, advances the AutoTextView and reschedules itself through headLineScroller. count
	 * starts at 1 because the reply handler already shows item 0; with three headlines the steps
	 * show items 1, 2, 0, 1 and so on. count is never reset, so after new headlines arrive the
	 * rotation carries on from the current count.
	 */
	Runnable headLineLooper=new Runnable() {
		int count=1;
		@Override
		public void run() {
			// An empty reply removes any pending step, and headLineScroller only posts with two or
			// more headlines, so the modulo is not taken over an empty list by a step posted here.
			HeadLineVo headLineVo=mheadLine.get(count%mheadLine.size());
			mtv_home_taday_top.setText(headLineVo.getContent());
			mtv_home_taday_top.setTag(headLineVo.getLinkUrl());
			mtv_home_taday_top.next();
			count++;
			headLineScroller();
		}
	};
	

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// The fragment listens to the user store so that any stored change, such as a new
		// district, reloads the page.
		sharePreferenceUtil = new SharePreferenceUtil(this.getActivity(),
				SharePreferenceUtil.USER_SP);
		sharePreferenceUtil.getSp().registerOnSharedPreferenceChangeListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		view = inflater.inflate(R.layout.fragment_homepage, container, false);
		
		mRefreshView = (RefreshableView) view.findViewById(R.id.refresh_homepage);
		mRefreshView.setRefreshEnabled(true);
		mRefreshView.setRefreshListener(this);
		// updateRefreshTime needs mRefreshView and prefs, so it must come after both are assigned;
		// the value read next is the time it has just committed.
		updateRefreshTime();
		Long time = prefs.getLong("refresh_time_period_info", 0);
		mRefreshView.setRefreshTime(time);
		// 实例化空视图
		mEmptyView=(EmptyView) view.findViewById(R.id.empty_homepage);
		initEmptyView();
		
		// 列表
		mListViewEx = (ListViewEx2) view.findViewById(R.id.lve_home);
		mListViewEx.setOnItemClickListener(this);
		mListViewEx.setOnScrollListener(this);
		// 初始化头部布局header
		mLvheader = inflater.inflate(R.layout.header_list_home,
				mListViewEx, false);
		
		// The banner is the header_homepage view itself, cast to FlashView.
		headerView = mLvheader.findViewById(R.id.header_homepage);
		sliderViewPager= (FlashView)headerView.findViewById(R.id.header_homepage);
		sliderViewPager.setOnPageClickListener(this);
		
		mtv_home_column_navi = (TextView) mLvheader
				.findViewById(R.id.tv_home_column_navi);
		mtv_home_column_navi.setOnClickListener(this);
		mtv_home_column_flashnews = (TextView) mLvheader
				.findViewById(R.id.tv_home_column_flashnews);
		mtv_home_column_flashnews.setOnClickListener(this);
		mtv_home_column_club = (TextView) mLvheader
				.findViewById(R.id.tv_home_column_club);
		mtv_home_column_club.setOnClickListener(this);
		mtv_home_column_complain = (TextView) mLvheader
				.findViewById(R.id.tv_home_column_complain);
		mtv_home_column_complain.setOnClickListener(this);
		
		//标题栏搜索区域
		mll_home_search=view.findViewById(R.id.home_title_search);
		ll_title_search_location=(LinearLayout)view.findViewById(R.id.ll_title_search_location);
		ll_title_search_location.setOnClickListener(this);
		tv_title_search_location=(TextView)view.findViewById(R.id.tv_title_search_location);
		tv_title_search=(TextView)view.findViewById(R.id.tv_title_search);
		// The label starts from the stored district; onSharedPreferenceChanged and
		// onActivityResult update it later.
		tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
		tv_title_search.setOnClickListener(this);
		
		mll_home_recommend_one = (LinearLayout) mLvheader
				.findViewById(R.id.ll_home_recommend_one);
		mll_home_recommend_two = (LinearLayout) mLvheader
				.findViewById(R.id.ll_home_recommend_two);
		mll_home_recommend_one.setOnClickListener(this);
		mll_home_recommend_two.setOnClickListener(this);
		
		img_home_recommend_one = (ImageView) mLvheader
				.findViewById(R.id.img_home_recommend_one);
		img_home_recommend_two = (ImageView) mLvheader
				.findViewById(R.id.img_home_recommend_two);
		tv_home_recommend_one_title = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_one_title);
		tv_home_recommend_one_location = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_one_location);
		tv_home_recommend_two_title = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_two_title);
		tv_home_recommend_two_location = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_two_location);
		mtv_home_taday_top = (AutoTextView) mLvheader
				.findViewById(R.id.tv_home_today_top);
		// The link comes from the tag that headLineLooper sets; with no tag or an empty one the
		// tap does nothing.
		mtv_home_taday_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent webIntent = new Intent(getActivity(), HeaderTransWebViewActivity.class);
				if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
			    	webIntent.putExtra("url", v.getTag().toString());
			    	startActivity(webIntent);
			    }
			}
		});
		img_home_recommend_one = (ImageView) mLvheader
				.findViewById(R.id.img_home_recommend_one);
		img_home_recommend_two = (ImageView) mLvheader
				.findViewById(R.id.img_home_recommend_two);
		tv_home_recommend_one_title = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_one_title);
		tv_home_recommend_one_location = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_one_location);
		tv_home_recommend_two_title = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_two_title);
		tv_home_recommend_two_location = (TextView) mLvheader
				.findViewById(R.id.tv_home_recommend_two_location);

		mListViewEx.addHeaderView(mLvheader);
		
		// The fragment clears and refills this list in place and never reassigns it.
		mFlashNewsVos = new ArrayList<FlashNewsVo>();
		mFlashNewsAdapter= new FlashNewsAdapter(getActivity(),mFlashNewsVos);
		mListViewEx.setAdapter(mFlashNewsAdapter);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered again by the next onCreateView.
		sharePreferenceUtil.getSp().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// An empty list means nothing has loaded yet or onRefresh has cleared it, so all data is
		// fetched; otherwise the list is redrawn and the rotation stopped in onPause is restarted.
		// An empty flash news reply leaves the list empty, so the next resume fetches again.
		if(mFlashNewsVos.size()<=0){
			refresh();
		}else {
			mFlashNewsAdapter.refresh();
			headLineScroller();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if(mtv_home_taday_top!=null){
			// A pending rotation step is dropped so no headline changes while paused.
			mtv_home_taday_top.removeCallbacks(headLineLooper);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_home_column_navi:
			startActivity(new Intent(getActivity(), NaviActivity.class));
			break;
		case R.id.tv_home_column_flashnews:
			startActivity(new Intent(getActivity(), NewsActivity.class));
			break;

		case R.id.tv_home_column_club:
			 intent = new Intent(getActivity(), ClubListActivity.class);
			 startActivity(intent);
			 break;
		case R.id.tv_home_column_complain:
			intent = new Intent(getActivity(), ComplainActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_home_recommend_one:

			// Requires at least two items, as setRecommendedScenicListResponse does, although only
			// item 0 is read here.
			if (getRecommendedScenicListResponse != null
					&& getRecommendedScenicListResponse.getData().size() > 1) {
				Intent intentDetail = new Intent(getActivity(),
						ScenicAreaDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("scenicAreaVo",
						getRecommendedScenicListResponse.getData().get(0));
				intentDetail.putExtras(bundle);
				startActivity(intentDetail);
			}
			break;
		case R.id.ll_home_recommend_two:

			if (getRecommendedScenicListResponse != null
					&& getRecommendedScenicListResponse.getData().size() > 1) {
				Intent intentDetail = new Intent(getActivity(),
						ScenicAreaDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("scenicAreaVo",
						getRecommendedScenicListResponse.getData().get(1));
				intentDetail.putExtras(bundle);
				startActivity(intentDetail);
			}
			break;
		// The picked city comes back through onActivityResult with SELECT_REQ.
		case R.id.ll_title_search_location:
			startActivityForResult(new Intent(getActivity(),
					SelectCityOneActivity.class), SELECT_REQ);
			break;
		case R.id.tv_title_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
		default:
			break;
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// The list is emptied before the requests go out, but the adapter only sees this when the
		// flash news reply calls mFlashNewsAdapter.refresh().
		mFlashNewsVos.clear();
		refresh();
	}

	/**
	 * Shows now as the refresh time and commits it under the key that onCreateView reads back.
	 */
	public void updateRefreshTime() {
		Long time = System.currentTimeMillis();
		mRefreshView.setRefreshTime(time);
		prefs.edit().putLong("refresh_time_period_info", time).commit();
	}
	
	/**
	 * 空视图初始化
	 */
	private void initEmptyView(){
		// Sends the requests and also sets the refresh view refreshing; finishRefresh in the reply
		// handler ends it.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
				mRefreshView.refresh();
			}
		});
	}
	
	/**
	 * 服务请求
	 *
	 */
	private void refresh() {
		// Each of the four requests reports to onTianShuRequestCompleted on its own; their replies
		// may arrive in any order.
		updateRefreshTime();
		GetHomeFlashNewsListRequest getFlashNewsListRequest = new GetHomeFlashNewsListRequest();
		// Stored coordinates, written by onActivityResult when a city is picked, locate the flash
		// news and the recommended areas.
		getFlashNewsListRequest.getHomeFlashNewsList(sharePreferenceUtil.getCoorX(),sharePreferenceUtil.getCoorY());
		getFlashNewsListRequest.setObserver(this);

		GetCarouselFigureListRequest getCarouselFigureListRequest = new GetCarouselFigureListRequest();
		getCarouselFigureListRequest.getCarouselFigureList();
		getCarouselFigureListRequest.setObserver(this);

		GetScenicAreaListRequest spotListRequest = new GetScenicAreaListRequest();
		spotListRequest.getRecommendedScenicList(sharePreferenceUtil.getCoorX(),sharePreferenceUtil.getCoorY());
		spotListRequest.setObserver(this);

		GetHeadLinesRequest getHeadLinesRequest = new GetHeadLinesRequest();
		getHeadLinesRequest.getHeadLines();
		getHeadLinesRequest.setObserver(this);
	}
	
	@Override
	public void onTianShuRequestCompleted(TianShuResponse response) {
		// Runs for every reply, so the refresh indicator ends with the first of the four replies.
		mRefreshView.finishRefresh();
		
		// A network error in any one reply hides the list and shows the empty view; a later reply
		// without that error shows the list again.
		if (response.getResult()==TianShuResponse.STATUS_NETWORK_ERROR) {
			mListViewEx.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}else {
			mListViewEx.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		// Unsuccessful replies without a network error leave the shown content unchanged.
		if (response != null && response.isSuccessful()) {
			switch (response.getResponseType()) {
			case TianShuResponse.EGetFlashNewsListResponse:
				GetFlashNewsListResponse mGetFlashNewsListResponse = (GetFlashNewsListResponse) response;
				// Cleared and refilled in place because the adapter was built on this list object.
				mFlashNewsVos.clear();
				mFlashNewsVos.addAll(mGetFlashNewsListResponse.getData());
				mFlashNewsAdapter.refresh();
				break;
			case TianShuResponse.EGetScenicAreaListResponse:
				getRecommendedScenicListResponse = (GetScenicAreaListResponse) response;
				setRecommendedScenicListResponse(getRecommendedScenicListResponse
						.getData());
				break;
			case TianShuResponse.EGetCarouselFigureListResponse:
				GetCarouselFigureListResponse getCarouselFigureListResponse = (GetCarouselFigureListResponse) response;
				// newsBanner is replaced and imgUrls is rebuilt from it, so banner taps and images
				// keep the same indexes.
				newsBanner = getCarouselFigureListResponse.getData();
				imgUrls.clear();
				for (int i = 0; i < newsBanner.size(); i++) {
					imgUrls.add(newsBanner.get(i).getImageUrl());
				}
				sliderViewPager.setImageUris(imgUrls);
				break;
			case TianShuResponse.EGetHeadLinesResponse:
				GetHeadLinesResponse getHeadLinesResponse=(GetHeadLinesResponse)response;
				mheadLine= getHeadLinesResponse.getData();
				// With no headlines the shown one stays and a pending rotation step is dropped.
				if (mheadLine.isEmpty()) {
					mtv_home_taday_top.removeCallbacks(headLineLooper);
					break;
				}
				// The first headline shows at once; rotation starts only with two or more, since
				// headLineLooper begins at index 1.
				mtv_home_taday_top.setText(mheadLine.get(0).getContent());
				if(mheadLine.size()>1){
					headLineScroller();
				}
				break;
			default:
				break;
			}
		}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListViewEx!=null) {
			// position is passed straight to the list's own adapter, so header rows are counted in
			// it; a null item starts nothing.
			FlashNewsVo flashNewsVo = (FlashNewsVo) mListViewEx.getAdapter().getItem(position);
			if (flashNewsVo!=null) {
				Intent intentDetail = new Intent(getActivity(),
						NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("flashNewsVo", flashNewsVo);
				intentDetail.putExtras(bundle);
				startActivity(intentDetail);
			}
		}
	}

	public void setRecommendedScenicListResponse(
			List<ScenicAreaVo> recommendedScenicList) {
		// Needs two items because both slots are filled; with fewer, the previous images and text
		// stay. Picasso shows the placeholder while each image loads.
		if (recommendedScenicList != null && recommendedScenicList.size() >= 2) {
			Picasso.with(getActivity())
					.load(recommendedScenicList.get(0).getHeadFigureUrl())
					.placeholder(R.drawable.img_load_fail)
					.into(img_home_recommend_one);

			Picasso.with(getActivity())
					.load(recommendedScenicList.get(1).getHeadFigureUrl())
					.placeholder(R.drawable.img_load_fail)
					.into(img_home_recommend_two);

			tv_home_recommend_one_title.setText(recommendedScenicList.get(0)
					.getScenicAreaName());
			tv_home_recommend_one_location
					.setText(recommendedScenicList.get(0).getDistance());
			tv_home_recommend_two_title.setText(recommendedScenicList.get(1)
					.getScenicAreaName());
			tv_home_recommend_two_location
					.setText(recommendedScenicList.get(1).getDistance());
		}
	}
	
	/**
	 * Schedules one step three seconds ahead only while the view exists, there are at least two
	 * headlines and the fragment is visible. Removing the pending step first keeps at most one
	 * queued, so onResume and a headline reply calling this together do not double the speed. Once
	 * the fragment is hidden the running step does not repost, so rotation stops after at most one
	 * more step.
	 */
	private void headLineScroller() {
		if(mtv_home_taday_top!=null&&mheadLine.size()>1&&this.isVisible()){
			mtv_home_taday_top.removeCallbacks(headLineLooper);
			mtv_home_taday_top.postDelayed(headLineLooper, 3*1000);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Runs for every changed key in the user store registered in onCreateView: re-reads the
		// district and sends all four requests again.
		tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
		refresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SELECT_REQ:
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK the result must carry a City under "city"; its parent name is
				// stored as the city, longitude as X and latitude as Y, and the next refresh uses
				// those coordinates.
				City selectCity = (City) data
						.getSerializableExtra("city");
				tv_title_search_location.setText(selectCity.getName());
				sharePreferenceUtil.setCity(selectCity.getParentName());
				sharePreferenceUtil.setDistrict(selectCity.getName());
				sharePreferenceUtil.setCoorX(selectCity.getLng());
				sharePreferenceUtil.setCoorY(selectCity.getLat());
				refresh();
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Compares the bottom edges of the search bar and the banner in window coordinates.
		// Example: bar at y 0 with height 100 has bottom 100; after scrolling, a banner at y -250
		// with height 300 has bottom 50, so the bar turns solid blue. On equal bottoms the first
		// branch wins, so the bar turns transparent only while the banner bottom is below the bar
		// bottom.
		if (mll_home_search!=null&&sliderViewPager!=null) {
			int[] location = new int[2];
			int[] locationSlider=new int[2];
			mll_home_search.getLocationInWindow(location);
			sliderViewPager.getLocationInWindow(locationSlider);
			int searchBottom=location[1]+ mll_home_search.getHeight();
			int sliderBottom=locationSlider[1]+sliderViewPager.getHeight();
			if (searchBottom>=sliderBottom) {
				mll_home_search.setBackgroundColor(Color.parseColor("#2C95E8"));
			}else if (searchBottom<=sliderBottom) {
				mll_home_search.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	
	@Override
	public void onClick(int position) {
		// position indexes newsBanner; a carousel item without a link opens nothing.
		if (!TextUtils.isEmpty(newsBanner.get(position).getLinkUrl())) {
			Intent webIntent= new Intent(getActivity(), HeaderTransWebViewActivity.class);
			webIntent.putExtra("url",   newsBanner.get(position).getLinkUrl());
			startActivity(webIntent);
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The rotation stops by itself while hidden because headLineScroller checks isVisible, so
		// it is restarted here on unhide.
		if (!hidden) {
			headLineScroller();
		}
	}
}
