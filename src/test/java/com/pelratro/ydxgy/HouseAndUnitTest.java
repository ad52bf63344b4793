/*
 * Collects a house and a resident at it, uploads house photos, registers a unit's employee and
 * brings back a pin dragged on the map. It then checks the rows stored on the server, or the
 * values that came back into the form. The protected static helpers script the screens these flows
 * share. searchAddress() chains pickIn() for township and village, then taps the address row.
 * pickIn() and the map test both rely on returnTo(), which advances the clock until the picker
 * finishes and then delivers its result. takePhoto() writes the picture the camera intent asked
 * for and replays the pause and resume around the result.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;

import com.amap.api.maps.MapView;
import com.pelratro.ydxgy.view.Cyrycj_Activity;
import com.pelratro.ydxgy.view.Dwxx_Activity;
import com.pelratro.ydxgy.view.Dzxx_Activity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.HomeSearch_Activity;
import com.pelratro.ydxgy.view.HomeSearch_synwdwActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwqxcActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwxzjdActivity;
import com.pelratro.ydxgy.view.Map_Activity;
import com.pelratro.ydxgy.view.Syfwcj_Activity;
import com.pelratro.ydxgy.view.Syfwzpcj_Activity;
import com.pelratro.ydxgy.view.Syrkcj_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * A house and its resident, house photos, an employee of a unit, a pin from the map.
 * Its static helpers (pickers, address search, the camera) serve AddressTest, RecordsTest and CollectionFormsTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAndUnitTest extends AppTestSupport {
	/**
	 * The full address is both the search text and the expected field text, so it must match the
	 * search result's row exactly.
	 */
	static final String ROOM_102 = "福建省福州市鼓楼区东街街道三牧坊社区杨桥东路12号三牧坊小区1号楼1单元102";

	@Test
	public void houseCollectedThenAResidentRegisteredAtIt() throws Exception {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋采集");
		Syfwcj_Activity form = start(Syfwcj_Activity.class, waitForNextActivity(home));
		// The address comes from the form's 地址搜索, not from typing. The pickers then fill the
		// dictionary fields before the owner is typed.
		searchAddress(form, R.id.fwcj_dz, "东街街道", "三牧坊社区", ROOM_102);
		pick(form, R.id.fw_fwxz, "自用房屋");
		pick(form, R.id.fw_fwlb, "单元楼、公寓楼");
		pick(form, R.id.fw_fwxz1, "私有");
		pick(form, R.id.fw_fwyt, "住宅");
		type(form, R.id.fz_xm, "林秀英");
		type(form, R.id.fz_zh, "350102199003070012");
		type(form, R.id.fz_lxdh, "13905910002");
		form.findViewById(R.id.btn_save).performClick();
		// 是 accepts the follow-up after saving the house and opens the resident form with the
		// address already filled.
		answer("是");
		Syrkcj_Activity resident = start(Syrkcj_Activity.class, waitForNextActivity(form));
		assertEquals(ROOM_102, text(resident, R.id.et_rycj_dz));
		type(resident, R.id.ry_xm, "林秀英");
		type(resident, R.id.ry_zh, "350102199003070012");
		resident.findViewById(R.id.btn_save).performClick();
		answer("取消");
		// The latest house and resident rows stored on the server must both point at the chosen
		// address.
		Map<?, ?> house = lastRow("house"), person = lastRow("syrk");
		assertEquals("3501020010010112", house.get("meta_addr_id"));
		assertEquals("20", house.get("fw_xingzhi"));
		assertEquals("3501020010010112", person.get("meta_addr_id"));
		assertEquals("林秀英", person.get("name"));
	}

	@Test
	public void twoPhotosOfAHouseUploaded() throws Exception {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋照片采集");
		Syfwzpcj_Activity form = start(Syfwzpcj_Activity.class, waitForNextActivity(home));
		searchAddress(form, R.id.fwcj_dz, "东街街道", "三牧坊社区", ROOM_102);
		// Two colours give two different pictures, so the stored photo ids must differ.
		takePhoto(form, Color.RED);
		takePhoto(form, Color.BLUE);
		form.findViewById(R.id.btn_save).performClick();
		answer("确定");
		Map<?, ?> row = lastRow("housephoto");
		assertEquals("3501020010010112", row.get("meta_addr_id"));
		assertNotNull(row.get("photo_id2"));
		assertNotEquals(row.get("photo_id1"), row.get("photo_id2"));
	}

	@Test
	public void employeeOfAUnitPickedThroughTheUnitSearch() throws Exception {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_cyry).performClick();
		Cyrycj_Activity form = start(Cyrycj_Activity.class, waitForNextActivity(home));
		// 单位搜索 opens the unit search, whose pick fills ry_dwmc. The saved employee row then
		// carries that unit's dwbm and systemid.
		form.findViewById(R.id.ry_dwmc).performClick();
		answer("单位搜索");
		pickIn(form, HomeSearch_synwdwActivity.class, "福州榕信软件有限公司");
		assertEquals("福州榕信软件有限公司", text(form, R.id.ry_dwmc));
		type(form, R.id.ry_xm, "郑晓东");
		type(form, R.id.ry_zh, "350102197505050039");
		form.findViewById(R.id.btn_save).performClick();
		answer("取消");
		Map<?, ?> row = lastRow("cyry");
		assertEquals("nwdw000002", row.get("dwbm"));
		assertEquals("3501020010020201", row.get("systemid"));
		assertEquals("郑晓东", row.get("xm"));
		// The unit's address is reached by scanning its code from home. The employee must then
		// show on the unit's detail.
		Dzxx_Activity address = start(Dzxx_Activity.class, waitForNextActivity(AddressTest.scanFromHome(home, "x,3501020010020201")));
		address.findViewById(R.id.tag_dw).performClick();
		tap(address, "福州榕信软件有限公司");
		Dwxx_Activity unit = start(Dwxx_Activity.class, waitForNextActivity(address));
		waitFor(() -> shown(unit, "郑晓东") != null);
	}

	@Test
	public void pinDraggedOnTheMapComesBackIntoTheHouseForm() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_syfw).performClick();
		answer("房屋采集");
		Syfwcj_Activity form = start(Syfwcj_Activity.class, waitForNextActivity(home));
		// fw_btnbz starts the map for a result; the request intent is kept for returnTo.
		form.findViewById(R.id.fw_btnbz).performClick();
		Intent ask = waitForNextActivity(form);
		Map_Activity map = start(Map_Activity.class, ask);
		MapView view = map.findViewById(R.id.map);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// Holding the press past the long-press timeout, plus 10 ms, makes it a long press. The
		// move then drags the pin 80 px right and 60 px down before release.
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
		touch(view, MotionEvent.ACTION_MOVE, x + 80, y + 60);
		touch(view, MotionEvent.ACTION_UP, x + 80, y + 60);
		// A tap at the dropped spot finishes the map with the pin's coordinates.
		touch(view, MotionEvent.ACTION_DOWN, x + 80, y + 60);
		touch(view, MotionEvent.ACTION_UP, x + 80, y + 60);
		returnTo(form, ask, map);
		Intent pin = shadowOf(map).getResultIntent();
		// A latitude of 0 within 1e-9 would mean no pin was placed. The form must show the
		// returned latitude and longitude as given.
		assertNotEquals(0.0, Double.parseDouble(pin.getStringExtra("latitude")), 1e-9);
		assertEquals(pin.getStringExtra("latitude"), text(form, R.id.fw_xlocation));
		assertEquals(pin.getStringExtra("longitude"), text(form, R.id.fw_ylocation));
	}

	// ---------------------------------------------------------------- helpers

	private static void touch(View v, int action, float x, float y) {
		// Down time and event time are both now, and meta state is 0. Idling the main looper after
		// each event lets its handlers run before the next event.
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Taps the photo wall's camera cell, as wide as it shows, and plays the camera: it writes a picture of this colour
	 * where the form asked; the form pauses and resumes.
	 */
	protected static void takePhoto(Activity form, int color) throws Exception {
		// The camera cell is the last child shown. Its adapter position is the first visible
		// position plus the child count minus one: with 0 first and 3 children, position 2.
		GridView wall = form.findViewById(R.id.selectphoto);
		waitFor(() -> wall.getChildCount() > 0);
		View cell = wall.getChildAt(wall.getChildCount() - 1);
		// A zero width means the wall was not laid out, and the tap would not count as a real one.
		assertTrue("the camera cell is " + cell.getWidth() + " px wide", cell.getWidth() > 0);
		wall.performItemClick(cell, wall.getFirstVisiblePosition() + wall.getChildCount() - 1, 0);
		IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The picture is written to the path of the EXTRA_OUTPUT uri the form gave, as a 64×48
		// JPEG filled with the colour.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new java.awt.Color(color));
		g.fillRect(0, 0, 64, 48);
		ImageIO.write(img, "jpg", new File(out.getPath()));
		Instrumentation host = ShadowInstrumentation.getInstrumentation();
		// The form is paused, gets RESULT_OK with no data, then resumes, in that order. The
		// picture is found only through the uri it asked for.
		host.callActivityOnPause(form);
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		host.callActivityOnResume(form);
		waitFor(() -> true);
	}

	/** Picks an address through the form's 地址搜索: township, village, then the address row. */
	protected static void searchAddress(Activity form, int field, String township, String village, String address) {
		// The field opens a choice; 地址搜索 starts the address search screen for a result.
		form.findViewById(field).performClick();
		answer("地址搜索");
		Intent ask = waitForNextActivity(form);
		HomeSearch_Activity search = start(HomeSearch_Activity.class, ask);
		// Township and village are picked in their own screens before the address is typed. Then
		// the search runs and its row is tapped.
		search.findViewById(R.id.dz_xzjd).performClick();
		pickIn(search, HomeSearch_synwxzjdActivity.class, township);
		search.findViewById(R.id.dz_dm).performClick();
		pickIn(search, HomeSearch_synwqxcActivity.class, village);
		type(search, R.id.ed_search, address);
		search.findViewById(R.id.search_icon).performClick();
		tap(search, address);
		returnTo(form, ask, search);
		assertEquals(address, text(form, field));
	}

	/** Opens the picker the host asked for, taps a row there and hands its answer back. */
	protected static <T extends Activity> T pickIn(Activity host, Class<T> type, String row) {
		// Starts the picker the host launched, taps the named row and returns the picker once its
		// result is handed back.
		Intent ask = waitForNextActivity(host);
		T picker = start(type, ask);
		tap(picker, row);
		returnTo(host, ask, picker);
		return picker;
	}

	/** Waits (clock running) for the picker to finish and delivers its result to the host. */
	protected static void returnTo(Activity host, Intent ask, Activity picker) {
		// Each poll runs the main looper 100 ms ahead, so a delayed finish gets to run. The result
		// is taken only after the picker is finishing.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return picker.isFinishing();
		});
		shadowOf(host).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> true);
	}

	/** A dictionary value picked in the dialog that the field opens. */
	protected static void pick(Activity a, int field, String value) {
		// The field opens a dictionary dialog; answering it must put exactly that value in the
		// field.
		a.findViewById(field).performClick();
		answer(value);
		assertEquals(value, text(a, field));
	}

	/**
	 * Sets the text directly, without key events.
	 */
	protected static void type(Activity a, int field, String value) {
		((EditText) a.findViewById(field)).setText(value);
	}
}
