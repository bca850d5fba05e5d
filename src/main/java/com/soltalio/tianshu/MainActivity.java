/*
 * Hosts the app's four bottom tabs and makes a one-shot location request. init builds the tab
 * fragments, adds only the home fragment and sends tab and title clicks to onClick, which passes
 * tab taps to showPageFragment. That method restyles the bar through setPageStyle, then hides the
 * current fragment and adds or shows the chosen one, tracking this in index and isAdded.
 * initLocation asks the location client for a single fix, and onLocationChanged stores the city,
 * district and coordinates in the user preferences and shows the district in the search bar;
 * onCreate must run init first, because the listener writes to views that init looks up.
 */
package com.soltalio.tianshu;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.tab.BaseFragment;
import com.soltalio.tianshu.tab.HomePageFragment;
import com.soltalio.tianshu.tab.MyselfPageFragment;
import com.soltalio.tianshu.tab.NaviPageFragment;
import com.soltalio.tianshu.tab.NewsPageFragment;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.CustomAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面
 * 
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener,AMapLocationListener {

	/**
	 * Tab positions, used both as indexes into listFragments and isAdded and as the pageIndex
	 * values taken by setPageStyle and showPageFragment.
	 */
	public static final int HOME_PAGE_INDEX = 0;
	public static final int NAVI_PAGE_INDEX = 1;
	public static final int NEWS_PAGE_INDEX = 2;
	public static final int MYSELF_PAGE_INDEX = 3;
	/**
	 * Marks which tab fragments are already in the container; each is added once and after that
	 * only hidden or shown, so its state survives tab switches.
	 */
	private boolean[] isAdded = new boolean[4];
	/**
	 * Only its length is read here, to size listFragments at four entries, one per tab constant.
	 */
	private String[] enventArray = { "home", "navi", "news", "myself" };
	/**
	 * Tab whose fragment is shown now; showPageFragment hides this one before showing the next,
	 * then updates it.
	 */
	private int index = HOME_PAGE_INDEX;
	private BaseFragment[] listFragments;

	private TextView tv_homePage;
	private TextView tv_naviPage;
	private TextView tv_newsPage;
	private TextView tv_myselftPage;
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
	 * press.
	 */
	private long firstTime;
	private FragmentManager fm;

	private ColorStateList pressedColor;
	private ColorStateList normalColor;

	private TextView titleName;

	private View main_title;
	private View main_title_search;
	
	private TextView tv_title_search;
	private TextView tv_title_search_location;
	
	private ImageView img_title_left_icon;
	
	private SharePreferenceUtil sharePreferenceUtil;
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab fragments are made and added by init, so none is restored from a saved state:
		// a recreated activity starts on the home tab like a fresh one.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// Registers with the shared AppContext; onDestroy removes it again.
		AppContext.getInstance().addActivity(this);
		
		sharePreferenceUtil = new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP);
		
		init();

		UmengUpdateAgent.update(this);
		//定位
		initLocation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 控件的初始化工作
	 * 
	 */
	private void init() {
		// setPageStyle swaps these in: normal for every tab, pressed for the selected one.
		pressedColor = getResources().getColorStateList(
				R.color.bottom_nav_text_pressed);
		normalColor = getResources().getColorStateList(
				R.color.bottom_nav_text_normal);

		titleName = (TextView) findViewById(R.id.title_name);

		tv_homePage = (TextView) findViewById(R.id.home_page);
		tv_naviPage = (TextView) findViewById(R.id.navi_page);
		tv_newsPage = (TextView) findViewById(R.id.news_page);
		tv_myselftPage = (TextView) findViewById(R.id.myself_page);
		
		tv_title_search = (TextView) findViewById(R.id.tv_title_search);
		tv_title_search.setOnClickListener(this); 
		
		tv_title_search_location = (TextView) findViewById(R.id.tv_title_search_location);
		tv_title_search_location.setOnClickListener(this);
		// Shows the cached district, if any, before the location fix arrives.
		tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
		
		main_title = findViewById(R.id.main_title);
		main_title_search = findViewById(R.id.main_title_search);
		
		img_title_left_icon = (ImageView)findViewById(R.id.img_title_left_icon);
		img_title_left_icon.setVisibility(View.GONE);
		

		tv_homePage.setOnClickListener(this);
		tv_naviPage.setOnClickListener(this);
		tv_newsPage.setOnClickListener(this);
		tv_myselftPage.setOnClickListener(this);

		// One fragment per tab, all created up front; only the home one is added to
		// container_layout here, and the others are added on their first tap.
		listFragments = new BaseFragment[enventArray.length];
		listFragments[HOME_PAGE_INDEX] = new HomePageFragment();
		listFragments[NAVI_PAGE_INDEX] = new NaviPageFragment();
		listFragments[NEWS_PAGE_INDEX] = new NewsPageFragment();
		listFragments[MYSELF_PAGE_INDEX] = new MyselfPageFragment();

		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Adds the home fragment and marks it, so later switches to home only show it.
		if(!isAdded[HOME_PAGE_INDEX]) {
			ft.add(R.id.container_layout, listFragments[HOME_PAGE_INDEX]).commit();
			isAdded[HOME_PAGE_INDEX] = true;
		} else {
			ft.hide(listFragments[index]).show(listFragments[HOME_PAGE_INDEX]).commit();
		}
		setPageStyle(HOME_PAGE_INDEX);
	}
	
	/**
	 * 定位初始化
	 */
	private void initLocation() {
		// Requests one high-accuracy fix with address details, so the AMapLocation passed to
		// onLocationChanged carries a city and district; active wifi scanning and mock locations
		// are turned off. onDestroy releases the client.
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(this);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(false);
		mLocationOption.setMockEnable(false);
		mLocationClient.setLocationOption(mLocationOption);
		// The result arrives later, in onLocationChanged.
		mLocationClient.startLocation();
	}
	
	
	/**
	 * 根据传入的参数设置相应的界面样式
	 * 
	 * @param pageIndex
	 */
	private void setPageStyle(int pageIndex) {

		// Every tab is first reset to its normal colour and icon, and then only the tab at
		// pageIndex gets its pressed look, so the previously selected tab needs no tracking.
		tv_homePage.setTextColor(normalColor);
		tv_naviPage.setTextColor(normalColor);
		tv_newsPage.setTextColor(normalColor);
		tv_myselftPage.setTextColor(normalColor);

		tv_homePage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home,
				0, 0);
		tv_naviPage.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.navigation, 0, 0);
		tv_newsPage.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.flashnews, 0, 0);
		tv_myselftPage.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.myself, 0, 0);

		// Also picks the title area: home hides both bars, navi shows the search bar, and news and
		// myself show the plain title bar.
		switch (pageIndex) {
		case HOME_PAGE_INDEX:
			main_title.setVisibility(View.GONE);
			main_title_search.setVisibility(View.GONE);
			
			titleName.setText(getResources().getString(R.string.app_name));
			tv_homePage.setTextColor(pressedColor);
			tv_homePage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.home_pressed, 0, 0);
			break;
		case NAVI_PAGE_INDEX:
			main_title.setVisibility(View.GONE);
			main_title_search.setVisibility(View.VISIBLE);
			
			main_title_search.setBackgroundColor(getResources().getColor(R.color.title_bg));
			titleName.setText(getResources().getString(R.string.news));
			
			tv_naviPage.setTextColor(pressedColor);
			tv_naviPage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.navigation_pressed, 0, 0);
			
			// Reloads the location label from the preferences, which onLocationChanged may have
			// changed since init.
			tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
			
			break;
		case NEWS_PAGE_INDEX:
			main_title.setVisibility(View.VISIBLE);
			main_title_search.setVisibility(View.GONE);
			
			titleName.setText(getResources().getString(R.string.news));
			tv_newsPage.setTextColor(pressedColor);
			tv_newsPage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.flashnews_pressed, 0, 0);
			break;
		case MYSELF_PAGE_INDEX:
			main_title.setVisibility(View.VISIBLE);
			main_title_search.setVisibility(View.GONE);
			
			titleName.setText(getResources().getString(R.string.myself));
			tv_myselftPage.setTextColor(pressedColor);
			tv_myselftPage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.myself_pressed, 0, 0);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab ids switch fragments and the search text opens SearchActivity; the location label is
		// registered too but matches no case.
		switch (v.getId()) {
		case R.id.home_page:
			showPageFragment(HOME_PAGE_INDEX);
			break;
		case R.id.navi_page:
			showPageFragment(NAVI_PAGE_INDEX);
			break;
		case R.id.news_page:
			showPageFragment(NEWS_PAGE_INDEX);
			break;
		case R.id.myself_page:
			showPageFragment(MYSELF_PAGE_INDEX);
			break;
		case R.id.tv_title_search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		default:
			break;
			
		}
	}

	/**
	 * 根据传入的参数切换Fragment fragment 页面
	 * 
	 * @param pageIndex
	 */
	private void showPageFragment(int pageIndex) {
		setPageStyle(pageIndex);
		FragmentTransaction ft = fm.beginTransaction();

		switch (pageIndex) {
		case HOME_PAGE_INDEX:
		case NAVI_PAGE_INDEX:
		case NEWS_PAGE_INDEX:
		case MYSELF_PAGE_INDEX:
			// On the first visit the current fragment is hidden and the target added in the same
			// transaction; later visits only swap visibility. Example: going from home (index 0)
			// to news for the first time hides home, adds news, sets isAdded[2] and makes index 2.
			if (!isAdded[pageIndex]) {
				ft.hide(listFragments[index]).add(R.id.container_layout,
						listFragments[pageIndex]);
				isAdded[pageIndex] = true;
			} else {
				ft.hide(listFragments[index]).show(
						listFragments[pageIndex]);
			}
			index = pageIndex;
			break;
		}
		// Committed for any pageIndex; for a value outside the four tabs the transaction is empty.
		ft.commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Destroying the client also stops its local location service; the fields are then
		// cleared.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
			mLocationClient = null;
			mLocationOption = null;
		}
		
		AppContext.getInstance().removeActivity(this);
	}

	@Override
	public void onBackPressed() {

		// A second back press within 3000 ms of the one that showed the toast exits through
		// AppContext; otherwise the time is recorded and the toast shown. Example: presses at
		// 10000 and 12000 exit; presses at 10000 and 14000 only show the toast again and set
		// firstTime to 14000.
		if (System.currentTimeMillis() - firstTime < 3000) {
			AppContext.getInstance().exitApplication();
		} else {
			firstTime = System.currentTimeMillis();
			Toast.makeText(this,
					getString(R.string.press_again_exit),
					Toast.LENGTH_SHORT).show();
		}
	}

	// ======================================LocationListener===========================================

	@Override
	public void onLocationChanged(final AMapLocation amapLocation) {
		
		// Error code 0 marks a successful fix; any other code, or a null result, goes to the
		// fallback branch.
		if (amapLocation != null
				&& amapLocation.getErrorCode() == 0) {    

			//记录当前缓存值
			if(TextUtils.isEmpty(sharePreferenceUtil.getDistrict())) {
				sharePreferenceUtil.setCoorY(amapLocation.getLatitude());
				sharePreferenceUtil.setCoorX(amapLocation.getLongitude());
				sharePreferenceUtil.setCity(amapLocation.getCity());
				sharePreferenceUtil.setDistrict(amapLocation.getDistrict());
				tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
			} else {
				//定位到的地区与缓存中地区不同，提示用户是否切换
				if(!sharePreferenceUtil.getDistrict().equals(amapLocation.getDistrict())) {
					// Only the button labelled with R.string.ok, registered as the negative
					// button, overwrites the cached location; the one labelled cancel has no
					// listener and only closes the dialog. amapLocation is final so the listener
					// can still read it when tapped.
					new CustomAlertDialog.Builder(this)
				     .setCancelable(true)      
				     .setTitle(getResources().getString(R.string.main_location_change))
				     .setIcon(R.drawable.alert_dialog_icon)
					 .setMessage(getResources().getString(R.string.location_change_tips))
				     .setPositiveButton(getResources().getString(R.string.cancel), null)
				     .setNegativeButton(getResources().getString(R.string.ok), 
				       new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
							sharePreferenceUtil.setCoorY(amapLocation.getLatitude());
							sharePreferenceUtil.setCoorX(amapLocation.getLongitude());
							sharePreferenceUtil.setCity(amapLocation.getCity());
							sharePreferenceUtil.setDistrict(amapLocation.getDistrict());
							tv_title_search_location.setText(sharePreferenceUtil.getDistrict());
						
						}
				     })
				     .create().show();
				}
			}
		} else {
			// On failure, fixed default coordinates are stored and 北京市 is used as both city and
			// district, so the preferences hold a location even without a fix.
			Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			sharePreferenceUtil.setCoorY(39.908732);
			sharePreferenceUtil.setCoorX(116.397550);
			sharePreferenceUtil.setCity("北京市");
			sharePreferenceUtil.setDistrict("北京市");
			tv_title_search_location.setText("北京市");
		}
      
	}
}
