/*
 * Shows a swipeable three-page intro and, on the last page, a start button that finishes the
 * guide. The pager adapter builds each page on demand from the parallel PAGE_BGS and PAGE_TEXTS
 * arrays. A page-change listener shows or hides the button. Clicking the button writes the
 * first-launch flag to the user preferences, starts MainActivity and closes this screen.
 */
package com.soltalio.tianshu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltalio.tianshu.utils.SharePreferenceUtil;

/**
 * 首次启动的引导页
 */
public class GuideActivity extends Activity implements View.OnClickListener {

	/**
	 * Its adapter and change listener are attached once in initView.
	 */
	private ViewPager viewPager;// 引导页
	private Button startBtn;// 立即体验

	/**
	 * 每页的背景和文字
	 */
	private static final int[] PAGE_BGS = { R.drawable.guide_page_bg_one, R.drawable.guide_page_bg_two,
			R.drawable.guide_page_bg_three };
	/**
	 * Indexed by the same position as PAGE_BGS, so both arrays must keep the same length: getCount
	 * uses PAGE_BGS.length and instantiateItem reads both.
	 */
	private static final int[] PAGE_TEXTS = { R.string.guide_text_one, R.string.guide_text_two,
			R.string.guide_text_three };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initView();
	}

	private void initView() {
		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.ScrollLayout);
		viewPager.setAdapter(new GuidePagerAdapter());
		// The listener fires only when the page changes, so before the first swipe the button's
		// visibility comes from the layout.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示开始按钮
				startBtn.setVisibility(position == PAGE_BGS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.startBtn:
			// 引导完成，下次启动直接进入主页
			new SharePreferenceUtil(this, SharePreferenceUtil.USER_SP).setFirst(false);
			startActivity(new Intent(GuideActivity.this, MainActivity.class));
			// Closing the guide keeps the back key from returning to it from MainActivity.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 引导页适配器，每页一个文字视图
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Three pages, one per background.
			return PAGE_BGS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the TextView itself, because instantiateItem returns the view it
			// added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			// The size is in scaled pixels, the TextView default unit.
			page.setTextSize(22);
			page.setTextColor(0xFFFFFFFF);
			page.setBackgroundResource(PAGE_BGS[position]);
			page.setText(PAGE_TEXTS[position]);
			// The page must be added to the container here; the pager only keeps the returned
			// object.
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pairs with instantiateItem, which added this same view to the container.
			container.removeView((View) object);
		}
	}
}
