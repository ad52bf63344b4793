/*
 * Drives the app from login through the records lists into the address, house and unit detail
 * screens, the map screen's lists and the manual page, all against the test server. The helpers
 * build on each other: records() walks home to a records list, openAddress() uses it to reach the
 * seed address, and addHouse() saves a house form from that address screen. Started screens are
 * never resumed by themselves here. Each hop starts the next activity from the intent the previous
 * one recorded, and where a form returns a result, the test hands it back with receiveResult. The
 * detail screens' private list views are read by reflection through field().
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelratro.ydxgy.view.Bdewm_Activity;
import com.pelratro.ydxgy.view.Cjjllist_Activity;
import com.pelratro.ydxgy.view.CzscActivity;
import com.pelratro.ydxgy.view.Dwxx_Activity;
import com.pelratro.ydxgy.view.Dzxx_Activity;
import com.pelratro.ydxgy.view.Fwxx_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.Map_Activity;
import com.pelratro.ydxgy.view.Ryjl_Activity;
import com.pelratro.ydxgy.view.Sydwcj_Activity;
import com.pelratro.ydxgy.view.Sydwxx_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** Address, house and unit detail screens, the map's lists, the manual. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends AppTestSupport {
	/** The seed address with a person, a house (owner 黄志明), a collected unit and a registered unit. */
	static final String ADDRESS = "3501020010010001";

	/**
	 * Reads a private field declared on the object's own class; getDeclaredField does not search
	 * superclasses. Any reflection failure is rethrown as IllegalStateException, so tests need not
	 * declare the checked exception.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The cast is unchecked, so an adapter whose rows are not maps fails only where the returned
	 * map is used.
	 */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> item(ListView list, int i) {
		return (Map<String, Object>) list.getAdapter().getItem(i);
	}

	/** Taps the row's view (as the row's own click listener is set on it). */
	protected static void tapRow(ListView list, int i, int viewId) {
		// getView with a null convertView builds a fresh row whose child listener is bound like
		// the shown one's. Clicking that child runs the same handler a tap would, which
		// performItemClick on the list would not reach.
		ListAdapter a = list.getAdapter();
		a.getView(i, null, list).findViewById(viewId).performClick();
	}

	/**
	 * Returns the first row whose value under key, turned to text by String.valueOf, contains
	 * value. A missing key reads as "null". When no row matches, it throws an AssertionError
	 * naming the key and value, so the test fails at the lookup itself.
	 */
	protected static int rowWith(ListView list, String key, String value) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (String.valueOf(item(list, i).get(key)).contains(value)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + key + " " + value);
	}

	/** Home → records tab → a record kind → all periods → search: the list of those records. */
	protected static Cjjllist_Activity records(HomeFragmentActivity home, int kindId) {
		// radio_jl switches home to the records tab; the kind's tile then starts the period
		// screen.
		home.findViewById(R.id.radio_jl).performClick();
		home.findViewById(kindId).performClick();
		Ryjl_Activity ryjl = start(Ryjl_Activity.class, waitForNextActivity(home));
		// tag_qb selects every period before the search, so seed records of any date are listed.
		ryjl.findViewById(R.id.tag_qb).performClick();
		ryjl.findViewById(R.id.btn_sreach).performClick();
		return start(Cjjllist_Activity.class, waitForNextActivity(ryjl));
	}

	/** Opens the seed address's detail from the record of the person registered there. */
	protected static Dzxx_Activity openAddress(HomeFragmentActivity home) {
		// The seed person's row is found by its sbstate containing ADDRESS; lin_out on that row
		// opens the address detail.
		Cjjllist_Activity list = records(home, R.id.lin_syrkjl);
		ListView rows = list.findViewById(R.id.cjjl_list);
		tapRow(rows, rowWith(rows, "sbstate", ADDRESS), R.id.lin_out);
		return start(Dzxx_Activity.class, waitForNextActivity(list));
	}

	/** The address detail's "+" → 房屋采集: the house form filled with this owner and saved; back at the address. */
	protected static void addHouse(Dzxx_Activity dzxx, String owner) {
		// right_img opens a choice dialog, and answer selects the 房屋采集 entry.
		dzxx.findViewById(R.id.right_img).performClick();
		answer("房屋采集");
		// The form's intent is kept, because receiveResult must be given the same request intent
		// at the end.
		Intent formIntent = waitForNextActivity(dzxx);
		Syfwcj_Activity form = start(Syfwcj_Activity.class, formIntent);
		((TextView) form.findViewById(R.id.fw_fwxz)).setText("自住");
		((TextView) form.findViewById(R.id.fw_fwlb)).setText("住宅");
		((TextView) form.findViewById(R.id.fw_fwxz1)).setText("私有房产");
		((TextView) form.findViewById(R.id.fw_fwyt)).setText("居住");
		((TextView) form.findViewById(R.id.fz_xm)).setText(owner);
		((TextView) form.findViewById(R.id.fz_zh)).setText(StartAndLoginTest.ACCOUNT);
		((TextView) form.findViewById(R.id.fz_lxdh)).setText("13800000000");
		// After saving, the follow-up question is declined with 否, so the form should finish
		// rather than open another screen.
		form.findViewById(R.id.btn_save).performClick();
		answer("否");
		assertTrue(form.isFinishing());
		// The form's result reaches the address screen only through this call; without it the
		// address screen has nothing to react to.
		shadowOf(dzxx).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	/**
	 * Checks that the address lists exactly two houses, the new one first. The test waits for at
	 * least two rows, then settles and asserts exactly two, so a second load that appends rows
	 * would show up as a larger count.
	 */
	@Test
	public void addingAHouseAtAnAddressListsEachHouseOnce() {
		Dzxx_Activity dzxx = openAddress(loginToHome());
		addHouse(dzxx, "郑新房");
		ListView houses = field(dzxx, "lv_fwlist");
		waitFor(() -> houses.getAdapter().getCount() >= 2);
		settle();
		assertEquals(2, houses.getAdapter().getCount());
		assertEquals("郑新房", item(houses, 0).get("fz_name"));
		assertEquals("黄志明", item(houses, 1).get("fz_name"));
	}

	/**
	 * Opens each of the address's two houses from its own row and checks that the detail shows
	 * that row's owner. It then reaches a house through the house records list.
	 */
	@Test
	public void twoHousesAtOneAddressEachOpenThemselves() {
		HomeFragmentActivity home = loginToHome();
		Dzxx_Activity dzxx = openAddress(home);
		addHouse(dzxx, "郑新房");
		ListView houses = field(dzxx, "lv_fwlist");
		waitFor(() -> houses.getAdapter().getCount() >= 2);
		// Each pass finds the row by its fz_name and waits until the opened house detail shows the
		// same owner in fw_fz.
		for (String owner : new String[] { "黄志明", "郑新房" }) {
			tapRow(houses, rowWith(houses, "fz_name", owner), R.id.lin_out);
			Fwxx_Activity fwxx = start(Fwxx_Activity.class, waitForNextActivity(dzxx));
			waitFor(() -> owner.equals(text(fwxx, R.id.fw_fz)));
		}
		// the house records list passes the house as "nid"
		Cjjllist_Activity list = records(home, R.id.lin_syfwjl);
		ListView rows = list.findViewById(R.id.cjjl_list);
		tapRow(rows, rowWith(rows, "sbstate", "house000000000000000000000000002"), R.id.lin_out);
		Fwxx_Activity fwxx = start(Fwxx_Activity.class, waitForNextActivity(list));
		waitFor(() -> "黄志明".equals(text(fwxx, R.id.fw_fz)));
	}

	/**
	 * Collects a unit at the seed address with its position pinned on the map, then checks the
	 * unit detail and the full unit screen. locate() runs before the map opens, so the pinned
	 * point is this located position.
	 */
	@Test
	public void aCollectedUnitShowsItsTypeAndPosition() {
		HomeFragmentActivity home = loginToHome();
		locate(26.0875, 119.3004);
		Dzxx_Activity dzxx = openAddress(home);
		dzxx.findViewById(R.id.right_img).performClick();
		answer("单位采集");
		Intent formIntent = waitForNextActivity(dzxx);
		Sydwcj_Activity form = start(Sydwcj_Activity.class, formIntent);
		((TextView) form.findViewById(R.id.fr_xm)).setText("郑法人");
		((TextView) form.findViewById(R.id.fr_zjlx)).setText("居民身份证");
		((TextView) form.findViewById(R.id.fr_zh)).setText(StartAndLoginTest.ACCOUNT);
		((TextView) form.findViewById(R.id.fr_lxdh)).setText("13800000001");
		((TextView) form.findViewById(R.id.dw_dm)).setText("东街新开公司");
		((TextView) form.findViewById(R.id.dw_mddh)).setText("059100000001");
		((TextView) form.findViewById(R.id.dw_hyxl)).setText("企业");
		((TextView) form.findViewById(R.id.dw_gszcbh)).setText("91350102MA0000099");
		// pin the position on the map: its marker's window returns the point
		form.findViewById(R.id.dw_btnbz).performClick();
		Intent mapIntent = waitForNextActivity(form);
		Map_Activity map = start(Map_Activity.class, mapIntent);
		MapView mapView = map.findViewById(R.id.map);
		// The MapView's last child is clicked, the marker's window that returns the point.
		mapView.getChildAt(mapView.getChildCount() - 1).performClick();
		// Delivers the map's point to the unit form before saving, so the saved unit carries it.
		shadowOf(form).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		form.findViewById(R.id.btn_save).performClick();
		// 取消 declines the question after the save; the form's result is then handed to the address
		// screen.
		answer("取消");
		shadowOf(dzxx).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

		ListView units = field(dzxx, "lv_dwlist");
		// The unit list is filled later, so the test polls until the new unit's name appears.
		// rowWithOrMinus returns -1 instead of throwing, which is what lets it be polled here.
		waitFor(() -> units.getAdapter().getCount() > 0 && rowWithOrMinus(units, "东街新开公司") >= 0);
		tapRow(units, rowWithOrMinus(units, "东街新开公司"), R.id.lin_out);
		Dwxx_Activity dwxx = start(Dwxx_Activity.class, waitForNextActivity(dzxx));
		waitFor(() -> "东街新开公司".equals(text(dwxx, R.id.dw_dwmc)));
		assertEquals("企业", text(dwxx, R.id.dw_dwlx));
		dwxx.findViewById(R.id.lin_out).performClick();
		Sydwxx_Activity sydwxx = start(Sydwxx_Activity.class, waitForNextActivity(dwxx));
		assertEquals("企业", text(sydwxx, R.id.dw_hyxl));
		// The saved position reads back as the located point: 26.0875 in dw_xlocation and 119.3004
		// in dw_ylocation.
		assertEquals("26.0875", text(sydwxx, R.id.dw_xlocation));
		assertEquals("119.3004", text(sydwxx, R.id.dw_ylocation));
	}

	/**
	 * Matches sunit_name exactly, unlike rowWith's substring test. It returns -1 when no row
	 * matches.
	 */
	private static int rowWithOrMinus(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(item(list, i).get("sunit_name"))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Opens the bind-code screen of the seed registered unit and reads the QR code it draws. The
	 * test passes if the decoded text ends with that unit's id.
	 */
	@Test
	public void theUnitsBindingQrCodeCarriesItsId() throws Exception {
		Dzxx_Activity dzxx = openAddress(loginToHome());
		dzxx.findViewById(R.id.tag_dw).performClick();
		ListView units = field(dzxx, "lv_dwlist");
		waitFor(() -> units.getAdapter().getCount() > 0);
		// The registered unit is picked by a dwly value containing "nwdw", not by its position in
		// the list.
		tapRow(units, rowWith(units, "dwly", "nwdw"), R.id.lin_out);
		Dwxx_Activity dwxx = start(Dwxx_Activity.class, waitForNextActivity(dzxx));
		waitFor(() -> "东街口便民超市".equals(text(dwxx, R.id.dw_dwmc)));
		dwxx.findViewById(R.id.right_img).performClick();
		answer("绑定二维码申请");
		Bdewm_Activity qr = start(Bdewm_Activity.class, waitForNextActivity(dwxx));

		// The ImageView must hold a BitmapDrawable; otherwise the cast fails the test.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img1)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		// getPixels copies the ARGB pixels row by row with a stride of the bitmap width; for a
		// 200×200 code that is 40000 ints. RGBLuminanceSource expects them in that layout.
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// HybridBinarizer thresholds the luminance locally before QRCodeReader decodes it. If no
		// code is found, decode throws and the test fails.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
		// The decoded text is passed as the failure message, so a mismatch shows what the code
		// held.
		assertTrue(text, text.endsWith("unit_id=nwdw000001"));
	}

	/**
	 * Loads the map's house and unit lists at one position, then reloads at another. Each list
	 * must hold only the two rows of the latest load.
	 */
	@Test
	public void theMapsListsHoldOnlyTheHousesAndUnitsOfTheLastLoad() {
		HomeFragmentActivity home = loginToHome();
		locate(26.0872, 119.3001);
		home.findViewById(R.id.dqwz).performClick();
		Map_Activity map = start(Map_Activity.class, waitForNextActivity(home));
		ListView houses = field(map, "lv_fwList");
		ListView units = field(map, "lv_dwList");
		// Both lists load from the server at the first position, so the test waits until each
		// holds two rows.
		waitFor(() -> houses.getAdapter().getCount() == 2 && units.getAdapter().getCount() == 2);
		assertEquals("黄志明", item(houses, 0).get("fz_name"));

		locate(26.0890, 119.2960); // walked to the other house
		// xxd_bt reloads the lists for the new position. The wait ends when the first house
		// changes owner.
		map.findViewById(R.id.xxd_bt).performClick();
		waitFor(() -> "林建国".equals(item(houses, 0).get("fz_name")));
		settle();
		// The counts stay at two after settling. Had the reload appended rather than replaced,
		// each list would hold four.
		assertEquals(2, houses.getAdapter().getCount());
		assertEquals(2, units.getAdapter().getCount());
		// The second house row is tapped on tzjm_ll, the view that carries that row's listener,
		// and it still opens the first owner's house.
		tapRow(houses, 1, R.id.tzjm_ll);
		Fwxx_Activity fwxx = start(Fwxx_Activity.class, waitForNextActivity(map));
		waitFor(() -> "黄志明".equals(text(fwxx, R.id.fw_fz)));
	}

	@Test
	public void theManualLoadsFromTheServerTheSettingNames() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_appbook).performClick();
		CzscActivity manual = start(CzscActivity.class, waitForNextActivity(home));
		WebView web = manual.findViewById(R.id.web_view);
		// The manual's address is the server's base URL plus /xgyservice/apk/czsc.mht.
		assertEquals(server.baseUrl() + "/xgyservice/apk/czsc.mht", shadowOf(web).getLastLoadedUrl());
	}
}
