/*
 * The single test starts LoadingActivity with a launcher intent and waits for the activity it
 * starts, which must be LoginActivity. It builds that screen and gathers its visible texts depth
 * first, using hints for empty fields. It prints them, requires the app name among them, and
 * writes a PNG of the drawn screen. Native graphics mode makes Robolectric draw real pixels into
 * the bitmap. It uses the server that the ydxgy.server property names; only when the property is
 * unset does it start its own StubServer and remove it in the finally block.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelratro.ydxgy.view.LoadingActivity;
import com.pelratro.ydxgy.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ydxgy.server.StubServer;

/**
 * The README's start: the launcher activity as Android starts it, on to the screen it leads to. Prints that
 * screen (activity and visible texts) and saves a screenshot. Uses the server that -Dydxgy.server names, or
 * its own stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherLoadsDictionariesAndShowsLogin() throws Exception {
		StubServer own = null;
		// A server that is already named is used as given and is neither stopped nor unset
		// afterwards.
		if (System.getProperty("ydxgy.server") == null) {
			File store = new File("target/server-store-start");
			// Port 0 lets StubServer take a free port. The store directory under target persists
			// between runs.
			own = StubServer.start(0, new File("stubs/server/data"), store);
			System.setProperty("ydxgy.server", own.baseUrl());
		}
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
			Intent next = AppTestSupport.waitForNextActivity(loading);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
			List<String> texts = new ArrayList<String>();
			collectTexts(screen.getWindow().getDecorView(), texts);
			System.out.println("Screen reached: " + screen.getClass().getName());
			System.out.println("Visible texts: " + texts);
			assertTrue(texts.contains(screen.getString(R.string.app_name)));
			File png = screenshot(screen, new File("target/screenshots/start.png"));
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			// Only a server this test started is stopped, and only then is the property cleared
			// for later tests.
			if (own != null) {
				System.clearProperty("ydxgy.server");
				own.stop();
			}
		}
	}

	/**
	 * An invisible view is skipped together with its whole subtree. Texts are appended in
	 * depth-first order of the view tree.
	 */
	static void collectTexts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field contributes its hint instead, so the login inputs show up by their
			// hint texts.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				out.add(s.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}

	static File screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap is sized from the laid-out decor view, which setup() has already measured; a
		// view of zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
