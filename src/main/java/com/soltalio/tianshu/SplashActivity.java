/*
 * Shows a splash screen whose logo slides up while fading in, then opens either the guide screen
 * or the main screen after at least 2.5 seconds. onCreate records the start time, starts the
 * animation and sends a READY message. The handler measures the time already passed and either
 * delays splashGone for the rest of the minimum or posts it at once. splashGone reads the
 * first-launch flag from preferences, starts the chosen activity and finishes the splash.
 */
package com.soltalio.tianshu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.soltalio.tianshu.utils.SharePreferenceUtil;

/**
 * splash界面
 */
public class SplashActivity extends Activity {

	// 显示时间设置
	private static final int READY = 1;
	/**
	 * Minimum time in milliseconds the splash stays visible, counted from startTime in onCreate.
	 */
	private static final int SHOW_TIME_MIN = 2500;

	// 计时器
	private long startTime;

	private SharePreferenceUtil sharePreferenceUtil;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case READY:
				// Example: if READY arrives 40 ms after startTime, splashGone is delayed 2460 ms;
				// once 2500 ms or more have passed it is posted with no delay.
				long loadingTime = System.currentTimeMillis() - startTime;
				if (loadingTime < SHOW_TIME_MIN) {
					handler.postDelayed(splashGone, SHOW_TIME_MIN - loadingTime);
				} else {
					handler.post(splashGone);
				}
				break;

			default:
				break;
			}
		}
	};

	Runnable splashGone = new Runnable() {

		@Override
		public void run() {
			// true opens the guide and false opens the main screen; finish in both branches keeps
			// the splash off the back stack.
			if (sharePreferenceUtil.getFirst()) {
				Intent intentGuide = new Intent(SplashActivity.this,
						GuideActivity.class);
				startActivity(intentGuide);
				finish();
			} else {
				Intent intentMain = new Intent(SplashActivity.this,
						MainActivity.class);
				startActivity(intentMain);
				finish();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		sharePreferenceUtil = new SharePreferenceUtil(SplashActivity.this,
				SharePreferenceUtil.USER_SP);
		
		// Must be set before READY is sent, because the handler subtracts it from the current
		// time.
		startTime = System.currentTimeMillis();
		ImageView imageView = (ImageView) findViewById(R.id.img_splash_logo);

		// The logo moves from 150 px below its place up to it while alpha rises from 0.1 to 1.
		// Both share one 2000 ms duration, which is shorter than SHOW_TIME_MIN.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
				150f, 0f);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(2000);

		imageView.startAnimation(animationSet);
		Message msg = handler.obtainMessage();
		msg.what = READY;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before the delay ends opens nothing afterwards.
		handler.removeCallbacksAndMessages(null);
	}

}
