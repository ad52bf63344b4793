/*
 * Tests that fill each collection form and the feedback form after an online login, then read the
 * row the stub server stored. Most logins first hand the platform a GPS fix at 东街88号, so the
 * nearby list offers that address. Screens are opened from a home tile and the item of its sheet.
 * Addresses, units, place names and map pins are chosen in picker screens that the form starts for
 * a result: pick starts the picker, taps a row and returns the picker's result to the form. Two
 * tests destroy a screen before the server's reply arrives and pass if the app neither crashes nor
 * opens anything unexpected.
 */
package com.pelratro.ydxgy;

import static com.pelratro.ydxgy.HouseAndUnitTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratro.ydxgy.view.Cjjllist_Activity;
import com.pelratro.ydxgy.view.CommitFeedbackActivity;
import com.pelratro.ydxgy.view.FeedbackActivity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.HomeSearch_fjdz_Activity;
import com.pelratro.ydxgy.view.HomeSearch_synwdmActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwdwActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwqxcActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwxzjdActivity;
import com.pelratro.ydxgy.view.Jwry_Activity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.view.Map_Activity;
import com.pelratro.ydxgy.view.SscHclblist_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;
import com.pelratro.ydxgy.view.SynwDzxx_Activity;
import com.pelratro.ydxgy.view.Synwdzsb_Activity;
import com.pelratro.ydxgy.view.Synwfwsb_Activity;
import com.pelratro.ydxgy.view.SyrkZxCj_Activity;
import com.pelratro.ydxgy.view.Syrkcj_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;
import java.util.Map;

/** The collection forms and the feedback form, from the login to the stored row; leaving screens whose answer is still on its way. */
@RunWith(RobolectricTestRunner.class)
public class CollectionFormsTest extends AppTestSupport {
	/**
	 * Used both as the nearby row to tap and as the full address the stored rows must hold.
	 */
	private static final String EAST_88 = "福建省福州市鼓楼区东街街道三牧坊社区东街88号";

	/** Logs in with the device's fix at 东街88号 and returns the home screen. */
	private static HomeFragmentActivity loginAtEast88() {
		// Callers that also need to destroy the home screen use homeAtEast88, which returns the
		// controller.
		return homeAtEast88().get();
	}

	/** As loginAtEast88, with the home screen's controller. */
	private static ActivityController<HomeFragmentActivity> homeAtEast88() {
		// Unlike locate, this neither enables the provider nor waits for the app to take the fix;
		// it only simulates the location before the login starts the home screen.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(26.0872);
		fix.setLongitude(119.3001);
		fix.setTime(System.currentTimeMillis());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		return loginToHomeController();
	}

	/** Taps a home tile, then the item of the sheet it shows, and starts the screen that opens. */
	private static <T extends Activity> T open(HomeFragmentActivity home, int tile, String item, Class<T> type) {
		// Passing null as the item is for tiles that open their screen directly, with no sheet.
		home.findViewById(tile).performClick();
		if (item != null) {
			answer(item);
		}
		return start(type, waitForNextActivity(home));
	}

	/** Starts the screen the form opened for a result, taps the row holding the text, and hands the result back. */
	private static void pick(Activity form, Class<? extends Activity> type, String row) {
		// Every activity started for a result is drained from the queue, and the last one of the
		// given class is kept. If none matches, sent stays null and the next line fails with a
		// NullPointerException.
		IntentForResult sent = null;
		for (IntentForResult next; (next = shadowOf(form).getNextStartedActivityForResult()) != null;) {
			if (type.getName().equals(next.intent.getComponent().getClassName())) {
				sent = next;
			}
		}
		Activity picker = start(type, sent.intent);
		// The row text is matched as a part, because picker rows can hold more than the given
		// text.
		tap(picker, row, false);
		// The picker must finish itself on the tap; otherwise the result code and intent read on
		// the next line would not be the pick's.
		assertTrue(picker.isFinishing());
		// The result goes back against the picker's original request intent, as the platform would
		// deliver it to the form.
		shadowOf(form).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Arguments alternate a view id (Integer) and its text (String). An odd count throws
	 * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
	 */
	private static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}

