/*
 * Robolectric tests that drive the app's address screens against the stub server that
 * AppTestSupport starts before each test. Each test logs in, then opens a form, the nearby list or
 * the home scanner, and moves through it by tapping visible texts. It then checks the form field,
 * the text shown, the refusal raised or the rows the server stored. The helpers at the end open
 * the house photo form, its nearby list and its scanner, and feed a scan result straight back
 * through the shadow activity. pullUp sends a drag to a pull-to-refresh view.
 */
package com.pelratro.ydxgy;

import static com.pelratro.ydxgy.HouseAndUnitTest.returnTo;
import static com.pelratro.ydxgy.HouseAndUnitTest.searchAddress;
import static com.pelratro.ydxgy.HouseAndUnitTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelratro.ydxgy.view.CaptureActivity_dz;
import com.pelratro.ydxgy.view.Cjjllist_Activity;
import com.pelratro.ydxgy.view.Dzxx_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.HomeSearch_fjdz_Activity;
import com.pelratro.ydxgy.view.Jzw_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;
import com.pelratro.ydxgy.view.Syfwzpcj_Activity;
import com.pelratro.ydxgy.view.SynwDzxx_Activity;
import com.pelratro.ydxgy.view.Synwrysb_Activity;
import com.pelratro.ydxgy.view.Xqjzw_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An address picked by search, nearby and scan; compound buildings, then rooms; declared persons; the refusals they
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends AppTestSupport {
	/**
	 * Each expected address text is used both to tap a row and to compare with the form field
	 * afterwards, so it must match the displayed text exactly.
	 */
	static final String TOWER_1001 = "福建省福州市鼓楼区东街街道卫前社区八一七北路100号福州大厦10层1001";
	static final String DONGJIE_88 = "福建省福州市鼓楼区东街街道三牧坊社区东街88号";

	@Test
	public void addressPickedBySearchNearbyAndScan() {
		HomeFragmentActivity home = loginToHome();
		// The fix must be in before the nearby screen opens; locate only returns once the app's
		// Constant.lat and Constant.lng hold it.
		locate(26.0858, 119.2998);
		Syfwzpcj_Activity form = housePhotoForm(home);
		// Filling the field by search first means each later pick, nearby and then scan, must
		// replace a value already there.
		searchAddress(form, R.id.fwcj_dz, "东街街道", "三牧坊社区", HouseAndUnitTest.ROOM_102);
		HomeSearch_fjdz_Activity nearby = nearby(form);
		tap(nearby, TOWER_1001);
		// The nearby screen's own intent is handed back as the request the form made, together
		// with the screen's result.
		returnTo(form, nearby.getIntent(), nearby);
		assertEquals(TOWER_1001, text(form, R.id.fwcj_dz));
		// The scanner result is the plain text of the code; after it returns, the form must show
		// DONGJIE_88 in place of TOWER_1001.
		CaptureActivity_dz scan = scan(form, "http://www.fjadd.com/addr?id=3501020010010001");
		returnTo(form, scan.getIntent(), scan);
		assertEquals(DONGJIE_88, text(form, R.id.fwcj_dz));
	}

	@Test
	public void compoundBuildingsThenRoomsThenAnAddress() {
		// A code scanned from home makes the scanner start the compound screen, and start builds
		// that screen from the intent the scanner fired.
		Xqjzw_Activity compound = start(Xqjzw_Activity.class, waitForNextActivity(scanFromHome(loginToHome(), "x,3501020010010100")));
		tap(compound, "1号楼");
		// Tapping a building row starts the building screen, and tapping a room row then starts
		// the address detail.
		Jzw_Activity building = start(Jzw_Activity.class, waitForNextActivity(compound));
		tap(building, "1单元101");
		Dzxx_Activity address = start(Dzxx_Activity.class, waitForNextActivity(building));
		// The detail text arrives from the server after the screen starts, so it is waited for
		// rather than read at once.
		waitFor(() -> shown(address, "福建省福州市鼓楼区东街街道三牧坊社区杨桥东路12号三牧坊小区1号楼1单元101") != null);
	}

	@Test
	public void compoundBuildingsStayAfterAPullForMore() {
		Xqjzw_Activity compound = start(Xqjzw_Activity.class, waitForNextActivity(scanFromHome(loginToHome(), "x,3501020010010100")));
		// The compound's building list sits in vPager and is read through AdapterView; the server
		// data gives it two buildings.
		AdapterView<?> grid = (AdapterView<?>) compound.findViewById(R.id.vPager);
		waitFor(() -> grid.getCount() == 2);
		pullUp(compound.findViewById(R.id.main_pull_refresh_view));
		// The loading text disappears when the pull's request ends; the count must still be 2, so
		// the pull neither drops nor duplicates the first page.
		waitFor(() -> shown(compound, "获取数据中...") == null);
		assertEquals(2, grid.getCount());
	}

	@Test
	public void nearbyAddressesPulledForMoreAreAllShown() {
		HomeFragmentActivity home = loginToHome();
		locate(26.0858, 119.2998);
		HomeSearch_fjdz_Activity nearby = nearby(housePhotoForm(home));
		AdapterView<?> list = (AdapterView<?>) nearby.findViewById(R.id.lv_search);
		waitFor(() -> list.getCount() > 0); // the first, 50 m load is in
		// Searching again with this typed value reloads the list as a 10-row first page.
		type(nearby, R.id.ed_search, "100000");
		nearby.findViewById(R.id.search_icon).performClick();
		waitFor(() -> list.getCount() == 10);
		pullUp(nearby.findViewById(R.id.main_pull_refresh_view)); // scrolls to the list's end
		pullUp(nearby.findViewById(R.id.main_pull_refresh_view));
		// The second pull loads the next page, and 10 + 4 = 14 rows means the new rows are added
		// to the first page.
		waitFor(() -> list.getCount() == 14);
	}

	@Test
	public void personDeclaredUnderADeclaredAddressThenReported() throws Exception {
		HomeFragmentActivity home = loginToHome();
		// Opens the address declaration records, filtered to 东街92号, and taps the declared address
		// to open its detail.
		Cjjllist_Activity list = RecordsTest.records(home, R.id.lin_dzsbjl, R.id.tag_qb, "东街92号");
		tap(list, "地址申报：福建省福州市鼓楼区东街街道三牧坊社区东街92号");
		SynwDzxx_Activity address = start(SynwDzxx_Activity.class, waitForNextActivity(list));
		address.findViewById(R.id.right_img).performClick();
		answer("境内人员登记");
		// The intent is kept because returnTo needs the request the address screen made in order
		// to deliver the person screen's result.
		Intent ask = waitForNextActivity(address);
		Synwrysb_Activity person = start(Synwrysb_Activity.class, ask);
		type(person, R.id.ry_xm, "许建华");
		type(person, R.id.ry_zh, "35010219881212002X");
		person.findViewById(R.id.btn_save).performClick();
		// Declining the question after saving ends the person screen instead of starting another
		// entry.
		answer("取消");
		returnTo(address, ask, person);
		waitFor(() -> shown(address, "许建华") != null);
		address.findViewById(R.id.right_img).performClick();
		answer("完成采集");
		answer("确定");
		assertTrue(address.isFinishing());
		// The person row must carry the declared address's id, and the declaration row must end
		// with sbbm "2" once 完成采集 is confirmed.
		assertEquals("dzsb0000000000000000000000ad0001", lastRow("syrk").get("meta_addr_id"));
		assertEquals("2", lastRow("dzsb").get("sbbm"));
	}

	// ---------------------------------------------------------------- refusals

	@Test
	public void nearbyListRefusesAnAddressOfAnotherStation() {
		HomeFragmentActivity home = loginToHome();
		// This fix gives a nearby list that includes a row from outside the logged-in account's
		// area.
		locate(26.0812, 119.2951);
		HomeSearch_fjdz_Activity nearby = nearby(housePhotoForm(home));
		tap(nearby, "福建省福州市鼓楼区南街街道吉庇社区吉庇路30号");
		// Passing null to shown searches only the latest open dialog, so the refusal must appear
		// in a dialog and not only on the screen.
		waitFor(() -> shown(null, "非本辖区二维码地址!") != null);
		assertFalse(nearby.isFinishing());
	}

	@Test
	public void scanRefusesAnAddressOfAnotherStation() {
		// The scanner receives a code whose address the app refuses as outside the area.
		CaptureActivity_dz scan = scan(housePhotoForm(loginToHome()), "x,35010200200010001");
		waitFor(() -> shown(null, "非本辖区二维码地址") != null);
		answer("取消扫描");
		// Choosing 取消扫描 must close the scanner with RESULT_CANCELED, so the form gets no address.
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
	}

	@Test
	public void houseAlreadyCollectedAtAnAddressIsAskedAbout() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋采集");
		Syfwcj_Activity form = start(Syfwcj_Activity.class, waitForNextActivity(home));
		searchAddress(form, R.id.fwcj_dz, "东街街道", "三牧坊社区", DONGJIE_88);
		// Picking DONGJIE_88 in the house form raises this question because the server data
		// already holds a house there; 取消 then closes the form.
		waitFor(() -> shown(null, "当前房屋已采集，是否要继续采集？") != null);
		answer("取消");
		assertTrue(form.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/** A finger drawn up over a pull-to-refresh list, past its end and its footer, then lifted. */
	private static void pullUp(View pull) {
		// The drag starts one pixel above the bottom edge. Thirty moves of 40 px, one every 20 ms,
		// carry it 1200 px up over 600 ms, and it is released at y - 1200 at 620 ms.
		int x = pull.getWidth() / 2, y = pull.getHeight() - 1;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, y - 1200, 0));
		// An always-true condition idles the main looper once, so the handlers the release posted
		// run before the caller continues.
		waitFor(() -> true);
	}

	/** The home title bar's scan entry, answered with a code. */
	static CaptureActivity_dz scanFromHome(HomeFragmentActivity home, String code) {
		home.findViewById(R.id.left_img).performClick();
		CaptureActivity_dz scan = start(CaptureActivity_dz.class, waitForNextActivity(home));
		// The scanner's own started intent is answered as its request, with the code in the
		// "result" extra and RESULT_OK.
		shadowOf(scan).receiveResult(waitForNextActivity(scan), Activity.RESULT_OK, new Intent().putExtra("result", code));
		return scan;
	}

	static Syfwzpcj_Activity housePhotoForm(HomeFragmentActivity home) {
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋照片采集");
		return start(Syfwzpcj_Activity.class, waitForNextActivity(home));
	}

	static HomeSearch_fjdz_Activity nearby(Activity form) {
		form.findViewById(R.id.fwcj_dz).performClick();
		answer("附近地址");
		return start(HomeSearch_fjdz_Activity.class, waitForNextActivity(form));
	}

	/** The form's 二维码扫描: the scanner screen answers with the scanned text. */
	static CaptureActivity_dz scan(Activity form, String code) {
		form.findViewById(R.id.fwcj_dz).performClick();
		answer("二维码扫描");
		CaptureActivity_dz scan = start(CaptureActivity_dz.class, waitForNextActivity(form));
		shadowOf(scan).receiveResult(waitForNextActivity(scan), Activity.RESULT_OK, new Intent().putExtra("result", code));
		return scan;
	}
}
