/*
 * Drives the news screen against the default server. It places the device in 北京市 and waits for a
 * first page of ten rows with a loading footer. It then scrolls to fetch the last page, pulls to
 * refresh and runs the shared failed and refused load-more scenarios from ScenicAreaListTest.
 * Finally it opens a row's detail and recreates the screen.
 */
package com.soltalio.tianshu;

import static com.soltalio.tianshu.ScenicAreaListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.soltalio.tianshu.json.type.FlashNewsVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsListTest extends AppTestBase {

	// Paged news list: page 1, load more appends page 2 and stops (a refused one is asked again), pull-to-refresh replaces, row opens detail
	@Test
	public void newsList() throws Exception {
		ScenicAreaListTest.placeAt("北京市", "东城区", 116.3972, 39.9163);
		Activity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		ListView list = news.findViewById(R.id.lve_newspage);
		waitUntil(() -> rows(list) == 10);
		// While more pages remain, the list carries one footer view, and rows() leaves it out of
		// the count.
		assertEquals(1, list.getFooterViewsCount());
		String first = ((FlashNewsVo) list.getAdapter().getItem(0)).getTitle();

		ScenicAreaListTest.scrollToBottom(list);
		waitUntil(() -> rows(list) == 14);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(first, ((FlashNewsVo) list.getAdapter().getItem(0)).getTitle());
		// Row 10 is the first row of page 2, so a title different from row 0 shows that the new
		// page was appended rather than page 1 repeated.
		assertNotEquals(first, ((FlashNewsVo) list.getAdapter().getItem(10)).getTitle());
		ScenicAreaListTest.scrollToBottom(list);
		// Once the footer is gone, another scroll to the bottom must not request a further page,
		// so the count stays at 14.
		assertEquals(14, rows(list));

		// Returns to the top and drains the main looper so that the pull gesture begins at the
		// first row, where the refresh layout accepts it.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		ScenicAreaListTest.pull(news.findViewById(R.id.refresh_newspage));
		waitUntil(() -> rows(list) == 10);
		ScenicAreaListTest.retryAfterFailedLoadMore(list, news.findViewById(R.id.empty_newspage));
		ScenicAreaListTest.loadMoreAfterRefusedPage(list, 14);

		// The list has no header, so position 3 is adapter item 3, and the detail intent must
		// carry that item's FlashNewsVo.
		list.performItemClick(null, 3, 0);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((FlashNewsVo) list.getAdapter().getItem(3)).getTitle(),
				((FlashNewsVo) detail.getSerializableExtra("flashNewsVo")).getTitle());
		// After recreation, as on a rotation, the activity must hold exactly one fragment rather
		// than a restored one plus a newly added one.
		ActivityController<NewsActivity> turned = Robolectric.buildActivity(NewsActivity.class).setup();
		turned.recreate();
		assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
	}
}