	/** Records 陈明 moving out of 东街88号, with a photo. */
	private static void moveOut(HomeFragmentActivity home) throws Exception {
		SyrkZxCj_Activity form = open(home, R.id.lin_syrk, "境内人员流出", SyrkZxCj_Activity.class);
		form.findViewById(R.id.ry_dzqc).performClick();
		answer("附近地址");
		pick(form, HomeSearch_fjdz_Activity.class, EAST_88);
		// Fields are set directly on the views, without any typing, so only the values matter to
		// the saved row.
		fill(form, R.id.ry_zh, "350102199001011238", R.id.ry_xm, "陈明", R.id.ry_lksj, "2026-12-01");
		takePhoto(form, Color.GREEN);
		form.findViewById(R.id.btn_save).performClick();
		// 确定 confirms the save, which sends the row with the photo.
		answer("确定");
	}

	@Test
	public void moveOutAtANearbyAddressIsStoredWithItsPhoto() throws Exception {
		moveOut(loginAtEast88());
		Map<String, String> row = lastRow("syrkzx");
		// The picked nearby row supplies both the address code and the full name stored in the
		// move-out row.
		assertEquals("3501020010010001", row.get("dzbm"));
		assertEquals(EAST_88, row.get("dzqc"));
		assertEquals("陈明", row.get("xm"));
		assertFalse(row.get("photo_id1").isEmpty());
	}

