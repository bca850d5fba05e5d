package com.soltalio.tianshu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.soltalio.tianshu.context.AppContext;
import com.soltalio.tianshu.server.StubServer;
import com.soltalio.tianshu.type.Server;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: Robolectric hosts the app; the server stand-in runs in-process on a
 * free port and the app's configured server points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	protected static StubServer server;

	@Before
	public void pointAppAtServer() {
		if (server == null) {
			server = StubServer.start(0);
		}
		useServer(server.getPort());
	}

	/** Points the app's configured server at a port on this machine. */
	protected static void useServer(int port) {
		AppContext.getInstance().getAppConfig().setServer(new Server("127.0.0.1:" + port));
	}

	/** A port on this machine where no server answers. */
	protected static int closedPort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Points the app at a server on this machine that answers every call with json; stop it after use. */
	protected static HttpServer answerEverything(String json) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		s.start();
		useServer(s.getAddress().getPort());
		return s;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until cond holds: requests answer from a worker thread. */
	protected static void waitUntil(BooleanSupplier cond) {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("condition not met in 30 s", cond.getAsBoolean());
	}

	/** Takes the device off the network, as NetUtil sees it. */
	protected static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
