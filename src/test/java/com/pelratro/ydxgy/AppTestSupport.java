package com.pelratro.ydxgy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.widget.TchEditText;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

	/** Lets the worker threads of a screen finish and their replies land. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForNextActivity(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in online with the test account from the login screen and starts the home screen it opens. */
	protected static HomeFragmentActivity loginToHome() {
		return loginToHomeController().get();
	}

	/** As loginToHome, with the home screen's controller. */
	protected static ActivityController<HomeFragmentActivity> loginToHomeController() {
		return Robolectric.buildActivity(HomeFragmentActivity.class,
				waitForNextActivity(login(StartAndLoginTest.ACCOUNT, StartAndLoginTest.PASSWORD))).setup();
	}

	/** Starts an activity as Android would after the given intent. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	// ---------------------------------------------------------------- helpers the test classes share

	/** Types the account and password into a new login screen and taps login; returns that screen. */
	protected static LoginActivity login(String account, String password) {
		LoginActivity a = start(LoginActivity.class, new Intent().putExtra(Constant.EXTRA_NEW_ACTIVITY, true));
		((TchEditText) a.findViewById(R.id.account)).setText(account);
		((TchEditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A GPS fix given to the platform's LocationManager, past the client's update interval; waits until the app has it. */
	protected static void locate(double lat, double lng) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the client's update interval
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		waitFor(() -> Constant.lat == lat && Constant.lng == lng);
	}

	/** The rows of a table the stand-in server stored, oldest first. */
	protected List<Map<String, String>> rows(String table) throws Exception {
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(tmp.getRoot(), "store/" + table + ".jsonl").toPath())) {
			rows.add(new Gson().fromJson(line, new TypeToken<Map<String, String>>() {}.getType()));
		}
		return rows;
	}

	/** The last row the server stored in a table. */
	protected Map<String, String> lastRow(String table) throws Exception {
		List<Map<String, String>> rows = rows(table);
		return rows.get(rows.size() - 1);
	}

	/** Waits for the text in an open dialog and taps it. */
	protected static void answer(String text) {
		tap(null, text);
	}

	/** Waits for the text in the open dialog, else on the screen, and taps it: its clickable parent or its list row. */
	protected static void tap(Activity a, String text) {
		tap(a, text, true);
	}

	/** As tap(a, text), the text being the view's whole text (exact) or a part of it. */
	protected static void tap(Activity a, String text, boolean exact) {
		View[] found = new View[1];
		waitFor(() -> (found[0] = shown(a, text, exact)) != null);
		View v = found[0];
		while (!v.isClickable() && v.getParent() instanceof View) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int p = list.getPositionForView(v);
				list.performItemClick(v, p, list.getItemIdAtPosition(p));
				waitFor(() -> true);
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
		waitFor(() -> true);
	}

	/** The view showing this text in the open dialog, else on the screen; null when none shows it. */
	protected static View shown(Activity a, String text) {
		return shown(a, text, true);
	}

	private static View shown(Activity a, String text, boolean exact) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? withText(d.getWindow().getDecorView(), text, exact) : null;
		return v != null || a == null ? v : withText(a.getWindow().getDecorView(), text, exact);
	}

	/** The shown text view (not an input field) under v whose whole text is this text (exact), or holds it. */
	private static View withText(View v, String text, boolean exact) {
		if (v instanceof TextView && !(v instanceof EditText) && v.isShown()) {
			String t = ((TextView) v).getText().toString();
			if (exact ? t.equals(text) : t.contains(text)) {
				return v;
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = withText(((ViewGroup) v).getChildAt(i), text, exact);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
