package com.pelratro.ydxgy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.widget.TchEditText;

import java.io.File;
import java.util.function.BooleanSupplier;

import ydxgy.server.StubServer;

/**
 * Starts the stand-in server on a free loopback port and points the app's server setting at it.
 */
public abstract class AppTestSupport {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, new File("stubs/server/data"), tmp.newFolder("store"));
		System.setProperty("ydxgy.server", server.baseUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty("ydxgy.server");
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main looper until the condition holds, letting worker threads finish their requests. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForNextActivity(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in online with the test account from the login screen and starts the home screen it opens. */
	protected static HomeFragmentActivity loginToHome() {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra(Constant.EXTRA_NEW_ACTIVITY, true));
		((TchEditText) login.findViewById(R.id.account)).setText(StartAndLoginTest.ACCOUNT);
		((TchEditText) login.findViewById(R.id.password)).setText(StartAndLoginTest.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		return start(HomeFragmentActivity.class, waitForNextActivity(login));
	}

	/** Starts an activity as Android would after the given intent. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}
}
