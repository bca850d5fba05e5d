/*
 * Robolectric tests of the home tab of MainActivity and of the city database behind its place
 * picker, run against a test server supplied by the base class. startHome fixes the device place,
 * builds the activity and polls until the feed list, banner pager, first recommendation title and
 * headline are all filled, and most tests start from that state. Requests reply from worker
 * threads through the main looper, so tests that switch network or server first poll until no
 * TianShuRequest.run frame is on any thread and then idle the looper, so earlier replies cannot
 * land after the switch. Headline rotation is moved by advancing the main looper's clock.
 */
package com.soltalio.tianshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.bean.City;
import com.soltalio.tianshu.db.CityDB;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.request.TianShuRequest;
import com.soltalio.tianshu.type.Constants;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

	/**
	 * Set by startHome; list() and text() read from it, so they only work after startHome has run.
	 */
	private MainActivity main;

	private MainActivity startHome() {
		// Fixes the place first so that distances and the recommended areas come from a known
		// position.
		ScenicAreaListTest.placeAt("北京市", "东城区", 116.3972, 39.9163);
		// The full chain create, start, postCreate, visible, resume lays out the views and sends
		// the start requests.
		main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).visible().resume().get();
		ViewPager banner = main.findViewById(R.id.viewPager);
		// All four are awaited together because each is filled by its own reply and the replies
		// can arrive in any order, so checking one alone could still find another view empty.
		waitUntil(() -> ScenicAreaListTest.rows(list()) > 0 && banner.getAdapter() != null
				&& text(R.id.tv_home_recommend_one_title).length() > 0 && text(R.id.tv_home_today_top).length() > 0);
		return main;
	}

	private ListView list() {
		return main.findViewById(R.id.lve_home);
	}

	private String text(int id) {
		// The id must name a TextView in the activity; an unknown id makes findViewById return
		// null and this throws.
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static void idle(long ms) {
		// Runs main looper tasks due within the next ms milliseconds and moves the looper clock,
		// so timers fire by this call, not by real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** True while a request's worker thread has not yet sent its reply to the main looper. */
	private static boolean requestRunning() {
		// Takes one snapshot of all threads, so a request that starts just after it is missed;
		// callers poll this through waitUntil instead of calling it once.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// Matches the frame's declaring class by name, so a subclass that overrides run
				// reports its own class name there and is not counted.
				if (frame.getClassName().equals(TianShuRequest.class.getName()) && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}

	// Home feed fills, headlines rotate, pull-to-refresh reloads, no network shows EmptyView and its tap retries
	@Test
	public void homeFeed() throws Exception {
		startHome();
		// The banner pager is expected to hold three pages.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
		assertEquals("故宫博物院", text(R.id.tv_home_recommend_one_title));
		// The nearer recommendation is shown in whole metres and the second in kilometres with one
		// decimal, for example 850m and 1.2km.
		assertTrue(text(R.id.tv_home_recommend_one_location).matches("\\d+m"));
		assertTrue(text(R.id.tv_home_recommend_two_location).matches("\\d+\\.\\dkm"));
		assertEquals("故宫端午夜场开放预约", text(R.id.tv_home_today_top));
		// Three seconds of looper time move the headline on to the next item.
		idle(3000);
		assertEquals("颐和园荷花进入盛花期", text(R.id.tv_home_today_top));

		View refresh = main.findViewById(R.id.refresh_homepage), empty = main.findViewById(R.id.empty_homepage);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Removes the saved replies of the four home requests under Constants.PATH, so the offline
		// refresh has no stored files to show and must end on the empty view.
		for (String cached : new String[] { "getHomeFlashNewsList", "getCarouselFigureList", "getRecommendedScenicList", "getHeadLines" }) {
			new File(Constants.PATH, cached + ".html").delete();
		}
		// Offline and aimed at a closed port, so any request that still goes out fails too.
		goOffline();
		useServer(closedPort());
		ScenicAreaListTest.pull(refresh);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE && list().getVisibility() == View.GONE);
		waitUntil(() -> !requestRunning()); // every offline reply is sent, whatever the order
		shadowOf(Looper.getMainLooper()).idle(); // and handled, before the app goes back online
		// Restores the network info saved before going offline.
		shadowOf(cm).setActiveNetworkInfo(online);
		pointAppAtServer();
		// Tapping the empty view is the retry; it must hide itself and refill the list from the
		// server again.
		empty.performClick();
		waitUntil(() -> list().getVisibility() == View.VISIBLE && ScenicAreaListTest.rows(list()) > 0);
		assertEquals(View.GONE, empty.getVisibility());

		ScenicAreaListTest.pull(refresh);
		// Right after the pull the list is already empty, before the reload's reply refills it.
		assertEquals(0, ScenicAreaListTest.rows(list()));
		waitUntil(() -> ScenicAreaListTest.rows(list()) > 0);
	}

	// Headlines that come back empty on a reload end the rotation; nothing fails
	@Test
	public void emptyHeadlines() throws Exception {
		startHome();
		// Waits out and handles the start's replies, so the empty server below answers only the
		// refresh.
		waitUntil(() -> !requestRunning());
		shadowOf(Looper.getMainLooper()).idle();
		// Every request during the refresh gets a success reply with an empty data array; the
		// server is stopped once those replies are handled.
		HttpServer empty = answerEverything("{\"result\":100,\"resultDesc\":\"成功\",\"data\":[]}");
		ScenicAreaListTest.pull(main.findViewById(R.id.refresh_homepage));
		waitUntil(() -> !requestRunning());
		shadowOf(Looper.getMainLooper()).idle();
		empty.stop(0);
		String shown = text(R.id.tv_home_today_top);
		// If the rotation still ran, the headline would change within these six seconds; it must
		// stay the same.
		idle(6000);
		assertEquals(shown, text(R.id.tv_home_today_top));
	}

	// Home links open their screens
	@Test
	public void homeLinks() {
		startHome();
		ShadowActivity shadow = shadowOf(main);
		int[] columns = { R.id.tv_home_column_navi, R.id.tv_home_column_flashnews, R.id.tv_home_column_club,
				R.id.tv_home_column_complain };
		Class<?>[] screens = { NaviActivity.class, NewsActivity.class, ClubListActivity.class, ComplainActivity.class };
		// getNextStartedActivity takes each intent off the queue, so every check sees only the
		// start caused by its own click.
		for (int i = 0; i < columns.length; i++) {
			main.findViewById(columns[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		main.findViewById(R.id.ll_home_recommend_two).performClick();
		Intent area = shadow.getNextStartedActivity();
		assertEquals(ScenicAreaDetailActivity.class.getName(), area.getComponent().getClassName());
		// The second recommendation passes its ScenicAreaVo as a serializable extra, whose name
		// must equal the shown title.
		assertEquals(text(R.id.tv_home_recommend_two_title),
				((ScenicAreaVo) area.getSerializableExtra("scenicAreaVo")).getScenicAreaName());

		((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		assertTrue(shadow.getNextStartedActivity().getStringExtra("url").endsWith("/pages/banner_1.html"));
		main.findViewById(R.id.tv_home_today_top).performClick();
		// The first headline starts nothing when tapped; after three seconds the second one opens
		// the web view with its own page.
		assertNull(shadow.getNextStartedActivity());
		idle(3000);
		main.findViewById(R.id.tv_home_today_top).performClick();
		Intent web = shadow.getNextStartedActivity();
		assertEquals(HeaderTransWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/pages/headline_2.html"));

		ListView list = list();
		// List item 0 starts no screen, while item 1 opens the news detail with the adapter's item
		// 1 as its extra.
		list.performItemClick(null, 0, 0);
		assertNull(shadow.getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		Intent news = shadow.getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(((FlashNewsVo) list.getAdapter().getItem(1)).getTitle(),
				((FlashNewsVo) news.getSerializableExtra("flashNewsVo")).getTitle());
	}

	// The location label opens the picker; the picked district becomes the place and home reloads
	@Test
	public void pickCity() {
		startHome();
		int[] settle = { 0 };
		// The counter makes waitUntil poll at least 51 times before it returns, whatever the other
		// state.
		waitUntil(() -> ++settle[0] > 50); // lets the start's repeated requests all answer first
		// Takes the first fragment in the manager as the home fragment, which holds while home is
		// the only or first added tab.
		Fragment home = main.getSupportFragmentManager().getFragments().get(0);
		home.getView().findViewById(R.id.ll_title_search_location).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SelectCityOneActivity.class.getName(), pick.getComponent().getClassName());

		Activity picker = Robolectric.buildActivity(SelectCityOneActivity.class, pick).setup().get();
		ListView rows = picker.findViewById(R.id.lv_city);
		// Each round reads every row of the picker as text and clicks the wanted name; the failure
		// message lists the rows shown. Province, city and district in turn must finish the
		// picker.
		for (String name : new String[] { "浙江省", "杭州市", "西湖区" }) {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				names.add(rows.getAdapter().getItem(i).toString());
			}
			assertTrue(names + "", names.contains(name));
			rows.performItemClick(null, names.indexOf(name), 0);
		}
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		List<String> shown = new ArrayList<String>(); // every title, as rounds sent with either place may answer last
		((TextView) main.findViewById(R.id.tv_home_recommend_one_title)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Hands the picker's result intent back to main as the answer to its start, which sets the
		// new place.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		SharePreferenceUtil sp = new SharePreferenceUtil(main, SharePreferenceUtil.USER_SP);
		assertEquals("西湖区", sp.getDistrict());
		assertEquals("杭州市", sp.getCity());
		// Coordinates are checked to 1e-4, for example 120.13026 against the stored longitude
		// value.
		assertEquals(120.13026, sp.getCoorX(), 1e-4);
		assertEquals(30.25961, sp.getCoorY(), 1e-4);
		assertEquals("西湖区", ((TextView) home.getView().findViewById(R.id.tv_title_search_location)).getText().toString());
		waitUntil(() -> shown.contains("西湖风景名胜区"));
	}

	// CityDB: levels under a parent with their parent names, and the lookup by name
	@Test
	public void cityDbLookups() {
		// The picker is built once before CityDB opens the file at the database path named
		// CITY_DB_NAME.
		Robolectric.buildActivity(SelectCityOneActivity.class).setup();
		CityDB db = new CityDB(context(), context().getDatabasePath(CityDB.CITY_DB_NAME).getPath());
		// getTheLevelCityList takes a level and a parent id: level 1 under 100000 gives four rows,
		// level 2 under 330000 starts with the city, level 3 under 330100 gives three districts.
		assertEquals(4, db.getTheLevelCityList(1, 100000).size());
		List<City> cities = db.getTheLevelCityList(2, 330000);
		assertEquals("杭州市", cities.get(0).getName());
		assertEquals("浙江省", cities.get(0).getParentName());
		List<City> districts = db.getTheLevelCityList(3, 330100);
		assertEquals(3, districts.size());
		assertEquals("杭州市", districts.get(1).getParentName());
		City xihu = db.getCity("西湖区");
		assertEquals(330106, xihu.getId());
		assertEquals("杭州市", xihu.getParentName());
		assertEquals("中国", db.getCity("浙江省").getParentName());
		assertEquals("浙江省", db.getCity("杭州市").getParentName());
		// Both an empty name and an unknown name give null instead of throwing.
		assertNull(db.getCity(""));
		assertNull(db.getCity("不存在区"));
		db.close();
	}
}