	@Test
	public void loggingOutBeforeATodaysMoveOutDetailArrivesOpensNothing() throws Exception {
		// The controller is kept so the home screen can be paused, stopped and destroyed while the
		// detail request is still pending.
		ActivityController<HomeFragmentActivity> c = homeAtEast88();
		HomeFragmentActivity home = c.get();
		moveOut(home);
		home.findViewById(R.id.radio_jl).performClick();
		ListView today = (ListView) home.findViewById(R.id.lv_jrcl);
		waitFor(() -> today.getAdapter().getCount() == 1);
		// A row view is built from the adapter and its lin_out is clicked, which starts the detail
		// request for today's move-out.
		today.getAdapter().getView(0, null, today).findViewById(R.id.lin_out).performClick();
		home.findViewById(R.id.btn_logout).performClick();
		c.pause().stop().destroy();
		// settle lets the late reply arrive after destroy. The first activity started must then be
		// the login screen, so the reply opened nothing before it.
		settle();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoResidentsInARowAreStoredWithTheirOwnUnits() throws Exception {
		Syrkcj_Activity form = open(loginAtEast88(), R.id.lin_syrk, "境内人员登记", Syrkcj_Activity.class);
		form.findViewById(R.id.et_rycj_dz).performClick();
		answer("附近地址");
		pick(form, HomeSearch_fjdz_Activity.class, EAST_88);
		fill(form, R.id.ry_xm, "陈明", R.id.ry_zh, "350102199001011238");
		form.findViewById(R.id.ry_gzdw).performClick();
		answer("引用输入");
		// The work unit chosen by reference stores both its name and its id in the row.
		pick(form, HomeSearch_synwdwActivity.class, "福州榕信软件有限公司");
		form.findViewById(R.id.btn_save).performClick();
		// 继续采集 keeps the form open for a second resident.
		answer("继续采集");
		fill(form, R.id.ry_xm, "林芳", R.id.ry_zh, "350102198805122342");
		form.findViewById(R.id.btn_syrkcj_dw).performClick();
		// The unit option is its name and address joined by a newline. Choosing it stores the name
		// with an empty gzdwid, as the assertion below shows.
		answer("冠亚茶餐厅\n福建省福州市鼓楼区鼓东街道冠亚社区五四路158号");
		form.findViewById(R.id.btn_save).performClick();
		answer("取消");
		List<Map<String, String>> rows = rows("syrk");
		// The second-to-last and last rows are the two residents, in save order.
		Map<String, String> first = rows.get(rows.size() - 2), second = rows.get(rows.size() - 1);
		assertEquals("陈明 福州榕信软件有限公司 nwdw000002", first.get("name") + " " + first.get("gzdw") + " " + first.get("gzdwid"));
		assertEquals("林芳 冠亚茶餐厅 ", second.get("name") + " " + second.get("gzdw") + " " + second.get("gzdwid"));
		assertEquals("3501020010010001", second.get("meta_addr_id"));
	}

	@Test
	public void foreignPersonAtANearbyAddressIsStoredWithItsPhoto() throws Exception {
		Jwry_Activity form = open(loginAtEast88(), R.id.lin_syrk, "境外人员登记", Jwry_Activity.class);
		form.findViewById(R.id.jwry_dzqc).performClick();
		answer("附近地址");
		pick(form, HomeSearch_fjdz_Activity.class, EAST_88);
		fill(form, R.id.jwry_zjzl, "护照", R.id.jwry_zjhm, "E12345678", R.id.jwry_ywx, "SMITH", R.id.jwry_ywm, "JOHN",
				R.id.jwry_tel, "13900000001", R.id.jwry_sex, "男", R.id.jwry_csrq, "1980-05-01", R.id.jwry_gj, "英国",
				R.id.jwry_jzcs, "普通住宅", R.id.jwry_jzsy, "务工", R.id.lxr_xm, "陈明", R.id.lxr_zh, "350102199001011238",
				R.id.lxr_tel, "13900000002", R.id.lxr_shgx, "朋友");
		takePhoto(form, Color.GREEN);
		form.findViewById(R.id.btn_save).performClick();
		answer("确定");
		Map<String, String> row = lastRow("jwry");
		assertEquals("3501020010010001", row.get("now_meta_addr_id"));
		assertEquals("E12345678", row.get("card_no"));
		assertFalse(row.get("photo_id1").isEmpty());
	}

	/** Picks the place name, township and community, types the number and lets the form build the full name. */
	private static void declare(Synwdzsb_Activity form, String place, String number) {
		form.findViewById(R.id.dzsb_dm).performClick();
		pick(form, HomeSearch_synwdmActivity.class, place);
		form.findViewById(R.id.dzsb_xzjd).performClick();
		pick(form, HomeSearch_synwxzjdActivity.class, "东街街道");
		form.findViewById(R.id.dzsb_qxc).performClick();
		pick(form, HomeSearch_synwqxcActivity.class, "三牧坊社区");
		fill(form, R.id.dzsb_hz, number);
		form.findViewById(R.id.dzsb_dzqc).performClick();
		form.findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void twoDeclaredAddressesKeepTheirOwnFullNamesAndShowTheirCommunity() throws Exception {
		Synwdzsb_Activity form = open(loginAtEast88(), R.id.lin_dzsb, null, Synwdzsb_Activity.class);
		declare(form, "东街", "96号");
		answer("继续采集");
		declare(form, "杨桥东路", "5号");
		answer("取消");
		List<Map<String, String>> rows = rows("dzsb");
		// full_addr keeps only the place name and number of each declaration, so the second
		// declaration does not inherit the first one's name.
		assertEquals("东街96号", rows.get(rows.size() - 2).get("full_addr"));
		assertEquals("杨桥东路5号", rows.get(rows.size() - 1).get("full_addr"));

		// A fresh login opens a new home screen, whose records tab lists the declaration by a part
		// of its text.
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.radio_jl).performClick();
		tap(home, "杨桥东路5号", false);
		SynwDzxx_Activity detail = start(SynwDzxx_Activity.class, waitForNextActivity(home));
		TextView community = detail.findViewById(R.id.dz_qxc);
		// The community arrives from the server after the detail starts, so the test waits for it
		// to be non-empty.
		waitFor(() -> community.getText().length() > 0);
		assertEquals("三牧坊社区", community.getText().toString());
	}

	@Test
	public void houseDraftIsReopenedWithItsPinAndUploaded() throws Exception {
		HomeFragmentActivity home = loginAtEast88();
		Syfwcj_Activity form = open(home, R.id.lin_syfw, "房屋采集", Syfwcj_Activity.class);
		form.findViewById(R.id.fwcj_dz).performClick();
		answer("附近地址");
		pick(form, HomeSearch_fjdz_Activity.class, EAST_88);
		fill(form, R.id.fw_fwxz, "自住", R.id.fw_fwlb, "私房", R.id.fw_fwxz1, "商品房", R.id.fw_fwyt, "住宅",
				R.id.fz_xm, "陈明", R.id.fz_zh, "350102199001011238", R.id.fz_lxdh, "13900000001");
		form.findViewById(R.id.fw_btnbz).performClick();
		// In the map picker, 点击选中当前位置 sets the pin at the simulated fix.
		pick(form, Map_Activity.class, "点击选中当前位置");
		// btn_cache keeps the form as a draft, and 否 declines the question that follows; the form
		// is then closed by hand.
		form.findViewById(R.id.btn_cache).performClick();
		answer("否");
		form.finish();

		Syfwcj_Activity reopened = open(home, R.id.lin_syfw, "房屋采集", Syfwcj_Activity.class);
		reopened.findViewById(R.id.right_img).performClick();
		// right_img opens the draft list, and picking the house draft refills the reopened form,
		// pin included.
		pick(reopened, SscHclblist_Activity.class, "采集了房屋");
		reopened.findViewById(R.id.btn_save).performClick();
		answer("否");
		Map<String, String> row = lastRow("house");
		assertEquals("3501020010010001", row.get("meta_addr_id"));
		// mapx_gd must hold the fix's latitude (26.0872) and mapy_gd its longitude (119.3001).
		assertEquals("26.0872 119.3001", row.get("mapx_gd") + " " + row.get("mapy_gd"));
	}

	@Test
	public void declaredHouseDraftKeepsItsPinTheRightWayRound() throws Exception {
		// The house is collected from a declared address, so the stored meta_addr_id must be the
		// declaration's id rather than a scanned code.
		Cjjllist_Activity list = RecordsTest.records(loginAtEast88(), R.id.lin_dzsbjl, R.id.tag_qb, "东街92号");
		tap(list, "地址申报：福建省福州市鼓楼区东街街道三牧坊社区东街92号");
		SynwDzxx_Activity address = start(SynwDzxx_Activity.class, waitForNextActivity(list));
		address.findViewById(R.id.right_img).performClick();
		answer("房屋采集");
		Synwfwsb_Activity form = start(Synwfwsb_Activity.class, waitForNextActivity(address));
		fill(form, R.id.fw_fwlb, "私房", R.id.fw_fwxz1, "商品房", R.id.fw_fwyt, "住宅",
				R.id.fz_xm, "陈明", R.id.fz_zh, "350102199001011238", R.id.fz_lxdh, "13900000001");
		form.findViewById(R.id.fw_btnbz).performClick();
		pick(form, Map_Activity.class, "点击选中当前位置");
		form.findViewById(R.id.btn_cache).performClick();
		answer("否");

		form.findViewById(R.id.right_img).performClick();
		pick(form, SscHclblist_Activity.class, "采集了房屋");
		form.findViewById(R.id.btn_save).performClick();
		answer("否");
		Map<String, String> row = lastRow("house");
		assertEquals("dzsb0000000000000000000000ad0001", row.get("meta_addr_id"));
		assertEquals("26.0872 119.3001", row.get("mapx_gd") + " " + row.get("mapy_gd"));
	}

	@Test
	public void questionIsSubmittedWithItsPhoto() throws Exception {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_feedback).performClick();
		FeedbackActivity feedback = start(FeedbackActivity.class, waitForNextActivity(home));
		feedback.findViewById(R.id.right_img).performClick();
		CommitFeedbackActivity form = start(CommitFeedbackActivity.class, waitForNextActivity(feedback));
		fill(form, R.id.feedback_title, "地址缺失", R.id.feedback_content, "东街98号查不到");
		takePhoto(form, Color.GREEN);
		form.findViewById(R.id.btn_commit).performClick();
		// The commit closes the form once the upload is done, so the test waits on isFinishing.
		waitFor(form::isFinishing);
		Map<String, String> row = lastRow("question");
		assertEquals("地址缺失 东街98号查不到", row.get("q_title") + " " + row.get("q_content"));
		assertFalse(row.get("photo_id1").isEmpty());
	}

	@Test
	public void leavingFeedbackBeforeAnEmptyListOfOwnQuestionsArrivesKeepsTheAppRunning() {
		// This account has no questions of its own, so the feedback list request returns an empty
		// list.
		HomeFragmentActivity home = start(HomeFragmentActivity.class, waitForNextActivity(login("chenjing", "123456")));
		home.findViewById(R.id.btn_feedback).performClick();
		// The feedback screen goes through its whole lifecycle at once. settle then lets the empty
		// reply land on the destroyed screen, and the test passes if nothing throws.
		Robolectric.buildActivity(FeedbackActivity.class, waitForNextActivity(home)).create().start().resume()
				.pause().stop().destroy();
		settle();
	}
}
