/*
 * Covers the start screen and the login screen against the test server. On first start the
 * dictionaries are saved to the local database, and the start goes on to login even without a
 * network. An online login stores the user, and an offline login is checked against that stored
 * user. The remember and auto-login boxes decide whether the password stays in preferences.
 * dictionary reads one dictionary type straight from the database the app writes. Several tests
 * stop the server partway so that later steps take the offline path.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.MySqliteData;
import com.pelratro.ydxgy.data.User;
import com.pelratro.ydxgy.utils.Bean_ZiDian;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.LoadingActivity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.view.TchApp;
import com.pelratro.ydxgy.widget.TchEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Start and dictionaries, online and offline login, remembered password and auto login. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTestSupport {
	static final String ACCOUNT = "350102198503150014";
	static final String PASSWORD = "123456";
	/**
	 * An account the server refuses with an expiry message even though PASSWORD is correct.
	 */
	static final String EXPIRED_ACCOUNT = "350102197911020038";

	private List<Bean_ZiDian> dictionary(String type) {
		Context app = RuntimeEnvironment.getApplication();
		// Opens the database named ssc, version 1, with the application context, and returns the
		// entries of one type. An empty list means nothing was loaded.
		return new MySqliteData(app, "ssc", null, 1).getZD(type);
	}

	@Test
	public void firstStartLoadsDictionariesThenSecondStartSkipsThem() {
		LoadingActivity first = start(LoadingActivity.class, null);
		// The first start downloads dictionaries before moving on, so the test waits for the next
		// activity.
		Intent next = waitForNextActivity(first);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		List<Bean_ZiDian> sexes = dictionary("性别");
		assertFalse(sexes.isEmpty());

		// The server is stopped so that the second start only passes if it skips the download. It
		// goes to login at once, with no wait, and the dictionary size must be unchanged.
		server.stop();
		LoadingActivity second = start(LoadingActivity.class, null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertEquals(sexes.size(), dictionary("性别").size());
	}

	@Test
	public void startWithoutNetworkSaysSoAndGoesOn() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the start shows a network error toast and still opens login, and
		// no dictionary rows are written.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoadingActivity a = start(LoadingActivity.class, null);
		assertEquals("网络错误,离线数据加载失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dictionary("性别").isEmpty());
	}

	@Test
	public void onlineLoginReachesHomeAndStoresTheUser() {
		LoginActivity a = login(ACCOUNT, PASSWORD);
		assertEquals(HomeFragmentActivity.class.getName(), waitForNextActivity(a).getComponent().getClassName());
		// The account must have exactly one stored row. Its npolice_id must equal the non-empty
		// value that login put in Constant.
		List<User> users = TchApp.mDb.query(new QueryBuilder<User>(User.class).whereEquals("login_id", ACCOUNT));
		assertEquals(1, users.size());
		assertEquals(Constant.npolice_id, users.get(0).npolice_id);
		assertFalse(Constant.npolice_id.isEmpty());
	}

	@Test
	public void wrongPasswordExpiredAccountAndEmptyInputAreRefused() {
		LoginActivity a = login(ACCOUNT, "wrong");
		// Each attempt uses a new LoginActivity, and waitForToast waits for the server's reply
		// message.
		waitForToast("用户名或密码错误");
		LoginActivity b = login(EXPIRED_ACCOUNT, PASSWORD);
		waitForToast("账号使用超期！");
		LoginActivity d = login(ACCOUNT, "wrong");
		// This toast has the same text as the first one, so waiting for the toast can't tell them
		// apart. The test waits for the progress dialog to close instead.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		LoginActivity c = login("", "");
		// Empty fields are refused right away without a server call, so the toast is read with no
		// wait.
		assertEquals(c.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
		// None of the four attempts started another activity.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(shadowOf(b).getNextStartedActivity());
		assertNull(shadowOf(c).getNextStartedActivity());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void offlineLoginUsesTheAccountStoredByAnOnlineLogin() {
		// An online login first stores the account locally, and only then is the server stopped.
		waitForNextActivity(login(ACCOUNT, PASSWORD));
		server.stop();
		LoginActivity wrong = login(ACCOUNT, "wrong");
		// Offline, a wrong password gets the network failure message rather than the wrong
		// password message.
		waitForToast("登录失败，请检查网络");
		assertNull(shadowOf(wrong).getNextStartedActivity());
		LoginActivity a = login(ACCOUNT, PASSWORD);
		assertEquals(HomeFragmentActivity.class.getName(), waitForNextActivity(a).getComponent().getClassName());
	}

	@Test
	public void rememberedPasswordLogsInAutomaticallyAtTheNextStart() {
		LoginActivity a = start(LoginActivity.class, new Intent().putExtra(Constant.EXTRA_NEW_ACTIVITY, true));
		a.findViewById(R.id.cb_rememberpw).performClick();
		a.findViewById(R.id.cb_autologin).performClick();
		((TchEditText) a.findViewById(R.id.account)).setText(ACCOUNT);
		((TchEditText) a.findViewById(R.id.password)).setText(PASSWORD);
		a.findViewById(R.id.btn_login).performClick();
		waitForNextActivity(a);

		// The second start has no intent. It fills in the remembered password and logs in without
		// a click.
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals(PASSWORD, ((TchEditText) again.findViewById(R.id.password)).getText());
		assertEquals(HomeFragmentActivity.class.getName(), waitForNextActivity(again).getComponent().getClassName());
	}

	@Test
	public void passwordIsNotKeptWhenNeitherRememberNorAutoLoginIsTicked() {
		LoginActivity a = login(ACCOUNT, PASSWORD);
		assertFalse(((CheckBox) a.findViewById(R.id.cb_rememberpw)).isChecked());
		assertFalse(((CheckBox) a.findViewById(R.id.cb_autologin)).isChecked());
		waitForNextActivity(a);
		// With neither box ticked the stored password is an empty string. A missing key would
		// return the null default and fail this equality.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(a)
				.getString(a.getString(R.string.preference_password), null));
	}
}
