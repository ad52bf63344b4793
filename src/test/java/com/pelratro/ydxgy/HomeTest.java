/*
 * Logs in and checks the home screen. It covers tab switching, logout, the update check and its
 * download, title-bar search with history, address-code scanning and the records tab's list of
 * today. Most tests start a screen from the intent the previous one recorded. Where a screen
 * returns a result, the test hands it back with receiveResult. The last block of tests covers the
 * other branches of the update check and the scan. The private helpers read the shown fragment,
 * the latest dialog's message and view text, and answer the scanner screen.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.CaptureActivity_dz;
import com.pelratro.ydxgy.view.Fwxx_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.HomeSearch_Activity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.view.Synwdzsb_Activity;
import com.pelratro.ydxgy.view.Xqjzw_Activity;
import com.pelratro.ydxgy.view.fragment.Home_CjFragment;
import com.pelratro.ydxgy.view.fragment.Home_JlFragment;

import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The home tabs; log out; update check and download; general search with
 * history; scan an address code; today's records tab. All from the login.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * Returns the first fragment, in the manager's order, that is not hidden. It returns null when
	 * every fragment is hidden or none is added.
	 */
	private static Fragment visible(HomeFragmentActivity home) {
		for (Fragment f : home.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void tabsSwitchByTheButtonsAndByTheRecordsTab() {
		HomeFragmentActivity home = loginToHome();
		assertTrue(visible(home) instanceof Home_CjFragment);
		home.findViewById(R.id.radio_jl).performClick();
		waitFor(() -> visible(home) instanceof Home_JlFragment);
		// lin_icon4 on the records tab switches back to the collection tab, and radio_cj becomes
		// checked with it.
		home.findViewById(R.id.lin_icon4).performClick();
		waitFor(() -> visible(home) instanceof Home_CjFragment);
		assertTrue(((RadioButton) home.findViewById(R.id.radio_cj)).isChecked());
	}

	@Test
	public void logOutReturnsToTheLoginWithoutAutoLogin() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_logout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The logout intent carries EXTRA_NEW_ACTIVITY as true. The login screen then stays open
		// rather than logging in again by itself.
		assertTrue(next.getBooleanExtra(Constant.EXTRA_NEW_ACTIVITY, false));
		LoginActivity login = start(LoginActivity.class, next);
		assertFalse(login.isFinishing());
	}

	@Test
	public void menuShowsTheServersNewerVersionAndItsRowDownloadsAndInstallsIt() throws Exception {
		HomeFragmentActivity home = loginToHome();
		// The new-version icon shows only once the update check has answered, so the test waits
		// for it. The server then reports version 1.1.
		waitFor(() -> home.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
		assertEquals("1.1", text(home, R.id.version_text_new));
		home.findViewById(R.id.update_text).performClick();
		// Tapping update_text downloads the package and then starts an ACTION_INSTALL_PACKAGE
		// intent.
		Intent install = waitForNextActivity(home);
		assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
		// The downloaded file must match the server's package byte for byte, so a cut-short
		// download fails here.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/apk/YDXGY.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// Notification 1 ends with the text 下载完成.
		Notification done = shadowOf(home.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void searchFromTheTitleBarOpensAHouseAndItsHistorySearchesAgain() {
		HomeFragmentActivity home = loginToHome();
		HomeSearch_Activity search = openSearch(home);
		// lx_item2 selects the search kind before the address text is typed.
		search.findViewById(R.id.lx_item2).performClick();
		((EditText) search.findViewById(R.id.ed_search)).setText("东街88号");
		search.findViewById(R.id.search_icon).performClick();
		ListView results = (ListView) search.findViewById(R.id.lv_search);
		waitFor(() -> results.getAdapter().getCount() == 1);
		results.getAdapter().getView(0, null, results).findViewById(R.id.lin_item).performClick();
		Intent house = shadowOf(search).getNextStartedActivity();
		assertEquals(Fwxx_Activity.class.getName(), house.getComponent().getClassName());
		// The house screen is started with the house's id in fw_nid.
		assertEquals("house000000000000000000000000002", house.getStringExtra("fw_nid"));

		// Reopening the search shows the history with the last query first. Tapping it reruns the
		// search and gives the same single house.
		HomeSearch_Activity again = openSearch(home);
		ListView history = (ListView) again.findViewById(R.id.lv_lsjl);
		assertEquals(View.VISIBLE, again.findViewById(R.id.lin_lsjl).getVisibility());
		assertEquals("东街88号", ((Map<?, ?>) history.getAdapter().getItem(0)).get("content"));
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		ListView repeated = (ListView) again.findViewById(R.id.lv_search);
		waitFor(() -> repeated.getAdapter().getCount() == 1);
		assertEquals("房主姓名：黄志明", text(repeated.getAdapter().getView(0, null, repeated), R.id.fw_fzxm));
	}

	@Test
	public void scanFromTheTitleBarOpensACompoundsBuildings() {
		HomeFragmentActivity home = loginToHome();
		// left_img starts the address scan with type "home".
		home.findViewById(R.id.left_img).performClick();
		Intent next = waitForNextActivity(home);
		assertEquals("home", next.getStringExtra("type"));
		CaptureActivity_dz scan = start(CaptureActivity_dz.class, next);
		// A code "地址,<address id>" of a compound address opens the compound's buildings screen,
		// whose grid lists two buildings.
		scanCode(scan, "地址,3501020010010100");
		Intent compound = waitForNextActivity(scan);
		assertEquals(Xqjzw_Activity.class.getName(), compound.getComponent().getClassName());
		Xqjzw_Activity buildings = start(Xqjzw_Activity.class, compound);
		AdapterView<?> grid = (AdapterView<?>) buildings.findViewById(R.id.vPager);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("1号楼", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("seat_name"));
	}

	@Test
	public void anAddressDeclaredFromItsTileIsListedOnTheRecordsTab() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_dzsb).performClick();
		Synwdzsb_Activity form = start(Synwdzsb_Activity.class, waitForNextActivity(home));
		((EditText) form.findViewById(R.id.dzsb_dm)).setText("杨桥东路");
		((EditText) form.findViewById(R.id.dzsb_xzjd)).setText("东街街道");
		((EditText) form.findViewById(R.id.dzsb_qxc)).setText("三牧坊社区");
		((EditText) form.findViewById(R.id.dzsb_hz)).setText("16号");
		((EditText) form.findViewById(R.id.dzsb_dzqc)).setText("杨桥东路16号");
		// Saving shows a dialog with 保存成功. The test waits until it is showing, then closes it with
		// btn_neg.
		form.findViewById(R.id.btn_save).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog saved = ShadowDialog.getLatestDialog();
		assertEquals("保存成功", text(saved.findViewById(R.id.txt_title), 0));
		saved.findViewById(R.id.btn_neg).performClick();

		home.findViewById(R.id.radio_jl).performClick();
		ListView today = (ListView) home.findViewById(R.id.lv_jrcl);
		// The records tab's list of today then holds exactly one row, an 地址申报 whose content names
		// the address.
		waitFor(() -> today.getAdapter().getCount() == 1);
		assertEquals("地址申报", ((Map<?, ?>) today.getAdapter().getItem(0)).get("rz_type"));
		assertTrue(((Map<?, ?>) today.getAdapter().getItem(0)).get("scontent").toString().contains("杨桥东路16号"));
	}

	// ---- branches the tests above rest on

	@Test
	public void updateRowOnTheServersVersionOnlySaysItIsTheNewest() {
		// Setting the app's own version to the server's 1.1 leaves nothing newer to offer. The
		// icon stays hidden, a toast says 已是最新版本, and no activity starts.
		Constant.APP_BBH = "1.1";
		HomeFragmentActivity home = loginToHome();
		settle();
		assertEquals(View.GONE, home.findViewById(R.id.iv_new).getVisibility());
		home.findViewById(R.id.update_text).performClick();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void scanRefusesAnotherStationsCodeThenACancelledAddress() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.left_img).performClick();
		CaptureActivity_dz scan = start(CaptureActivity_dz.class, waitForNextActivity(home));
		// The first code is refused with 非本辖区二维码地址. Once that dialog is closed, a second code
		// gives 该地址已注销，无查询信息. Neither code starts a screen.
		scanCode(scan, "地址,35010200200010001");
		waitFor(() -> "非本辖区二维码地址".equals(latestDialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		scanCode(scan, "地址,3501020010010002");
		waitFor(() -> "该地址已注销，无查询信息".equals(latestDialogMessage()));
		assertNull(shadowOf(scan).getNextStartedActivity());
	}

	/**
	 * Returns null when there is no dialog, it is not showing, or it has no txt_msg view, so it
	 * can be polled before a dialog appears.
	 */
	private static String latestDialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		View msg = d == null || !d.isShowing() ? null : d.findViewById(R.id.txt_msg);
		return msg == null ? null : text(msg, 0);
	}

	/** Answers the scan screen that the capture activity started with the code typed into it. */
	private static void scanCode(CaptureActivity_dz scan, String code) {
		// The scan screen has started the scanner activity. The code is typed into its et_msg and
		// confirmed with btn_ok, and the scanner's result goes back to the scan screen.
		Intent toScanner = shadowOf(scan).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), toScanner.getComponent().getClassName());
		CaptureActivity scanner = start(CaptureActivity.class, toScanner);
		((EditText) scanner.findViewById(R.id.et_msg)).setText(code);
		scanner.findViewById(R.id.btn_ok).performClick();
		shadowOf(scan).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private static HomeSearch_Activity openSearch(HomeFragmentActivity home) {
		// right_img3 in the title bar starts the general search.
		home.findViewById(R.id.right_img3).performClick();
		return start(HomeSearch_Activity.class, waitForNextActivity(home));
	}

	/** The text of the view with the given id under v, or of v itself for id 0. */
	private static String text(View v, int id) {
		// With id 0 the view itself is read; either way it must be a TextView, or the cast fails.
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}
}
