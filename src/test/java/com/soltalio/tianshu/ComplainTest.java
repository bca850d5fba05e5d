/*
 * Tests the complaint form, the paged list of a user's own complaints and the row adapter's tag
 * layout, against the in-process server and helpers from AccountTest and ScenicAreaScreensTest.
 * Complaints are confirmed on the server by calling getScenicAreaComplainList and matching the
 * content, and a nanoTime suffix keeps entries from earlier runs from matching.
 */
package com.soltalio.tianshu;

import static com.soltalio.tianshu.AccountTest.assertToast;
import static com.soltalio.tianshu.AccountTest.call;
import static com.soltalio.tianshu.AccountTest.click;
import static com.soltalio.tianshu.AccountTest.newUser;
import static com.soltalio.tianshu.AccountTest.signIn;
import static com.soltalio.tianshu.AccountTest.type;
import static com.soltalio.tianshu.ScenicAreaScreensTest.open;
import static com.soltalio.tianshu.ScenicAreaScreensTest.rows;
import static com.soltalio.tianshu.ScenicAreaScreensTest.scrollToEnd;
import static com.soltalio.tianshu.ScenicAreaScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soltalio.tianshu.adapter.MyComplainVoAdapter;
import com.soltalio.tianshu.json.type.MyComplainVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class ComplainTest extends AppTestBase {

	/**
	 * Joins the texts of a group's children with commas, treating every child as a TextView; an
	 * empty group gives an empty string.
	 */
	private static String tags(View row, int id) {
		ViewGroup g = row.findViewById(id);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < g.getChildCount(); i++) {
			s.append(i > 0 ? "," : "").append(((TextView) g.getChildAt(i)).getText());
		}
		return s.toString();
	}

	// Must be logged in; no tag and no content refused; tags + content sent; the area's list then holds it.
	@Test
	public void complaintSentAndListed() throws Exception {
		// Area extras fix the area, so the name field is filled in and disabled.
		Intent in = new Intent().putExtra(ComplainActivity.PARAM_SCENIC_AREA_ID, "1001")
				.putExtra(ComplainActivity.PARAM_SCENIC_AREA_NAME, "故宫博物院");
		ComplainActivity a = open(ComplainActivity.class, in);
		EditText name = a.findViewById(R.id.et_complain_scenic_area_name);
		assertEquals("故宫博物院", name.getText().toString());
		assertFalse(name.isEnabled());
		click(a, R.id.btn_complain_commit);
		assertToast("请先登录");
		// Logs in through the preferences only, after the first refusal, and the same open page
		// sees the login on the next click.
		signIn(newUser());
		click(a, R.id.btn_complain_commit);
		assertToast(R.string.error_complain);
		assertNull(ShadowDialog.getLatestDialog());
		// Tag 5 is clicked twice and so toggled off; only tags 0 and 2 are sent, which the server
		// lists as 设施老旧,强制消费.
		for (int id : new int[] { R.id.tv_complain_tag_0, R.id.tv_complain_tag_2, R.id.tv_complain_tag_5, R.id.tv_complain_tag_5 }) {
			click(a, id);
		}
		String content = "排队太久" + System.nanoTime();
		type(a, R.id.et_complain_content, content);
		click(a, R.id.btn_complain_commit);
		waitUntil(a::isFinishing);
		assertToast(R.string.summit_ok);
		String got = null;
		// The last matching entry wins; got stays null if nothing matched.
		for (Object o : call("getScenicAreaComplainList", "scenicAreaId", "1001").getJSONArray("data")) {
			if (content.equals(((JSONObject) o).getString("complainContent"))) {
				got = ((JSONObject) o).getString("complainTags");
			}
		}
		assertEquals("设施老旧,强制消费", got);

		// Without area extras the name is typed in; the server files 天坛公园 under id 1002, and entry
		// 0 of that list is checked below.
		ComplainActivity home = open(ComplainActivity.class, new Intent());
		type(home, R.id.et_complain_scenic_area_name, "天坛公园");
		// The text mixes &, #, %, = and + to check that these characters reach the server
		// unchanged.
		String text = "停车场满了 & 指示牌#2 看不清, 100%好评=不可能 a+b " + System.nanoTime();
		type(home, R.id.et_complain_content, text);
		click(home, R.id.btn_complain_commit);
		waitUntil(home::isFinishing);
		assertEquals(text, call("getScenicAreaComplainList", "scenicAreaId", "1002").getJSONArray("data")
				.getJSONObject(0).getString("complainContent"));
	}

	// The logged-in phone's complaints, ten a page, the next page at the bottom, tags in rows.
	@Test
	public void myComplaintsPaged() throws Exception {
		String phone = newUser();
		// Eleven complaints are filed directly on the server, one more than a page.
		for (int i = 0; i < 11; i++) {
			call("complain", "phoneNo", phone, "scenicAreaId", "1002", "complainContent", "第" + i + "条", "complainTags", "环境不好,服务态度");
		}
		signIn(phone);
		MyComplainActivity a = open(MyComplainActivity.class, null);
		ListView list = a.findViewById(R.id.lve_mycomplain);
		// The first page holds ten rows and a footer for loading more.
		waitUntil(() -> rows(list) == 10);
		assertEquals(1, list.getFooterViewsCount());
		// Row 0 is the last one filed, 第10条, so the list is newest first.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("天坛公园", text(row, R.id.tv_mycomplain_item_spotName));
		assertEquals("第10条", text(row, R.id.tv_mycomplain_item_complainContent));
		assertEquals("环境不好,服务态度", tags(row, R.id.ll_mycomplain_item_complainTags_1));
		// Runs ScenicAreaListTest's shared load-more retry check on this list and its empty view
		// before the real second page is loaded.
		ScenicAreaListTest.retryAfterFailedLoadMore(list, a.findViewById(R.id.empty_mycomplain));
		// Scrolling to the end loads page two with the one remaining row, and the footer goes once
		// nothing more remains.
		scrollToEnd(list, a);
		waitUntil(() -> rows(list) == 11);
		assertEquals(0, list.getFooterViewsCount());
	}

	// Rule: tags fill rows of five, two rows at most; a recycled row is cleared; no content shows "无内容"; no area name hides it.
	@Test
	public void myComplainTagRows() {
		ArrayList<MyComplainVo> items = new ArrayList<MyComplainVo>();
		// The first item has a name, no content and twelve tags; the second has no name, some
		// content and no tags, and is drawn into the first item's recycled view.
		for (String[] v : new String[][] { { "故宫博物院", "", "a,b,c,d,e,f,g,h,i,j,k,l" }, { "", "很好", "" } }) {
			MyComplainVo c = new MyComplainVo();
			c.setScenicAreaName(v[0]);
			c.setComplainContent(v[1]);
			c.setComplainTags(v[2]);
			items.add(c);
		}
		MyComplainVoAdapter adapter = new MyComplainVoAdapter(context(), items);
		FrameLayout parent = new FrameLayout(context());
		View row = adapter.getView(0, null, parent);
		// Twelve tags show as 5 + 5; k and l are dropped by the two-row limit.
		assertEquals("a,b,c,d,e", tags(row, R.id.ll_mycomplain_item_complainTags_1));
		assertEquals("f,g,h,i,j", tags(row, R.id.ll_mycomplain_item_complainTags_2));
		assertEquals("无内容", text(row, R.id.tv_mycomplain_item_complainContent));
		// Passing the old row as convertView must reuse it, and the previous tags must be gone.
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals("", tags(row, R.id.ll_mycomplain_item_complainTags_1) + tags(row, R.id.ll_mycomplain_item_complainTags_2));
		assertEquals(View.GONE, row.findViewById(R.id.tv_mycomplain_item_spotName).getVisibility());
		assertEquals("很好", text(row, R.id.tv_mycomplain_item_complainContent));
	}
}
