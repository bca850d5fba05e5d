/*
 * Builds an image carousel. setImageUris creates one ImageView per address, loaded by Picasso, and
 * one dot per image, then hands the images to a ViewPager through the inner adapter. Each page
 * change, from a swipe or from the timer, reaches showDot through the page-change listener, which
 * lights the dot at the selected index. The timer is a single Runnable posted on this view:
 * startPlay removes any pending post before posting again, and attaching or detaching the view
 * starts or stops it. The page transformer is chosen once, from the effect attribute.
 */
package com.soltalio.tianshu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltalio.tianshu.R;
import com.soltalio.tianshu.effect.AccordionTransformer;
import com.soltalio.tianshu.effect.InRightDownTransformer;
import com.soltalio.tianshu.effect.InRightUpTransformer;
import com.soltalio.tianshu.effect.RotateTransformer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按地址加载图片，下方圆点标出当前页，每 3 秒自动翻页，点击回调所点的位置。
 */
public class FlashView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns, passed to postDelayed in startPlay.
	 */
	private static final int DELAY = 3000;
	private ViewPager mViewPager;
	private LinearLayout mDots;
	private List<ImageView> mImages = new ArrayList<ImageView>();
	private FlashViewListener mListener;

	// 自动翻到下一页
	private Runnable mAutoPlay = new Runnable() {
		@Override
		public void run() {
			// Wraps to page 0 after the last one: with 3 images, page 2 becomes (2 + 1) % 3 = 0.
			// Calling startPlay again reposts this Runnable, which is what keeps the loop going.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size());
			startPlay();
		}
	};

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mDots = (LinearLayout) findViewById(R.id.linearlayout);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlashView);
		// Effect values 1 to 4 each pick a transformer. The default 0, used when the attribute is
		// absent, or any other value keeps the ViewPager's plain slide.
		switch (a.getInt(R.styleable.FlashView_effect, 0)) {
		case 1:
			mViewPager.setPageTransformer(true, new AccordionTransformer());
			break;
		case 2:
			mViewPager.setPageTransformer(true, new InRightDownTransformer());
			break;
		case 3:
			mViewPager.setPageTransformer(true, new InRightUpTransformer());
			break;
		case 4:
			mViewPager.setPageTransformer(true, new RotateTransformer());
			break;
		default:
			break;
		}
		// The TypedArray must be recycled once read; no value from it is needed after this point.
		a.recycle();
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		mListener = listener;
	}

	public void setImageUris(List<String> uris) {
		mImages.clear();
		mDots.removeAllViews();
		// 4 dp converted to pixels, for example 8 px at a density of 2, and set on both sides of
		// each dot.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < uris.size(); i++) {
			// A final copy of the index, so the click listener reports the page this image was
			// built for.
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onClick(position);
					}
				}
			});
			// The placeholder drawable is shown in the ImageView until Picasso delivers the
			// downloaded image.
			Picasso.with(getContext()).load(uris.get(i)).placeholder(R.drawable.img_load_fail).into(image);
			mImages.add(image);
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			mDots.addView(dot, lp);
		}
		// A new adapter makes the ViewPager read the image list that was just rebuilt.
		mViewPager.setAdapter(new ImagePagerAdapter());
		// The pager begins on page 0, so the first dot is lit here directly.
		showDot(0);
		startPlay();
	}

	/**
	 * The dot at position gets the light image and every other dot the white one; a position past
	 * the dot count leaves all of them white.
	 */
	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_light : R.drawable.dot_white);
		}
	}

	/**
	 * Removing first means at most one turn is ever pending. With zero or one image nothing is
	 * scheduled, so a single image never turns.
	 */
	private void startPlay() {
		removeCallbacks(mAutoPlay);
		if (mImages.size() > 1) {
			postDelayed(mAutoPlay, DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending page turn while the view is off the window; onAttachedToWindow
		// schedules it again.
		removeCallbacks(mAutoPlay);
		super.onDetachedFromWindow();
	}

	/**
	 * Serves the prebuilt ImageViews by index instead of creating pages. A view is added to the
	 * container when the pager needs it and removed when the page leaves, and the same view object
	 * acts as both the page and its key.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImages.get(position));
			return mImages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
