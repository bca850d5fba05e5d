/*
 * Robolectric tests of the start flow and main shell: splash timing, the guide, the bottom tabs
 * with back-to-exit, and how the first location fix is stored. The class Config instruments the
 * app package so the app's SystemClock follows the main looper, letting advanceClock move its
 * timers step by step. State carries between steps through the USER_SP store, read by sp() and
 * assertPlace, and through the static device position of AMapLocationClient, which the location
 * test resets in finally.
 */
package com.soltalio.tianshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.soltalio.tianshu.tab.HomePageFragment;
import com.soltalio.tianshu.tab.MyselfPageFragment;
import com.soltalio.tianshu.tab.NaviPageFragment;
import com.soltalio.tianshu.tab.NewsPageFragment;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.widget.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@Config(instrumentedPackages = "com.soltalio.tianshu")
public class MainFlowTest extends AppTestBase {

	// 2.5 s after onCreate (app instrumented so its clock is the looper's) the splash opens the guide on the first run, else main.
	@Test
	public void splashOpensGuideOnFirstRunElseMain() {
		for (Class<?> next : new Class<?>[] { GuideActivity.class, MainActivity.class }) {
			long created = SystemClock.uptimeMillis();
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Waits the rest of the time up to 2400 ms after creation, so looper time already
			// spent in setup is counted; at 2400 ms nothing has started, and 200 ms more passes
			// the 2.5 s mark.
			advanceClock(created + 2400 - SystemClock.uptimeMillis());
			assertNull(shadowOf(splash).getNextStartedActivity());
			advanceClock(200);
			assertEquals(next.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			assertTrue(splash.isFinishing());
			// Clearing the first-run flag makes the second pass expect MainActivity.
			sp().setFirst(false);
		}
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// A splash left with back and destroyed before its delay must start nothing, even 3 s
		// later.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		advanceClock(3000);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	// The guide's start button, shown on the last page, ends the first run and opens MainActivity.
	@Test
	public void guideStartButtonEndsFirstRun() {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.ScrollLayout);
		View start = guide.findViewById(R.id.startBtn);
		assertEquals(View.GONE, start.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertFalse(sp().getFirst());
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	// Tabs switch fragments and restyle; back twice within 3 s exits, once only hints.
	@Test
	public void tabsSwitchAndBackTwiceExits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Label color of the selected tab; each pass checks that only the clicked tab has it.
		int pressed = main.getResources().getColor(R.color.bottom_nav_text_pressed);
		int[] tabs = { R.id.navi_page, R.id.news_page, R.id.myself_page, R.id.home_page };
		Class<?>[] shown = { NaviPageFragment.class, NewsPageFragment.class, MyselfPageFragment.class, HomePageFragment.class };
		String[] titles = { null, main.getString(R.string.news), main.getString(R.string.myself), null };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Zero time still runs the tasks already due, such as the posted fragment transaction.
			advanceClock(0);
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], ((TextView) main.findViewById(tab)).getCurrentTextColor() == pressed);
			}
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// Every added fragment is checked: only the clicked tab's fragment is visible, the
				// others are hidden rather than removed.
				assertEquals(f.getClass() == shown[i], !f.isHidden());
			}
			// Only index 0, the navi tab, shows the search bar; news and me show the plain title
			// with their own string, navi and home do not.
			assertEquals(i == 0, main.findViewById(R.id.main_title_search).getVisibility() == View.VISIBLE);
			assertEquals(titles[i] != null, main.findViewById(R.id.main_title).getVisibility() == View.VISIBLE);
			if (titles[i] != null) {
				assertEquals(titles[i], ((TextView) main.findViewById(R.id.title_name)).getText().toString());
			}
		}
		// Four fragments after all four tabs: each tab's fragment is added once and reused.
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
		ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
		turned.get().findViewById(R.id.news_page).performClick();
		advanceClock(0);
		turned.recreate();
		advanceClock(0);
		// After recreation on the news tab a single fragment is restored, and it is showing.
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
		assertFalse(turned.get().getSupportFragmentManager().getFragments().get(0).isHidden());

		// First 3.1 s pass so no earlier press counts. The first press only toasts; the second,
		// 3.1 s later, is outside the window and only hints again; the third, 2 s later, falls
		// inside it and finishes.
		advanceClock(3100);
		main.onBackPressed();
		assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		advanceClock(3100);
		main.onBackPressed();
		assertFalse(main.isFinishing());
		advanceClock(2000);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// The first fix is stored; another district asks first; a failed fix stores Beijing.
	@Test
	public void locationStoredAskedOrFallback() {
		try {
			// Each setup below takes its fix from the device position set just before it.
			AMapLocationClient.setDevicePosition(31.2304, 121.4737, "上海市", "黄浦区");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			advanceClock(0);
			assertPlace("上海市", "黄浦区", 121.4737, 31.2304);
			assertEquals("黄浦区", ((TextView) main.findViewById(R.id.tv_title_search_location)).getText().toString());

			AMapLocationClient.setDevicePosition(31.2215, 121.5447, "上海市", "浦东新区");
			Robolectric.buildActivity(MainActivity.class).setup();
			advanceClock(0);
			// A fix in a new district opens a dialog and leaves the stored place as it was until
			// answered; here the negative button is the one that stores the new district.
			Dialog ask = ShadowDialog.getLatestDialog();
			assertTrue(ask instanceof CustomAlertDialog && ask.isShowing());
			assertPlace("上海市", "黄浦区", 121.4737, 31.2304);
			ask.findViewById(R.id.negativeButton).performClick();
			assertPlace("上海市", "浦东新区", 121.5447, 31.2215);

			// With error 12 the fix fails; the toast shows and the fixed fallback place with its
			// coordinates is stored.
			AMapLocationClient.setDeviceError(12);
			Robolectric.buildActivity(MainActivity.class).setup();
			advanceClock(0);
			assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
			assertPlace("北京市", "北京市", 116.397550, 39.908732);
		} finally {
			// Brings back the default position that other tests expect, even when an assertion
			// fails.
			AMapLocationClient.setDevicePosition(39.9163, 116.3972, "北京市", "东城区");
		}
	}

	/**
	 * coorX holds setDevicePosition's second number and coorY its first, for example 121.4737 and
	 * 31.2304; the 1e-9 tolerance requires the values to be stored unchanged.
	 */
	private static void assertPlace(String city, String district, double coorX, double coorY) {
		SharePreferenceUtil prefs = sp();
		assertEquals(city, prefs.getCity());
		assertEquals(district, prefs.getDistrict());
		assertEquals(coorX, prefs.getCoorX(), 1e-9);
		assertEquals(coorY, prefs.getCoorY(), 1e-9);
	}

	private static SharePreferenceUtil sp() {
		// A new accessor on each call, reading the same USER_SP store that the app writes.
		return new SharePreferenceUtil(context(), SharePreferenceUtil.USER_SP);
	}

	private static void advanceClock(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
