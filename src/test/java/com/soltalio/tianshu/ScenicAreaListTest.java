/*
 * Tests the scenic-area list, keyword search and per-row offline map downloads. It also holds the
 * helpers that NewsListTest reuses for its paged list: placing the device, counting data rows, a
 * pull gesture, scrolling to the bottom, and the failed and refused load-more scenarios. Lists are
 * driven by real touch and scroll events on the main looper, so each step idles the looper or
 * waits for a row count before asserting.
 */
package com.soltalio.tianshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ScenicAreaListTest extends AppTestBase {

	/**
	 * Stores the city, district and coordinates in the user preferences and moves the simulated
	 * location client to the same spot; that call takes latitude first, so y comes before x.
	 */
	static void placeAt(String city, String district, double x, double y) {
		SharePreferenceUtil sp = new SharePreferenceUtil(context(), SharePreferenceUtil.USER_SP);
		sp.setCity(city);
		sp.setDistrict(district);
		sp.setCoorX(x);
		sp.setCoorY(y);
		AMapLocationClient.setDevicePosition(y, x, city, district);
	}

	static int rows(ListView list) {
		// The adapter's count includes header and footer views, so both are subtracted; page 1
		// with its loading footer gives an adapter count of 11 but 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void pull(View refresh) {
		// Every event shares one timestamp: a press at y 10, moves to 200 and 900, then a release
		// at 900, a downward drag of 890 pixels at x 100.
		long t = SystemClock.uptimeMillis();
		int[] ys = { 10, 200, 900 };
		for (int i = 0; i < ys.length; i++) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	static void scrollToBottom(ListView list) {
		// At most 20 attempts, each idling one simulated second for the smooth scroll, stopping as
		// soon as the last item is visible so that a list that cannot reach its end still returns.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.smoothScrollToPosition(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
	}

	// Paged area list: page 1, load more appends page 2 and stops (a refused one is asked again), pull-to-refresh replaces; distances as sent; row opens detail
	@Test
	public void areaList() throws Exception {
		placeAt("北京市", "东城区", 116.3972, 39.9163);
		Activity navi = Robolectric.buildActivity(NaviActivity.class).setup().get();
		ListView list = navi.findViewById(R.id.lve_navipage);
		waitUntil(() -> rows(list) == 10);
		// The list keeps its footer after page 1; the first area listed is the one nearest the
		// placed position.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("故宫博物院", text(list, 0, R.id.tv_navi_item_title));
		// Distances near the position show as whole metres, while row 9 shows kilometres with one
		// decimal, taken unchanged from the item's own distance string.
		assertTrue(text(list, 0, R.id.tv_navi_item_distance).matches("\\d+m"));
		assertEquals(((ScenicAreaVo) list.getAdapter().getItem(9)).getDistance(), text(list, 9, R.id.tv_navi_item_distance));
		assertTrue(text(list, 9, R.id.tv_navi_item_distance).matches("\\d+\\.\\dkm"));

		scrollToBottom(list);
		// Page 2 adds five rows, for 15 in all, and the footer is gone.
		waitUntil(() -> rows(list) == 15);
		assertEquals(0, list.getFooterViewsCount());
		// The stored refresh_time_period_info value stays the same after another scroll to the
		// bottom, which shows that no further page was requested.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(navi);
		long lastSent = prefs.getLong("refresh_time_period_info", 0);
		scrollToBottom(list);
		assertEquals(lastSent, prefs.getLong("refresh_time_period_info", 0));

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(navi.findViewById(R.id.refresh_navipage));
		waitUntil(() -> rows(list) == 10);
		// The refresh replaces the rows instead of appending: the count is back to 10, with the
		// nearest area first again.
		assertEquals("故宫博物院", ((ScenicAreaVo) list.getAdapter().getItem(0)).getScenicAreaName());
		retryAfterFailedLoadMore(list, navi.findViewById(R.id.empty_navipage));
		loadMoreAfterRefusedPage(list, 15);

		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(navi).getNextStartedActivity();
		assertEquals(ScenicAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries a ScenicAreaVo equal to the clicked adapter item.
		assertEquals(list.getAdapter().getItem(2), detail.getSerializableExtra("scenicAreaVo"));
		// Recreation, as on a rotation, must leave exactly one fragment in the activity.
		ActivityController<NaviActivity> turned = Robolectric.buildActivity(NaviActivity.class).setup();
		turned.recreate();
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
	}

	/** A load-more that no server answers shows the empty view; its tap, the server back, starts over at page 1. */
	static void retryAfterFailedLoadMore(ListView list, View empty) throws Exception {
		// No server listens on this port, so the next load-more fails and the empty view appears.
		useServer(closedPort());
		scrollToBottom(list);
		waitUntil(() -> empty.getVisibility() == View.VISIBLE);
		// With the server restored, tapping the empty view reloads from page 1: the list shows
		// again with exactly 10 rows.
		useServer(server.getPort());
		empty.performClick();
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(10, rows(list));
	}

	/** A load-more the server refuses keeps the rows; the next scroll to the bottom asks for that page again. */
	static void loadMoreAfterRefusedPage(ListView list, int all) throws Exception {
		// Returns to the top first so that the following scroll to the bottom is a new scroll that
		// reaches the end of the list.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// This server answers every request with result 101 and takes the place of the default one
		// until it is stopped.
		HttpServer busy = answerEverything("{\"result\":101,\"resultDesc\":\"系统繁忙\"}");
		scrollToBottom(list);
		// The footer goes away while the refused page is handled, but the rows already shown are
		// kept.
		waitUntil(() -> list.getFooterViewsCount() == 0);
		busy.stop(0);
		useServer(server.getPort());
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		scrollToBottom(list);
		// The page asked for again fills the list to all rows: 15 areas, or 14 news items.
		waitUntil(() -> rows(list) == all);
	}

	private static String text(ListView list, int position, int id) {
		// Builds a new row from the adapter instead of reading an on-screen child, so rows outside
		// the visible area can be read too.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// Keyword search lists matching areas, a row opens the area; an empty keyword sends nothing
	@Test
	public void searchAreas() {
		placeAt("北京市", "东城区", 116.3972, 39.9163);
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText keyword = search.findViewById(R.id.et_title_search_two);
		ListView list = search.findViewById(R.id.lv_search);
		// A keyword of spaces only counts as empty: it shows a toast, no dialog appears, and
		// nothing is sent.
		keyword.setText("  ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		keyword.setText("长城");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// This list has no header or footer, so the adapter count equals the number of matches,
		// two.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertTrue(text(list, 0, R.id.tv_search_scenic).endsWith("长城"));
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ScenicAreaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(text(list, 1, R.id.tv_search_scenic), ((ScenicAreaVo) detail.getSerializableExtra("scenicAreaVo")).getScenicAreaName());
	}

	// Offline map per row: unknown city, confirm and download with pause/resume, done, already downloaded; leaving ends a download
	@Test
	public void offlineMap() {
		placeAt("苏州市", "姑苏区", 120.629, 31.325);
		ActivityController<NaviActivity> controller = Robolectric.buildActivity(NaviActivity.class).setup();
		Activity navi = controller.get();
		ListView list = navi.findViewById(R.id.lve_navipage);
		waitUntil(() -> rows(list) == 10);
		// From this position, the list puts a 苏州市 area first and a 杭州市 area second, and those rows
		// are used below.
		assertEquals("苏州市", ((ScenicAreaVo) list.getAdapter().getItem(0)).getCity());
		assertEquals("杭州市", ((ScenicAreaVo) list.getAdapter().getItem(1)).getCity());
		// getChildAt indexes the views on screen; with the list at the top, they match adapter
		// positions 0 and 1.
		TextView suzhou = list.getChildAt(0).findViewById(R.id.btn_navi_item_offlinemap);
		TextView hangzhou = list.getChildAt(1).findViewById(R.id.btn_navi_item_offlinemap);

		// For the first city, confirming the dialog gives a toast that no offline map exists
		// instead of starting a download.
		suzhou.performClick();
		confirm();
		assertEquals("暂无该城市的离线地图", ShadowToast.getTextOfLatestToast());

		hangzhou.performClick();
		confirm();
		// After 250 ms, the button shows download progress; tapping it again pauses the download.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertTrue(hangzhou.getText().toString(), hangzhou.getText().toString().startsWith("正在下载..."));
		// While paused, two idle seconds leave the label unchanged, so no progress is made.
		hangzhou.performClick();
		assertEquals("已暂停", hangzhou.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("已暂停", hangzhou.getText().toString());
		// A third tap resumes the download, which finishes within three seconds with a completion
		// toast.
		hangzhou.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("已下载", hangzhou.getText().toString());
		assertEquals("杭州市的离线地图下载完成", ShadowToast.getTextOfLatestToast());

		// A city already downloaded only shows a toast, and no dialog is left showing.
		hangzhou.performClick();
		assertEquals("该城市离线地图已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		assertEquals("北京市", ((ScenicAreaVo) list.getAdapter().getItem(5)).getCity());
		// A download is started for the 北京市 row and the activity is then destroyed. After idling,
		// the latest toast is still the earlier one, so no completion toast appears once the
		// screen has ended.
		list.getChildAt(5).findViewById(R.id.btn_navi_item_offlinemap).performClick();
		confirm();
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("该城市离线地图已存在", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks that the download dialog is showing with its title, taps its confirm button, and
	 * drains the looper so the click's work runs before the caller goes on.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("下载离线地图", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
