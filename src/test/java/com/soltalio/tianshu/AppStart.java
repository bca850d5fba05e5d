/*
 * Runs the whole start path once and writes a screenshot. It first checks whether the configured
 * server accepts a TCP connection and starts StubServer on that port if it does not. It then
 * builds each activity from the intent the previous one started. Robolectric runs the main looper
 * only when told to, so the test idles it, for fixed times or until a condition holds, while
 * network threads reply.
 */
package com.soltalio.tianshu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start in its host, Robolectric (see README): launches SplashActivity as a new user,
 * follows the screens it opens (the guide's start button on the first run) until MainActivity's
 * home tab has loaded from the server named in config.properties (the stand-in is started here
 * if none answers), then saves the screen to target/home.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server is stored as host:port, the form AppTestBase sets, so index 0 is the host and
		// index 1 the port.
		String[] server = AppContext.getInstance().getAppConfig().getServer().getUrl().split(":");
		int port = Integer.parseInt(server[1]);
		// A successful connect only shows that something listens; the socket is closed straight
		// away.
		try (Socket s = new Socket(server[0], port)) {
			System.out.println("server answers at " + server[0] + ":" + port);
		} catch (Exception e) {
			StubServer.start(port);
			System.out.println("server stand-in started at port " + port);
		}

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by 2600 ms, running whatever the splash screen posted
		// within that time, then reads which activity it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// When the guide comes next, the pager is moved to its last page before the start button
		// is clicked, and the guide's started intent replaces next.
		if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
			Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			ViewPager pager = guide.findViewById(R.id.ScrollLayout);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			guide.findViewById(R.id.startBtn).performClick();
			next = shadowOf(guide).getNextStartedActivity();
		}
		// MainActivity is built from the last started intent, so extras set by the splash or the
		// guide reach it.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ListView list = main.findViewById(R.id.lve_home);
		TextView recommended = main.findViewById(R.id.tv_home_recommend_two_title);
		TextView headline = main.findViewById(R.id.tv_home_today_top);
		// Waits until the list has rows besides its headers and footers and both home texts are
		// set, that is, until the home data has arrived.
		run(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& recommended.getText().length() > 0 && headline.getText().length() > 0);
		// 30 rounds of 100 ms virtual time and 20 ms real sleep, with no condition to stop on.
		for (int i = 0; i < 30; i++) { // lets Picasso's downloads land
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}

		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home tab saved to target/home.png");
	}

	/**
	 * Unlike AppTestBase.waitUntil, this gives up silently after 500 rounds, about 10 s of real
	 * sleep and 50 s of virtual time, so the screenshot is still taken if loading stalls.
	 */
	private static void run(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
