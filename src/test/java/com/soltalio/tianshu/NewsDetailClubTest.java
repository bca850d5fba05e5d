/*
 * Robolectric tests of the news detail screen, the club list and detail, comment row photo
 * recycling and the WeChat share thumbnail. Server state is read with requests built here: news()
 * scans the first two list pages for an id and comments() fetches page one of a news item's
 * comments, both waiting on the reply through ScenicAreaScreensTest.await. Each action on a screen
 * is checked twice, at once in the views and then by polling the server until it agrees.
 */
package com.soltalio.tianshu;

import static com.soltalio.tianshu.ScenicAreaScreensTest.await;
import static com.soltalio.tianshu.ScenicAreaScreensTest.next;
import static com.soltalio.tianshu.ScenicAreaScreensTest.open;
import static com.soltalio.tianshu.ScenicAreaScreensTest.prefs;
import static com.soltalio.tianshu.ScenicAreaScreensTest.rows;
import static com.soltalio.tianshu.ScenicAreaScreensTest.scrollToEnd;
import static com.soltalio.tianshu.ScenicAreaScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.adapter.NewsCommentAdapter;
import com.soltalio.tianshu.json.type.FlashNewsCommentVo;
import com.soltalio.tianshu.json.type.FlashNewsVo;
import com.soltalio.tianshu.request.GetFlashNewsCommentListRequest;
import com.soltalio.tianshu.request.GetFlashNewsListRequest;
import com.soltalio.tianshu.request.LoginRequest;
import com.soltalio.tianshu.response.GetFlashNewsCommentListResponse;
import com.soltalio.tianshu.response.GetFlashNewsListResponse;
import com.soltalio.tianshu.utils.WeixinShareTool;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApiStub;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NewsDetailClubTest extends AppTestBase {

	private static FlashNewsVo news(String id) {
		// Only pages 1 and 2 are searched; an id further on fails with AssertionError.
		for (int page = 1; page <= 2; page++) {
			GetFlashNewsListRequest r = new GetFlashNewsListRequest();
			r.getFlashNewsList(116.3972, 39.9183, page);
			for (FlashNewsVo v : ((GetFlashNewsListResponse) await(r)).getData()) {
				if (v.getFlashNewsId().equals(id)) {
					return v;
				}
			}
		}
		throw new AssertionError("no news " + id);
	}

	private static GetFlashNewsCommentListResponse comments(String id) {
		GetFlashNewsCommentListRequest r = new GetFlashNewsCommentListRequest();
		r.getFlashNewsCommentList(id, 1);
		return (GetFlashNewsCommentListResponse) await(r);
	}

	// News detail: header, image strip, paged comments with counts, comment, praise, WeChat share +1.
	@Test
	public void newsDetail() {
		// Stores phone and position and logs in, so the comment and praise below are sent as that
		// user.
		prefs("13900000001", 116.3972, 39.9183);
		LoginRequest login = new LoginRequest();
		login.login("123456");
		assertTrue(await(login).isSuccessful());
		FlashNewsVo vo = news("2001");
		int praised = vo.getPraiseCount();
		vo.setPraiseCount(praised - 1); // the intent's count is older than the server's
		NewsDetailActivity a = open(NewsDetailActivity.class, new Intent().putExtra("flashNewsVo", vo));
		ListView list = a.findViewById(R.id.lv_news_comment);
		// Child 0 of the list is the header that holds the news fields and the counts.
		View header = list.getChildAt(0);
		assertEquals("故宫夜场限时开放", text(header, R.id.tv_flash_news_item_title));
		assertEquals("故宫博物院", text(header, R.id.tv_flash_news_item_name));
		assertEquals(vo.getContent(), text(header, R.id.tv_news_content));
		assertEquals(View.VISIBLE, header.findViewById(R.id.newsdetail_flash_view).getVisibility());
		TextView count = header.findViewById(R.id.tv_news_detail_complain_count);
		TextView praise = header.findViewById(R.id.tv_news_detail_praise_count);
		TextView share = header.findViewById(R.id.tv_news_detail_share_count);
		// Page one holds ten rows; a total above ten means scrollToEnd has a further page to load.
		waitUntil(() -> rows(list) == 10);
		int total = Integer.parseInt(count.getText().toString());
		assertTrue(total > 10);

		TextView send = a.findViewById(R.id.tv_write_comment);
		EditText field = a.findViewById(R.id.et_write_comment);
		// Send is enabled only while the field has text; after a send the count rises by one at
		// once, the field clears and send is disabled again.
		assertFalse(send.isEnabled());
		field.setText("夜场灯光很美");
		assertTrue(send.isEnabled());
		shadowOf(a).setCurrentFocus(field);
		send.performClick();
		assertEquals(total + 1 + "", count.getText().toString());
		assertEquals("", field.getText().toString());
		assertFalse(send.isEnabled());
		waitUntil(() -> comments("2001").getCommentCount() == total + 1);
		// The new comment comes first on the server's page one.
		assertEquals("夜场灯光很美", comments("2001").getData().get(0).getContent());
		// The sent comment stays on top; the server's pages now start one row later.
		scrollToEnd(list, a);
		// total plus two rows: for a total of 12, the server now holds 13 comments and the sent
		// one stays on top as a 14th.
		waitUntil(() -> rows(list) == total + 2);

		assertTrue(praise.isEnabled());
		praise.performClick();
		// The intent said praised minus one but the tap shows praised plus one, so the screen
		// counts from the server's value; for example 6 in the intent, 7 on the server, 8 shown.
		assertEquals(praised + 1 + "", praise.getText().toString());
		assertFalse(praise.isEnabled());
		waitUntil(() -> comments("2001").getIfHasPraise() == 1);

		int shared = Integer.parseInt(share.getText().toString());
		share.performClick();
		// Completes the share's reply so the screen can add one to the count.
		ScenicAreaScreensTest.wechatAnswers();
		assertEquals(shared + 1 + "", share.getText().toString());
		waitUntil(() -> comments("2001").getShareCount() == shared + 1);
	}

	// Rule: a recycled comment row of a commenter without a photo shows the placeholder, not the last photo.
	@Test
	public void commentRowPhoto() {
		ArrayList<FlashNewsCommentVo> items = new ArrayList<FlashNewsCommentVo>();
		// One comment with a served photo url and one with none.
		for (String photo : new String[] { "http://127.0.0.1:" + server.getPort() + "/images/user_2.png", null }) {
			FlashNewsCommentVo c = new FlashNewsCommentVo();
			c.setPhoto(photo);
			items.add(c);
		}
		// Positions 0 and 1 are passed so that the photo row's view is the one reused for the row
		// without a photo.
		ScenicAreaScreensTest.photoClearedOnRecycle(new NewsCommentAdapter(context(), items), 0, 1);
	}

	// The club list from the server; a row opens the club's details.
	@Test
	public void club() {
		ClubListActivity a = open(ClubListActivity.class, new Intent());
		ListView list = a.findViewById(R.id.lv_clublist);
		// Waits until the adapter holds the five clubs.
		waitUntil(() -> list.getAdapter().getCount() == 5);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("古建摄影社", text(row, R.id.tv_club_item_title));
		list.performItemClick(row, 1, 1);
		// The click starts ClubDetailActivity, and its intent is used to open the detail.
		ClubDetailActivity d = open(ClubDetailActivity.class, next(ClubDetailActivity.class));
		View root = d.getWindow().getDecorView();
		assertEquals("古建摄影社", text(root, R.id.tv_clubdetail_title));
		assertTrue(text(root, R.id.tv_clubdetail_content).startsWith("用镜头记录故宫"));
	}

	// WeChat share of a page with a camera photo as its picture: the thumbnail is scaled to 150 px high.
	@Test
	public void sharePageWithPhoto() throws Exception {
		// A 1600 by 1200 picture: 1200 high scaled to 150 is a factor of eight.
		Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		File file = new File(context().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		assertTrue(new WeixinShareTool(context()).shareURL("http://h/n?id=1", file.getPath(), "标题", "内容", true, null, true) != null);
		// shareURL leaves its request as the stub's last one, and the thumbnail bytes are read
		// from it.
		byte[] thumb = ((SendMessageToWX.Req) WXApiStub.getLastReq()).message.thumbData;
		Bitmap shown = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
		assertEquals(150, shown.getHeight());
	}
}
