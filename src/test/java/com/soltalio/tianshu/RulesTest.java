/*
 * Checks two utility rules with no server involved. UrlBuilder is tested for how it joins URLs and
 * builds form bodies, including its escaping helper reached through reflection. Security is tested
 * for its DES and DESede round trips and for how it mixes a 24-byte key with a stamp.
 */
package com.soltalio.tianshu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.soltalio.tianshu.security.Security;
import com.soltalio.tianshu.type.Constants;
import com.soltalio.tianshu.utils.UrlBuilder;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RulesTest extends AppTestBase {

	// Rule: UrlBuilder joins base and path with one slash and form-encodes the non-null values.
	@Test
	public void urlBuilderJoinsAndEncodes() throws Exception {
		assertEquals("http://h:1/login", new UrlBuilder("http://h:1", "login").getFullUrl());
		assertEquals("http://h:1/login", new UrlBuilder("http://h:1/", "login").getFullUrl());
		// An empty path leaves the base as it is, with no trailing slash added.
		assertEquals("http://h:1", new UrlBuilder("http://h:1", "").getFullUrl());
		UrlBuilder b = new UrlBuilder("http://h:1", "feedback");
		// With no parameters, the form body is an empty byte array.
		assertEquals(0, b.getData("utf-8").length);
		b.addParam("content", "a b&中");
		// A pair with a null value or a null name is dropped from the body.
		b.addParam("contact", null);
		b.addParam(null, "x");
		// Form encoding writes a space as +, & as %26, and 中 as its three UTF-8 bytes.
		assertEquals("content=a+b%26%E4%B8%AD", new String(b.getData(), UTF_8));
		// Adding content again replaces its value instead of adding a second pair; pair order is
		// not fixed, so the check compares sets.
		b.addParam("content", "再");
		b.addParam("pageNo", "2");
		assertEquals(new HashSet<>(Arrays.asList("content=%E5%86%8D", "pageNo=2")),
				new HashSet<>(Arrays.asList(new String(b.getData(), UTF_8).split("&"))));
		// The helper is not public, so it is reached with getDeclaredMethod and setAccessible. It
		// writes a space as %20 rather than +, and the surrogate pair as one four-byte UTF-8
		// sequence.
		Method esc = UrlBuilder.class.getDeclaredMethod("BuildUrlESCBuf", String.class);
		esc.setAccessible(true);
		assertEquals("a%20%E4%B8%AD%F0%9F%98%80%3F", esc.invoke(b, "a 中\uD83D\uDE00?"));
	}

	// Rule: Security's DES round trips and the 24-byte key it mixes from a key and a stamp.
	@Test
	public void securityRoundTripsAndKeyMixing() throws Exception {
		String plain = "phoneNo=13800000000&city=北京市";
		String cipher = Security.encrypt(plain);
		assertNotEquals(plain, cipher);
		assertEquals(plain, Security.decrypt(cipher));
		byte[] data = plain.getBytes(UTF_8);
		byte[] key = "k3y-8byt".getBytes(UTF_8);
		assertArrayEquals(data, Security.decrypt(Security.encrypt(data, key, "DES"), key));

		byte[] a = new byte[24];
		Arrays.fill(a, (byte) 0x0F);
		// Mixing a 24-byte key with an 8-character stamp keeps the length at 24; only the first
		// nine bytes are pinned.
		byte[] mixed = Security.genCroptyKey(a, "12345678");
		assertEquals(24, mixed.length);
		assertArrayEquals(new byte[] { 0x01, 0x3F, 0x3C, 0x04, 0x3F, 0x39, 0x07, 0x3F, 0x3E }, Arrays.copyOf(mixed, 9));
		// A 7-character stamp, a 21-character stamp and a 16-byte key each give null instead of a
		// key.
		assertNull(Security.genCroptyKey(a, "1234567"));
		assertNull(Security.genCroptyKey(a, "123456789012345678901"));
		assertNull(Security.genCroptyKey(new byte[16], "12345678"));

		// The mixed key decrypts with the JDK's DESede/ECB/PKCS5Padding cipher, which shows that
		// encrypt with "DESede" produces output that cipher accepts.
		byte[] secure = Security.genCroptyKey(Constants.ecodeStr, "123456789");
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secure, "DESede"));
		assertArrayEquals(data, c.doFinal(Security.encrypt(data, secure, "DESede")));
	}
}
