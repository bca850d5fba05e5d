/*
 * Covers the screens reached from one scenic area: the detail map, the intro with complaints,
 * praise and share, the spot list and spot detail, nearby facilities, and the online and offline
 * navigation maps. It also checks rules of the complaint and facility adapters. Most tests fetch
 * area 1001 from the default server through area(), open a screen with an intent carrying it, and
 * follow each started activity through next(). Praise and share counts are checked a second time
 * by fetching the area again after the screen has changed them.
 */
package com.soltalio.tianshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.soltalio.tianshu.adapter.PoisListAdapter;
import com.soltalio.tianshu.adapter.ScenicAreaComplainAdapter;
import com.soltalio.tianshu.adapter.SpotAdapter;
import com.soltalio.tianshu.json.type.ComplainVo;
import com.soltalio.tianshu.json.type.ScenicAreaVo;
import com.soltalio.tianshu.json.type.ScenicPoiVo;
import com.soltalio.tianshu.json.type.SpotVo;
import com.soltalio.tianshu.request.GetScenicAreaListRequest;
import com.soltalio.tianshu.request.TianShuRequest;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.soltalio.tianshu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class ScenicAreaScreensTest extends AppTestBase {

	/**
	 * Attaches an observer that writes into a one-element array, because a lambda may only capture
	 * effectively final locals, then waits until the slot is filled; area() calls it right after
	 * sending the request.
	 */
	static TianShuResponse await(TianShuRequest r) {
		TianShuResponse[] got = new TianShuResponse[1];
		r.setObserver(x -> got[0] = x);
		waitUntil(() -> got[0] != null);
		return got[0];
	}

	/**
	 * Writes the phone number and coordinates to the user preferences and returns the helper.
	 */
	static SharePreferenceUtil prefs(String phone, double x, double y) {
		SharePreferenceUtil sp = new SharePreferenceUtil(context(), SharePreferenceUtil.USER_SP);
		sp.setPhoneNo(phone);
		sp.setCoorX(x);
		sp.setCoorY(y);
		return sp;
	}

	/**
	 * Fetches page 1 of areas around fixed coordinates and returns the area with the given id; an
	 * id not on that page fails the test with an AssertionError.
	 */
	static ScenicAreaVo area(String id) {
		GetScenicAreaListRequest r = new GetScenicAreaListRequest();
		r.getScenicAreaList(116.3972, 39.9183, 1);
		for (ScenicAreaVo v : ((GetScenicAreaListResponse) await(r)).getData()) {
			if (v.getScenicAreaId().equals(id)) {
				return v;
			}
		}
		throw new AssertionError("no area " + id);
	}

	/**
	 * Builds the activity, runs it through setup, then idles 100 ms so that work it posts on the
	 * main looper has run before the test reads views.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle(100);
		return a;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Removes the next started intent the application recorded and fails unless it targets the
	 * expected activity, so each click is paired with exactly one started activity.
	 */
	static Intent next(Class<?> expected) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static int rows(ListView l) {
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/**
	 * Selects the last item, then reports the idle scroll state straight to the screen's own
	 * listener, which is how load-more is set off here.
	 */
	static void scrollToEnd(ListView l, AbsListView.OnScrollListener screen) {
		l.setSelection(l.getCount() - 1);
		idle(100);
		screen.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Launches WXEntryActivity with the intent the screen started, then idles so the share result
	 * can reach the screen.
	 */
	static void wechatAnswers() {
		Robolectric.buildActivity(WXEntryActivity.class, next(WXEntryActivity.class)).setup();
		idle(100);
	}

	// Area detail texts, map overlays, map/guide toggle, links, marker info window -> spot.
	@Test
	public void areaDetail() {
		prefs("", 116.3972, 39.9183);
		ScenicAreaVo vo = area("1001");
		ScenicAreaDetailActivity a = open(ScenicAreaDetailActivity.class, new Intent().putExtra("scenicAreaVo", vo));
		View root = a.getWindow().getDecorView();
		assertEquals("故宫博物院", text(root, R.id.tv_scenicaredetail_name));
		assertEquals("5A景区", text(root, R.id.tv_scenicaredetail_level));
		assertEquals("北京市北京市东城区", text(root, R.id.tv_scenicaredetail_site));
		assertEquals(vo.getDistance(), text(root, R.id.tv_scenicaredetail_location));
		MapView mapView = a.findViewById(R.id.map);
		AMap map = mapView.getMap();
		// Markers are added after the screen opens, so the test waits for five of them before
		// counting three polylines; the first polyline has seven points.
		waitUntil(() -> map.getMarkers().size() == 5);
		assertEquals(3, map.getPolylines().size());
		assertEquals(7, map.getPolylines().get(0).getPoints().size());
		assertEquals(39.9148, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);

		// The guide-map and map buttons toggle between the two views: each shows its own view and
		// hides the other.
		View guide = a.findViewById(R.id.img_guide_map);
		a.findViewById(R.id.btn_title_guidemap).performClick();
		assertEquals(View.GONE, mapView.getVisibility());
		assertEquals(View.VISIBLE, guide.getVisibility());
		a.findViewById(R.id.btn_title_map).performClick();
		assertEquals(View.VISIBLE, mapView.getVisibility());
		assertEquals(View.GONE, guide.getVisibility());

		a.findViewById(R.id.ll_scenicaredetail_info).performClick();
		assertEquals(vo, next(ScenicAreaIntroActivity.class).getSerializableExtra("scenicAreaVo"));
		a.findViewById(R.id.tv_scenicaredetail_spotlist).performClick();
		next(ScenicSpotListActivity.class);
		a.findViewById(R.id.tv_scenicaredetail_nearby).performClick();
		next(NearbyPoisActivity.class);
		a.findViewById(R.id.tv_scenicaredetail_complain).performClick();
		assertEquals("1001", next(ComplainActivity.class).getStringExtra("scenicAreaId"));

		// Marker 1 is the 太和殿 spot. Clicking it and then its info window opens the spot detail
		// with the matching SpotVo.
		Marker m = map.getMarkers().get(1);
		assertEquals("太和殿", m.getTitle());
		map.clickMarker(m);
		map.clickInfoWindow(m);
		SpotVo spot = (SpotVo) next(ScenicSpotDetailActivity.class).getSerializableExtra("spotVo");
		assertEquals("太和殿", spot.getScenicSpotName());
	}

	// Area intro: paged complaints and counts, praise once, complain link, WeChat share +1.
	@Test
	public void areaIntro() {
		prefs("13712000012", 116.3972, 39.9183);
		ScenicAreaVo vo = area("1001");
		int praised = vo.getPraiseCount();
		vo.setPraiseCount(praised - 1); // the intent's count is older than the server's
		// The screen must show the server's count, praised, rather than the older value in the
		// intent.
		ScenicAreaIntroActivity a = open(ScenicAreaIntroActivity.class, new Intent().putExtra("scenicAreaVo", vo));
		ListView list = a.findViewById(R.id.lv_scenicareaintro_complain);
		TextView complains = a.findViewById(R.id.tv_scenicareaintro_complain_count);
		TextView praise = a.findViewById(R.id.tv_scenicareaintro_praise_count);
		TextView share = a.findViewById(R.id.tv_scenicareaintro_share_count);
		// Complaints arrive ten per page, and the count text holds the total, which is more than
		// ten. Scrolling to the end then loads pages until every complaint is listed.
		waitUntil(() -> rows(list) == 10);
		int total = Integer.parseInt(complains.getText().toString());
		assertTrue(total > 10);
		scrollToEnd(list, a);
		waitUntil(() -> rows(list) == total);

		assertEquals(praised + "", praise.getText().toString());
		// Praising adds one on screen at once and disables the control, and the server's count
		// then catches up.
		praise.performClick();
		assertEquals(praised + 1 + "", praise.getText().toString());
		assertFalse(praise.isEnabled());
		waitUntil(() -> area("1001").getPraiseCount() == praised + 1);
		// A second intro opened with fresh data also shows the control disabled and the new count,
		// so the praise is remembered beyond the first screen.
		ActivityController<ScenicAreaIntroActivity> c = Robolectric.buildActivity(ScenicAreaIntroActivity.class,
				new Intent().putExtra("scenicAreaVo", area("1001"))).setup();
		ScenicAreaIntroActivity again = c.get();
		TextView praise2 = again.findViewById(R.id.tv_scenicareaintro_praise_count);
		waitUntil(() -> rows((ListView) again.findViewById(R.id.lv_scenicareaintro_complain)) > 0);
		assertFalse(praise2.isEnabled());
		assertEquals(praised + 1 + "", praise2.getText().toString());
		c.pause().stop().destroy();

		complains.performClick();
		assertEquals("故宫博物院", next(ComplainActivity.class).getStringExtra("scenicAreaName"));

		// After the WeChat reply, the share count rises by one on screen and then on the server.
		int shared = Integer.parseInt(share.getText().toString());
		share.performClick();
		wechatAnswers();
		assertEquals(shared + 1 + "", share.getText().toString());
		waitUntil(() -> area("1001").getShareCount() == shared + 1);
	}

	// The area's spots listed by SpotAdapter (an empty image URL shows the placeholder); a row opens the spot's details.
	@Test
	public void spots() {
		prefs("", 116.3972, 39.9183);
		ScenicAreaVo vo = area("1001");
		ScenicSpotListActivity a = open(ScenicSpotListActivity.class, new Intent().putExtra("scenicAreaVo", vo));
		ListView list = a.findViewById(R.id.lv_scenic_spot);
		// Area 1001 has five spots, and the list has no header, so the adapter count is the number
		// of spots.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("乾清宫", text(row, R.id.tv_spot_item_title));
		list.performItemClick(row, 2, 2);
		ScenicSpotDetailActivity d = open(ScenicSpotDetailActivity.class, next(ScenicSpotDetailActivity.class));
		View root = d.getWindow().getDecorView();
		assertEquals("乾清宫", text(root, R.id.tv_scenicspot_name));
		// The spot detail shows the SpotVo's own distance string unchanged.
		assertEquals(vo.getSpotList().get(2).getDistance(), text(root, R.id.tv_scenicspot_distance));
		assertTrue(text(root, R.id.tv_scenicspot_description).startsWith("内廷正殿"));
		ArrayList<SpotVo> blank = new ArrayList<SpotVo>(Arrays.asList(new SpotVo()));
		blank.get(0).setSpotImgUrl("");
		ImageView image = new SpotAdapter(context(), blank).getView(0, null, list).findViewById(R.id.raimg_item_spot);
		assertEquals(R.drawable.img_load_fail, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	// Nearby -> one category's facilities with distances; a row opens the online or offline map.
	@Test
	public void nearby() {
		prefs("", 116.3972, 39.9183);
		ScenicAreaVo vo = area("1001");
		NearbyPoisActivity n = open(NearbyPoisActivity.class, new Intent().putExtra("scenicAreaVo", vo));
		// Tapping a category starts PoisListActivity with that category's paramType.
		n.findViewById(R.id.tv_nearbypois_toilet).performClick();
		Intent toList = next(PoisListActivity.class);
		assertEquals(200300, toList.getIntExtra("paramType", 0));
		PoisListActivity a = open(PoisListActivity.class, toList);
		ListView list = a.findViewById(R.id.lv_poislist);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("故宫博物院东侧卫生间", text(row, R.id.tv_poi_item_title));
		String d = text(row, R.id.tv_poi_item_distance);
		// The first facility is about 375 m away, written in metres with two decimals and checked
		// to within 1 m.
		assertTrue(d, d.matches("\\d+\\.\\d\\dm"));
		assertEquals(375.3, Double.parseDouble(d.replace("m", "")), 1);

		list.performItemClick(row, 0, 0);
		assertEquals("116.4016", next(SpotPoisSiteActivity.class).getStringExtra(OfflineNaviActivity.COORX));
		// Online, a row opens the site map with the coordinates as strings; after going offline,
		// the same row opens the offline navigation screen, which also carries the area.
		goOffline();
		list.performItemClick(row, 0, 0);
		Intent off = next(OfflineNaviActivity.class);
		assertEquals("39.9183", off.getStringExtra(OfflineNaviActivity.COORY));
		assertEquals(vo, off.getSerializableExtra("scenicAreaVo"));
	}

	// Offline navigation map (outline, roads, destination; fixes add a marker and an arrow), online site map.
	@Test
	public void navigate() {
		prefs("", 116.3972, 39.9183);
		ScenicAreaVo vo = area("1001");
		// The device fix is set before the screen opens, and the destination is passed as
		// coordinate strings in the intent.
		AMapLocationClient.setDevicePosition(39.9140, 116.3950, "北京市", "东城区");
		Intent i = new Intent().putExtra("scenicAreaVo", vo).putExtra("coorX", "116.4016").putExtra("coorY", "39.9183");
		ActivityController<OfflineNaviActivity> c = Robolectric.buildActivity(OfflineNaviActivity.class, i).setup();
		OfflineNaviActivity a = c.get();
		AMap map = ((MapView) a.findViewById(R.id.offline_navi_map)).getMap();
		// Waits for at least the fix and destination markers and one arrow.
		waitUntil(() -> map.getMarkers().size() >= 2 && map.getArrows().size() >= 1);
		assertEquals(3, map.getPolylines().size());
		assertEquals(39.9148, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-9);
		// One marker sits at the destination longitude and another at the fix latitude; the
		// arrow's second point is the destination.
		assertTrue(map.getMarkers().stream().anyMatch(m -> m.getPosition().longitude == 116.4016));
		assertTrue(map.getMarkers().stream().anyMatch(m -> m.getPosition().latitude == 39.9140));
		assertEquals(116.4016, map.getArrows().get(0).getPoints().get(1).longitude, 1e-9);
		// A new fix moves the arrow's start to the new latitude and replaces the old arrow and
		// marker: there is still one arrow and two markers.
		AMapLocationClient.setDevicePosition(39.9150, 116.3960, "北京市", "东城区");
		idle(2000);
		assertEquals(1, map.getArrows().size());
		assertEquals(39.9150, map.getArrows().get(0).getPoints().get(0).latitude, 1e-9);
		assertEquals(2, map.getMarkers().size());
		// A location error shows the GPS failure toast and keeps the last arrow on the map.
		AMapLocationClient.setDeviceError(12);
		idle(2000);
		assertEquals("定位失败，确保已经打开GPS，并站在空旷的位置", ShadowToast.getTextOfLatestToast());
		assertEquals(1, map.getArrows().size());
		// The device is put back at its earlier position before the screen is destroyed, so later
		// steps start from there.
		AMapLocationClient.setDevicePosition(39.9163, 116.3972, "北京市", "东城区");
		c.pause().stop().destroy();
		// Opened without the area or without the destination: a toast and the map, no crash.
		for (Intent bad : new Intent[] { new Intent(), new Intent().putExtra("scenicAreaVo", vo) }) {
			OfflineNaviActivity n = open(OfflineNaviActivity.class, bad);
			assertEquals("导航失败", ShadowToast.getTextOfLatestToast());
			assertEquals(0, ((MapView) n.findViewById(R.id.offline_navi_map)).getMap().getMarkers().size());
		}

		// The site map shows exactly one marker, at the coordinates given in the intent.
		SpotPoisSiteActivity s = open(SpotPoisSiteActivity.class, new Intent()
				.putExtra(OfflineNaviActivity.COORX, "116.4016").putExtra(OfflineNaviActivity.COORY, "39.9183"));
		AMap site = ((MapView) s.findViewById(R.id.spotpoissite_navi_map)).getMap();
		assertEquals(1, site.getMarkers().size());
		assertEquals(39.9183, site.getMarkers().get(0).getPosition().latitude, 1e-9);
	}

	/** Binds a row with a photo and waits for it; the same row bound to an item without one shows the placeholder. */
	static void photoClearedOnRecycle(BaseAdapter adapter, int withPhoto, int without) {
		// The FrameLayout gives the adapter a parent to inflate rows against.
		FrameLayout parent = new FrameLayout(context());
		View row = adapter.getView(withPhoto, null, parent);
		ImageView photo = row.findViewById(R.id.cim_item_complain);
		waitUntil(() -> { // Picasso hands over its loads in timed batches
			idle(100);
			return shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.img_load_fail;
		});
		// Binding the same view to an item without a photo must reset the image, so a recycled row
		// does not keep the previous item's photo.
		adapter.getView(without, row, parent);
		assertEquals(R.drawable.img_load_fail, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	private static ViewGroup tagRow(View row, int id) {
		return row.findViewById(id);
	}

	// Rule: complaint tag rows hold up to four tags each, three rows at most; recycled rows are refilled, photo too.
	@Test
	public void complainTagRows() {
		// Tag strings with no tags, one tag, five comma-separated tags and fourteen
		// comma-separated tags.
		ArrayList<ComplainVo> items = new ArrayList<ComplainVo>();
		for (String tags : new String[] { null, "排队", "a,b,c,d,e", "1,2,3,4,5,6,7,8,9,10,11,12,13,14" }) {
			ComplainVo c = new ComplainVo();
			c.setComplainTags(tags);
			items.add(c);
		}
		ScenicAreaComplainAdapter adapter = new ScenicAreaComplainAdapter(context(), items);
		FrameLayout parent = new FrameLayout(context());
		int[] ids = { R.id.ll_item_complain_tags_1, R.id.ll_item_complain_tags_2, R.id.ll_item_complain_tags_3 };
		// Tags are placed four per row. Five tags give rows of 4 and 1; fourteen fill all three
		// rows with 4 each, so the last two are not shown.
		int[][] expected = { { 0, 0, 0 }, { 1, 0, 0 }, { 4, 1, 0 }, { 4, 4, 4 } };
		View[] views = new View[4];
		for (int p = 0; p < 4; p++) {
			views[p] = adapter.getView(p, null, parent);
			for (int r = 0; r < 3; r++) {
				assertEquals("item " + p + " row " + r, expected[p][r], tagRow(views[p], ids[r]).getChildCount());
			}
		}
		assertEquals("排队", ((TextView) tagRow(views[1], ids[0]).getChildAt(0)).getText().toString());
		// A row holding tags is visible, and a row without any is GONE.
		assertEquals(View.VISIBLE, tagRow(views[2], ids[1]).getVisibility());
		assertEquals(View.GONE, tagRow(views[2], ids[2]).getVisibility());
		assertEquals("12", ((TextView) tagRow(views[3], ids[2]).getChildAt(3)).getText().toString());
		// Rebinding item 3's full view for item 1 leaves 1, 0 and 0 tags, so old tag views are
		// removed before the new ones are added.
		View recycled = adapter.getView(1, views[3], parent);
		assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(tagRow(recycled, ids[0]).getChildCount(),
				tagRow(recycled, ids[1]).getChildCount(), tagRow(recycled, ids[2]).getChildCount()));
		items.get(3).setPhotoUrl("http://127.0.0.1:" + server.getPort() + "/images/user_1.png");
		photoClearedOnRecycle(adapter, 3, 1);
	}

	// Rule: facility distance: 0 is "未知", up to 500 m in metres, beyond that in km (two decimals).
	@Test
	public void poiDistanceText() {
		// The stored position is the origin for every distance below.
		prefs("", 116.0, 39.9);
		ArrayList<ScenicPoiVo> pois = new ArrayList<ScenicPoiVo>();
		// Only the latitude changes. 0.003 degrees is 333.58 m, about 111.2 km per degree, so
		// 0.00449 gives 499.27 m and stays in metres, 0.0045 gives about 500.4 m and shows 0.50km,
		// and 0.01 shows 1.11km.
		for (String y : new String[] { "39.9", "39.903", "39.90449", "39.9045", "39.91" }) {
			ScenicPoiVo p = new ScenicPoiVo();
			p.setCoorX("116.0");
			p.setCoorY(y);
			pois.add(p);
		}
		PoisListAdapter adapter = new PoisListAdapter(context(), pois);
		FrameLayout parent = new FrameLayout(context());
		String[] expected = { "未知", "333.58m", "499.27m", "0.50km", "1.11km" };
		for (int p = 0; p < expected.length; p++) {
			assertEquals(expected[p], text(adapter.getView(p, null, parent), R.id.tv_poi_item_distance));
		}
	}
}
