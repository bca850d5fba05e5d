/*
 * Exercises the request layer against real local HTTP servers. Each request gets an observer that
 * queues its response, and answer() hands the responses back in arrival order. Cases map expired
 * sessions, HTTP, parse, network and repeated-request failures to status codes, and check each
 * parser's response type. They also cover image download with on-disk caching under the URL's MD5
 * and a cached request that reaches the server once. SingleTask is a minimal request subclass used
 * to probe singleTask and custom parsers.
 */
package com.soltalio.tianshu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.http.parser.TianShuJsonParser;
import com.soltalio.tianshu.http.parser.TianShuResponseParser;
import com.soltalio.tianshu.loader.LocalImageManager;
import com.soltalio.tianshu.request.CommentRequest;
import com.soltalio.tianshu.request.FeedBackRequest;
import com.soltalio.tianshu.request.GetClubListRequest;
import com.soltalio.tianshu.request.GetFlashNewsCommentListRequest;
import com.soltalio.tianshu.request.GetScenicAreaListRequest;
import com.soltalio.tianshu.request.ImageRequest;
import com.soltalio.tianshu.request.PraiseRequest;
import com.soltalio.tianshu.request.ShareFlashNewsRequest;
import com.soltalio.tianshu.request.TianShuRequest;
import com.soltalio.tianshu.response.FeedBackResponse;
import com.soltalio.tianshu.response.GetFlashNewsCommentListResponse;
import com.soltalio.tianshu.response.GetScenicAreaListResponse;
import com.soltalio.tianshu.response.ImageResponse;
import com.soltalio.tianshu.response.TianShuResponse;
import com.soltalio.tianshu.type.Constants;
import com.soltalio.tianshu.utils.IntentUtils;
import com.soltalio.tianshu.utils.JsonSerializer;
import com.soltalio.tianshu.utils.SharePreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class RequestTest extends AppTestBase {

	/**
	 * JUnit gives each test an empty folder that is removed afterwards; it serves as the image
	 * cache root so that stored files can be read back or counted.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Responses in the order their observers were called. JUnit builds a new instance for each
	 * test method, so the queue starts empty in every test.
	 */
	private final List<TianShuResponse> answers = new ArrayList<>();

	/**
	 * Wires the request's observer to the answers queue and returns the same request, so a call
	 * reads as observed(new FeedBackRequest()).sendFeedBack(...).
	 */
	private <T extends TianShuRequest> T observed(T request) {
		request.setObserver(answers::add);
		return request;
	}

	private TianShuResponse answer() {
		// Waits until at least one response has arrived and then removes the oldest, so successive
		// calls read responses first in, first out.
		waitUntil(() -> !answers.isEmpty());
		return answers.remove(0);
	}

	// An answer saying "登录已失效" is broadcast and the application opens LoginActivity.
	@Test
	public void expiredSessionOpensLogin() {
		sp().setPhoneNo("13900000029");
		// loginPageVisiable is static and outlives a test, so it is cleared before the request and
		// again at the end to keep other tests independent of this one.
		AppContext.loginPageVisiable = false;
		Application app = RuntimeEnvironment.getApplication();
		observed(new CommentRequest()).comment("2001", "好");
		// The comment's answer is flagged as an expired session, and the first broadcast the
		// application recorded carries the jump-to-login action.
		assertTrue(answer().isSessionExpired());
		assertEquals(IntentUtils.INTENT_ACTION_JUMP_TO_LOGIN_PAGE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		// LoginActivity is not started at the moment the response arrives, so the test waits until
		// a started activity is recorded before taking it.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		AppContext.loginPageVisiable = false;
	}

	// HTTP 500 gives -1002; malformed JSON falls back to <result>/<resultDesc>, or -1002 without them.
	@Test
	public void serverAndParseErrors() throws Exception {
		// Port 0 lets the system choose a free port. The handler answers /praise with HTTP 500,
		// answers /feedback with a tag-only body, and answers any other path with the unparseable
		// text "oops".
		HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiny.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body = (path.equals("/feedback") ? "<result>7</result><resultDesc>坏了</resultDesc>" : "oops").getBytes(UTF_8);
			ex.sendResponseHeaders(path.equals("/praise") ? 500 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		tiny.start();
		try {
			// From here on, requests go to this server's port rather than the default one.
			useServer(tiny.getAddress().getPort());
			observed(new PraiseRequest()).praise(null, "2001");
			assertEquals(TianShuResponse.STATUS_SERVER_ERROR, answer().getResult());
			// Deserializing "oops" at the serializer level does not throw; it returns a
			// FeedBackResponse that carries the JSON error code.
			assertEquals(TianShuResponse.STATUS_JSON_ERROR, JsonSerializer.getInstance().deserialize("oops", FeedBackResponse.class).getResult());
			observed(new FeedBackRequest()).sendFeedBack("a@b.c", "内容");
			// The feedback body is not JSON, so its result 7 and its description come from the
			// <result> and <resultDesc> tags.
			TianShuResponse fallback = answer();
			assertEquals(7, fallback.getResult());
			assertEquals("坏了", fallback.getResultDesc());
			// Calls the parser directly, with no network, to show that tags on separate indented
			// lines inside an outer element are still found.
			assertEquals("坏了", new SingleTask().createParser().parse("<r>\n <result>7</result>\n <resultDesc>坏了</resultDesc>\n</r>").getResultDesc());
			// This request's answer from the same server is also reported with the server error
			// code.
			observed(new ShareFlashNewsRequest()).shareFlashNews("2001");
			assertEquals(TianShuResponse.STATUS_SERVER_ERROR, answer().getResult());
		} finally {
			// stop(0) closes the server without waiting for open exchanges, and it sits in finally
			// so that a failed assertion does not leave the port bound.
			tiny.stop(0);
		}
	}

	// Rule: no server or no network gives -1000; a singleTask request repeated in flight gives -1003.
	@Test
	public void networkErrorsAndRepeatedSingleTask() throws Exception {
		// Nothing listens on that port, so the connection fails and the request reports
		// STATUS_NETWORK_ERROR rather than a server error.
		useServer(closedPort());
		observed(new FeedBackRequest()).sendFeedBack("a@b.c", "内容");
		assertEquals(TianShuResponse.STATUS_NETWORK_ERROR, answer().getResult());

		useServer(server.getPort());
		// Two sends of the same singleTask request are made back to back. Exactly one of the two
		// answers carries the repeat code, whichever of them finishes first.
		observed(new SingleTask()).go();
		observed(new SingleTask()).go();
		waitUntil(() -> answers.size() == 2);
		assertEquals(1, answers.stream().filter(r -> r.getResult() == TianShuResponse.STATUS_REPEATE_ERROR).count());
		answers.clear();
		// After both requests have answered, a new send is accepted again, so the in-flight mark
		// does not outlive a finished request.
		observed(new SingleTask()).go();
		assertNotEquals(TianShuResponse.STATUS_REPEATE_ERROR, answer().getResult());

		// With the working server still configured, the offline state alone produces the network
		// error code.
		goOffline();
		observed(new FeedBackRequest()).sendFeedBack("a@b.c", "内容");
		assertEquals(TianShuResponse.STATUS_NETWORK_ERROR, answer().getResult());
	}

	// Rule: each request's parser yields the response class and type the screens switch on.
	@Test
	public void parsersYieldTheirResponseTypes() {
		// The asserted response type matches the subclass the parser returned, so the cast to
		// GetScenicAreaListResponse holds.
		observed(new GetScenicAreaListRequest()).getScenicAreaList(116.39, 39.91, 1);
		TianShuResponse areas = answer();
		assertEquals(TianShuResponse.EGetScenicAreaListResponse, areas.getResponseType());
		assertFalse(((GetScenicAreaListResponse) areas).getData().isEmpty());
		observed(new GetFlashNewsCommentListRequest()).getFlashNewsCommentList("2001", 1);
		TianShuResponse comments = answer();
		assertEquals(TianShuResponse.EGetFlashNewsCommentListResponse, comments.getResponseType());
		// The comment list answer echoes the requested page number, 1.
		assertEquals(1, ((GetFlashNewsCommentListResponse) comments).getPageNo());
	}

	// An image is downloaded with progress and cached under its URL's MD5.
	@Test
	public void imageDownloadedAndCached() throws Exception {
		// The cache root is the temporary folder, and the assertions below then look up files
		// directly under it by name.
		LocalImageManager.setPath(tmp.getRoot().getPath() + "/");
		String url = "http://127.0.0.1:" + server.getPort() + "/images/j31.png";
		List<Integer> progress = new ArrayList<>();
		List<ImageResponse> done = new ArrayList<>();
		// StartRequest reports progress in percent through onProgress and delivers the result
		// through onRequestComplete.
		new ImageRequest(url).StartRequest(new ImageRequest.IResponseListener() {
			public void onRequestComplete(ImageResponse response) {
				done.add(response);
			}

			public void onProgress(int p) {
				progress.add(p);
			}
		});
		waitUntil(() -> !done.isEmpty());
		ImageResponse image = done.get(0);
		assertEquals(0, image.getRetCode());
		// The last progress value reported is 100, and getSize agrees with the number of bytes
		// actually received.
		assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
		assertEquals(image.getSize(), image.getData().length);
		// The lowercase hex MD5 of the URL's UTF-8 bytes, padded to 32 digits because BigInteger
		// drops leading zeros; a digest beginning with byte 0x0A would otherwise print only 31
		// digits.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes(UTF_8))));
		assertArrayEquals(image.getData(), Files.readAllBytes(new File(tmp.getRoot(), md5).toPath()));
		assertNotNull(LocalImageManager.loadImage(md5));
	}

	// A request answered online and kept for offline use reaches the server once.
	@Test
	public void cachedRequestSentOnce() throws Exception {
		// Paths the server saw, in order; a single entry proves the request was sent once.
		List<String> hits = new ArrayList<>();
		HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiny.createContext("/", ex -> {
			hits.add(ex.getRequestURI().getPath());
			// A minimal JSON body whose result 100 the request reports as STATUS_SUCCESS.
			byte[] body = "{\"result\":100,\"resultDesc\":\"ok\"}".getBytes(UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		tiny.start();
		// The directory is created up front, and the answer's kept copy is expected in it under
		// the name getClubList.html.
		File dir = new File(Constants.PATH);
		dir.mkdirs();
		try {
			useServer(tiny.getAddress().getPort());
			observed(new GetClubListRequest()).getClubList();
			assertEquals(TianShuResponse.STATUS_SUCCESS, answer().getResult());
			assertEquals(1, hits.size());
			assertTrue(new File(dir, "getClubList.html").exists());
		} finally {
			tiny.stop(0);
			// The file is removed before the directory because File.delete only removes a
			// directory once it is empty.
			new File(dir, "getClubList.html").delete();
			dir.delete();
		}
	}

	// An image whose download or copy breaks off is reported as failed and not cached.
	@Test
	public void cutImageNotCached() throws Exception {
		LocalImageManager.setPath(tmp.getRoot().getPath() + "/");
		HttpServer tiny = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiny.createContext("/", ex -> {
			// A length of 0 makes the JDK server send a chunked body. After 700 bytes have gone
			// out, the handler throws, so the transfer breaks off before a normal end.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(new byte[700]);
			ex.getResponseBody().flush();
			throw new IOException("connection dropped");
		});
		tiny.start();
		List<ImageResponse> done = new ArrayList<>();
		try {
			new ImageRequest("http://127.0.0.1:" + tiny.getAddress().getPort() + "/cut.png").StartRequest(new ImageRequest.IResponseListener() {
				public void onRequestComplete(ImageResponse response) {
					done.add(response);
				}

				public void onProgress(int p) {
				}
			});
			waitUntil(() -> !done.isEmpty());
		} finally {
			tiny.stop(0);
		}
		// The broken download completes with retCode -1.
		assertEquals(-1, done.get(0).getRetCode());
		// Feeds saveImage 700 readable bytes followed by a read error, so the copy fails partway
		// through.
		InputStream cut = new SequenceInputStream(new ByteArrayInputStream(new byte[700]), new InputStream() {
			public int read() throws IOException {
				throw new IOException("read error");
			}
		});
		assertEquals(LocalImageManager.ERR_IO, LocalImageManager.saveImage("cut", cut));
		// The folder is empty, so neither the partly copied stream nor the broken download left a
		// file behind.
		assertEquals(0, tmp.getRoot().list().length);
	}

	/**
	 * Request with singleTask set and the path singleTaskProbe. go() lets the test call send(),
	 * and its parser reads any body as a FeedBackResponse.
	 */
	private static class SingleTask extends TianShuRequest {
		SingleTask() {
			singleTask = true;
			path = "singleTaskProbe";
		}

		void go() {
			send();
		}

		@Override
		protected TianShuResponseParser createParser() {
			return new TianShuJsonParser() {
				@Override
				public TianShuResponse parser(String json) {
					return JsonSerializer.getInstance().deserialize(json, FeedBackResponse.class);
				}
			};
		}
	}

	/**
	 * A new helper over the user preferences file, used here to store the phone number before the
	 * comment request.
	 */
	private static SharePreferenceUtil sp() {
		return new SharePreferenceUtil(context(), SharePreferenceUtil.USER_SP);
	}
}
