/*
 * Robolectric tests of the Me tab and the screens it opens, run against the stub server held by
 * the base class. Helpers from AccountTest and ScenicAreaScreensTest click, type, check toasts,
 * sign in and take the next started activity; user() is the stored account the tab reads, so
 * filling it and sending RESULT_OK from the login screen logs the tab in. feedbacks() reads the
 * server's stored feedback list by reflection so a submit can be checked by its count before and
 * after.
 */
package com.soltalio.tianshu;

import static com.soltalio.tianshu.AccountTest.assertToast;
import static com.soltalio.tianshu.AccountTest.call;
import static com.soltalio.tianshu.AccountTest.click;
import static com.soltalio.tianshu.AccountTest.fetch;
import static com.soltalio.tianshu.AccountTest.newUser;
import static com.soltalio.tianshu.AccountTest.signIn;
import static com.soltalio.tianshu.AccountTest.type;
import static com.soltalio.tianshu.AccountTest.user;
import static com.soltalio.tianshu.ScenicAreaScreensTest.next;
import static com.soltalio.tianshu.ScenicAreaScreensTest.open;
import static com.soltalio.tianshu.ScenicAreaScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClient;
import com.soltalio.tianshu.server.StubServer;
import com.soltalio.tianshu.tab.MyselfPageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MyselfTest extends AppTestBase {

	private static MainActivity openMeTab() {
		// Fixes the place, opens main, switches to the Me tab and waits until the quit button
		// exists, which shows the tab's layout is in place.
		AMapLocationClient.setDevicePosition(39.9163, 116.3972, "北京市", "东城区");
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.myself_page);
		waitUntil(() -> main.findViewById(R.id.btn_myself_quit) != null);
		return main;
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@SuppressWarnings("unchecked")
	private static List<String[]> feedbacks() throws Exception {
		// Reads the private store field of StubServer and then its feedbacks list by reflection;
		// the copy is taken while holding store's own monitor.
		Field f = StubServer.class.getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(server);
		Field g = store.getClass().getDeclaredField("feedbacks");
		g.setAccessible(true);
		synchronized (store) {
			return new ArrayList<String[]>((List<String[]>) g.get(store));
		}
	}

	// Me tab logged out: login button, gated rows; after login the profile and open gates; log out clears.
	@Test
	public void meTab() {
		MainActivity main = openMeTab();
		assertEquals(View.VISIBLE, shown(main, R.id.btn_myself_login));
		assertEquals(View.GONE, shown(main, R.id.btn_myself_quit));
		assertEquals(View.GONE, shown(main, R.id.cimg_myself_photo));
		// While logged out both gated rows only toast the login request and start nothing.
		for (int id : new int[] { R.id.rl_myself_mycomplain, R.id.rl_myself_reset_password }) {
			click(main, id);
			assertToast("请先登录");
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		click(main, R.id.rl_myself_feedback);
		next(FeedbackActivity.class);
		click(main, R.id.rl_myself_set);
		next(SetActivity.class);
		click(main, R.id.btn_myself_login);
		Intent login = next(LoginActivity.class);
		// Filling the stored user and then answering the login start with RESULT_OK makes the tab
		// redraw as logged in.
		user().setPhoneNo("13800000000");
		user().setNickName("天枢小游");
		shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
		View root = main.getWindow().getDecorView();
		assertEquals("天枢小游", text(root, R.id.tv_myself_nickname));
		assertEquals("13800000000", text(root, R.id.tv_myself_phone));
		assertEquals(View.VISIBLE, shown(main, R.id.btn_myself_quit));
		assertEquals(View.GONE, shown(main, R.id.btn_myself_login));
		click(main, R.id.rl_myself_mycomplain);
		next(MyComplainActivity.class);
		click(main, R.id.rl_myself_reset_password);
		next(GetPwdActivity.class);
		click(main, R.id.rl_myself_nickname);
		next(EditUserInfoActivity.class);
		click(main, R.id.btn_myself_quit);
		// Logging out leaves phone and nickname as empty strings, not null.
		assertEquals("", user().getPhoneNo());
		assertEquals("", user().getNickName());
		assertEquals(View.VISIBLE, shown(main, R.id.btn_myself_login));
		assertEquals("", text(root, R.id.tv_myself_phone));
	}

	// The photo opens the select dialog; a camera picture is scaled by 5, saved and uploaded; the server then serves it.
	@Test
	public void cameraPhotoUploaded() throws Exception {
		String phone = newUser();
		signIn(phone);
		MainActivity main = openMeTab();
		click(main, R.id.cimg_myself_photo);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The top row of the dialog chooses the camera and closes the dialog.
		d.findViewById(R.id.ll_select_photo_top).performClick();
		assertFalse(d.isShowing());
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is written at the EXTRA_OUTPUT path, as a camera would, as a 300 by 150 red
		// JPEG.
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		Bitmap shot = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		try (FileOutputStream o = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		// Logs in again through the server to read the photo url it now stores.
		String url = call("login", "phoneNo", phone, "password", "123456").getString("photoUrl");
		assertTrue(url, url.contains("/photos/"));
		byte[] served = fetch(url);
		BufferedImage got = ImageIO.read(new ByteArrayInputStream(served));
		// Scaled down by 5: 300 by 150 becomes 60 by 30.
		assertArrayEquals(new int[] { 60, 30 }, new int[] { got.getWidth(), got.getHeight() });
		assertEquals(url, user().getPhotoUrl());

		// A cancelled camera changes nothing; a refused upload says so.
		// (The camera answers the fragment straight: the activity forwards one answer per start.)
		Fragment me = main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MyselfPageFragment).findFirst().get();
		ImageView photo = main.findViewById(R.id.cimg_myself_photo);
		Drawable before = photo.getDrawable();
		// Request code 2 with RESULT_CANCELED must leave the very same Drawable on the photo view.
		me.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertSame(before, photo.getDrawable());
		// A phone from freePhone is unknown to the server, so the next upload of the saved photo
		// is refused.
		user().setPhoneNo(AccountTest.freePhone());
		me.onActivityResult(2, Activity.RESULT_OK, null);
		waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	// Both fields needed and content of 3 or more characters, nothing sent otherwise; the server stores what is sent.
	@Test
	public void feedbackSubmitted() throws Exception {
		// Taken before the submit, so the new entry lands at index before.
		int before = feedbacks().size();
		FeedbackActivity a = open(FeedbackActivity.class, null);
		type(a, R.id.et_feedback_content, "路标太少");
		click(a, R.id.btn_feedback_submit);
		// The contact field is still empty, so the not_empty toast shows and nothing is sent.
		assertToast(R.string.not_empty);
		type(a, R.id.et_feedback_contact, "qq:12345");
		// Two characters are below the three needed, so the short-length toast shows.
		type(a, R.id.et_feedback_content, "ab");
		click(a, R.id.btn_feedback_submit);
		assertToast(R.string.length_too_short);
		type(a, R.id.et_feedback_content, "路标太少");
		click(a, R.id.btn_feedback_submit);
		// Finishing marks that the submit's reply has come back.
		waitUntil(a::isFinishing);
		assertToast("提交成功");
		List<String[]> all = feedbacks();
		assertEquals(before + 1, all.size());
		// In each stored entry, index 1 holds the contact and index 2 the content.
		assertEquals("qq:12345 路标太少", all.get(before)[1] + " " + all.get(before)[2]);
	}

	// Settings: title "设置", the app version, return closes.
	@Test
	public void settings() {
		SetActivity a = open(SetActivity.class, null);
		View root = a.getWindow().getDecorView();
		assertEquals("设置", text(root, R.id.title_name));
		// The version shown is expected to be 1.0.
		assertEquals("1.0", text(root, R.id.tv_set_version));
		click(a, R.id.ll_title_return);
		assertTrue(a.isFinishing());
	}
}
