/*
 * Drives the register, login, password-reset and nickname screens against the in-process test
 * server, then checks what ends up in the user preferences and on the server. The static helpers
 * are shared with other tests. call builds a GET URL from key/value pairs and parses the JSON
 * reply. newUser registers a fresh random phone with the code the server recorded. signIn copies a
 * login result into the preferences without opening any screen.
 */
package com.soltalio.tianshu;

import static com.soltalio.tianshu.ScenicAreaScreensTest.next;
import static com.soltalio.tianshu.ScenicAreaScreensTest.open;
import static com.soltalio.tianshu.ScenicAreaScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltalio.tianshu.request.LoginRequest;
import com.soltalio.tianshu.utils.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class AccountTest extends AppTestBase {

	/**
	 * A new accessor for the user store on each call; tests read and write login state through it.
	 */
	static SharePreferenceUtil user() {
		return new SharePreferenceUtil(context(), SharePreferenceUtil.USER_SP);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * An Integer is resolved as a string resource; anything else is cast to String and compared
	 * with the text of the latest toast.
	 */
	static void assertToast(Object message) {
		String m = message instanceof Integer ? context().getString((Integer) message) : (String) message;
		assertEquals(m, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the whole response body into memory; try-with-resources closes the stream.
	 */
	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	/**
	 * kv holds alternating names and values and must have an even length. Values are URL-encoded
	 * and names are not, and the URL keeps a trailing & or ?. For example, call("login",
	 * "phoneNo", "a b") requests /login?phoneNo=a+b&.
	 */
	static JSONObject call(String path, String... kv) throws Exception {
		StringBuilder url = new StringBuilder("http://127.0.0.1:" + server.getPort() + "/" + path + "?");
		for (int i = 0; i < kv.length; i += 2) {
			url.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		return JSON.parseObject(new String(fetch(url.toString()), "UTF-8"));
	}

	/**
	 * 135 followed by eight random digits padded with zeros: 4217 gives 13500004217.
	 */
	static String freePhone() {
		return "135" + String.format("%08d", new Random().nextInt(100000000));
	}

	static String newUser() throws Exception {
		String phone = freePhone();
		call("sendTemplateSms", "phoneNo", phone);
		// The code the server recorded for this phone is sent back, and result 100 is taken as a
		// successful registration.
		assertEquals(100, call("register", "phoneNo", phone, "password", "123456", "code", server.getSentCode(phone))
				.getIntValue("result"));
		return phone;
	}

	static void signIn(String phone) throws Exception {
		// The login result code is not checked; only the phone and nickname are copied into the
		// preferences.
		JSONObject p = call("login", "phoneNo", phone, "password", "123456");
		user().setPhoneNo(phone);
		user().setNickName(p.getString("nickName"));
	}

	// A code from the server, registration, then the automatic login stores the profile and closes.
	@Test
	public void registerThenLoggedIn() {
		String phone = freePhone();
		RegisterActivity a = open(RegisterActivity.class, null);
		type(a, R.id.et_register_phone, phone);
		click(a, R.id.btn_register_get_code);
		// The code button disables itself at once, before the server replies.
		assertFalse(a.findViewById(R.id.btn_register_get_code).isEnabled());
		// An empty stored phone confirms that sending a code logged nobody in.
		waitUntil(() -> server.getSentCode(phone) != null && user().getPhoneNo().isEmpty());
		type(a, R.id.et_register_verify, server.getSentCode(phone));
		type(a, R.id.et_register_pw, "abc123");
		click(a, R.id.btn_register);
		waitUntil(a::isFinishing);
		assertEquals(phone, user().getPhoneNo());
		// The automatic nickname is 游客 plus the last four digits: for 13512345678, substring(7) is
		// 5678.
		assertEquals("游客" + phone.substring(7), user().getNickName());
		assertTrue(user().getPhotoUrl().startsWith("http://"));

		// An automatic login the server refuses stores no profile and leaves the page open.
		RegisterActivity b = open(RegisterActivity.class, null);
		// A LoginRequest is awaited directly and its result fed to the page's callback, as if the
		// page's own request had finished.
		LoginRequest refused = new LoginRequest();
		refused.login("wrong1");
		b.onTianShuRequestCompleted(ScenicAreaScreensTest.await(refused));
		assertFalse(b.isFinishing());
		assertToast("手机号或密码错误");
	}

	// Login checks, the seeded account's profile stored and the page closed; links to forgot password and register.
	@Test
	public void loginStoresProfile() {
		LoginActivity a = open(LoginActivity.class, null);
		click(a, R.id.btn_login);
		// The empty username is caught before the password, each with its own toast, and no
		// progress dialog appears.
		assertToast(R.string.user_empty);
		type(a, R.id.et_login_username, "13800000000");
		click(a, R.id.btn_login);
		assertToast(R.string.password_empty);
		assertNull(ShadowDialog.getLatestDialog());
		click(a, R.id.tv_login_forgetpwd);
		// The forgot-password link opens the reset page while the login page stays open.
		next(GetPwdActivity.class);
		assertFalse(a.isFinishing());
		type(a, R.id.et_login_password, "123456");
		click(a, R.id.btn_login);
		waitUntil(a::isFinishing);
		assertEquals("13800000000", user().getPhoneNo());
		assertEquals("天枢小游", user().getNickName());
		assertTrue(user().getPhotoUrl().startsWith("http://"));

		LoginActivity b = open(LoginActivity.class, null);
		// The stored phone fills in the username on the next visit.
		assertEquals("13800000000", text(b.findViewById(android.R.id.content), R.id.et_login_username));
		click(b, R.id.tv_login_register);
		next(RegisterActivity.class);
		// Going to register closes the login page, unlike the forgot-password link.
		assertTrue(b.isFinishing());
	}

	// From the login page's link: a code, a new password; the old one then fails, the new one logs in.
	@Test
	public void resetPasswordThenLogin() throws Exception {
		String phone = newUser();
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_login_forgetpwd);
		// The reset page is built from the intent the login link started.
		GetPwdActivity a = open(GetPwdActivity.class, next(GetPwdActivity.class));
		// An unregistered random phone is tried first; the wait is for the progress dialog to
		// close.
		type(a, R.id.et_verify_phone, freePhone());
		type(a, R.id.et_verify_code, "123456");
		type(a, R.id.et_verify_new_pwd, "654321");
		click(a, R.id.btn_verify_phone);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertToast("该手机号未注册");
		type(a, R.id.et_verify_phone, phone);
		click(a, R.id.btn_verify_get_code);
		waitUntil(() -> server.getSentCode(phone) != null && user().getPhoneNo().isEmpty());
		type(a, R.id.et_verify_code, server.getSentCode(phone));
		click(a, R.id.btn_verify_phone);
		waitUntil(a::isFinishing);
		assertToast("密码修改成功");
		// After the reset, the old password gets result 101 instead of 100.
		assertEquals(101, call("login", "phoneNo", phone, "password", "123456").getIntValue("result"));

		// The login page opened at the start is still alive and logs in with the new password.
		type(login, R.id.et_login_username, phone);
		type(login, R.id.et_login_password, "654321");
		click(login, R.id.btn_login);
		waitUntil(login::isFinishing);
		assertEquals(phone, user().getPhoneNo());
	}

	// The new nickname is sent with the phone and stored; an empty one is refused.
	@Test
	public void editNickname() throws Exception {
		String phone = newUser();
		signIn(phone);
		EditUserInfoActivity a = open(EditUserInfoActivity.class, null);
		// The form opens with the current nickname filled in.
		assertEquals("游客" + phone.substring(7), ((EditText) a.findViewById(R.id.et_changeinfo_nickname)).getText().toString());
		type(a, R.id.et_changeinfo_nickname, "");
		click(a, R.id.btn_changeinfo);
		assertToast("不能为空");
		// The empty name is refused locally; no dialog means no request went out.
		assertNull(ShadowDialog.getLatestDialog());
		type(a, R.id.et_changeinfo_nickname, "山水客");
		click(a, R.id.btn_changeinfo);
		waitUntil(a::isFinishing);
		assertEquals("山水客", user().getNickName());
		// The login result confirms that the nickname reached the server, not just the
		// preferences.
		assertEquals("山水客", call("login", "phoneNo", phone, "password", "123456").getString("nickName"));
	}

	// Rule: register and reset forms refuse an empty code, a bad phone and a password outside 6-16; nothing is sent.
	@Test
	public void accountFormChecks() {
		RegisterActivity r = open(RegisterActivity.class, null);
		type(r, R.id.et_register_phone, "12800000000");
		click(r, R.id.btn_register_get_code);
		assertToast(R.string.error_phone);
		assertTrue(r.findViewById(R.id.btn_register_get_code).isEnabled());
		// Each case is phone, code, password and the expected string resource name. The empty
		// code, the 10-digit phone, the 168 prefix and the 5-character password each fail one
		// check.
		String[][] cases = { { "13800000000", "", "123456", "not_empty" }, { "1380000000", "1", "123456", "error_phone" },
				{ "16800000000", "1", "123456", "error_phone" }, { "13800000000", "1", "12345", "error_pwd" } };
		int[] ids = { R.id.et_register_phone, R.id.et_register_verify, R.id.et_register_pw, R.id.btn_register };
		GetPwdActivity g = open(GetPwdActivity.class, null);
		int[] gIds = { R.id.et_verify_phone, R.id.et_verify_code, R.id.et_verify_new_pwd, R.id.btn_verify_phone };
		for (Activity a : new Activity[] { r, g }) {
			// Both forms share the cases; only their field and button ids differ, listed in the
			// same order.
			int[] f = a == r ? ids : gIds;
			for (String[] c : cases) {
				for (int i = 0; i < 3; i++) {
					type(a, f[i], c[i]);
				}
				// Clearing toasts first makes each assertion see a toast from this click, not one
				// left from the previous case with the same text.
				ShadowToast.reset();
				click(a, f[3]);
				// The expected message is looked up by the resource name in the case.
				assertToast(a.getResources().getIdentifier(c[3], "string", a.getPackageName()));
			}
		}
		assertNull(ShadowDialog.getLatestDialog());
		// After all the refusals, nobody is logged in.
		assertEquals("", user().getPhoneNo());
	}
}
