/*
 * Opens the resident collection form from home and drives its helper screens: photo OCR, the OTG
 * and Bluetooth ID readers, and the dictionary, date and unit pickers. open() starts whichever
 * screen the current activity last launched for a result. handBack() returns a finished screen's
 * result to the screen that opened it, so each hop pairs the two; the OCR test goes two screens
 * deep. Assertions then check which form fields changed.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.pelratro.ydxgy.bleNfc.card.BtListDialog;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.HomeSearch_synwdwActivity;
import com.pelratro.ydxgy.view.SfrzActivity_bt;
import com.pelratro.ydxgy.view.SfrzActivity_otg;
import com.pelratro.ydxgy.view.Syrkcj_Activity;
import com.syrirex.rt.read.IDCardActivity;
import com.turui.bank.ocr.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** The resident form's helpers: photo OCR, an ID card reader, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class FormHelpersTest extends AppTestSupport {

	/** Opens the resident form from the home collection tab: 实有人口, then 境内人员登记. */
	private static Syrkcj_Activity openForm() {
		// lin_syrk opens the collection choice dialog, and 境内人员登记 starts the form. The test reads
		// that start without waiting.
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.lin_syrk).performClick();
		answer("境内人员登记");
		return start(Syrkcj_Activity.class, shadowOf(home).getNextStartedActivity());
	}

	/** Starts the screen the activity started for a result. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// The peek leaves the recorded start in place; the screen is built from its intent.
		return start(type, shadowOf(from).peekNextStartedActivityForResult().intent);
	}

	/** Hands the finished screen's result back to the one that started it. */
	private static void handBack(Activity from, Activity done) {
		// Asserts that the screen is finishing before its result is taken, so a screen still open
		// is not treated as returned.
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/**
	 * The OCR screen toasts 引擎初始化失败 and starts its capture screen. The capture screen returns, and
	 * the OCR screen ends with RESULT_CANCELED. ID number and name stay empty, and the form stays
	 * open.
	 */
	@Test
	public void photoOcrFailsAtTheEngineLicenceAndLeavesTheFormUnchanged() {
		Syrkcj_Activity form = openForm();
		form.findViewById(R.id.ry_zh).performClick();
		answer("拍照识别");
		IDCardActivity ocr = open(form, IDCardActivity.class);
		assertEquals("引擎初始化失败", ShadowToast.getTextOfLatestToast());
		// The capture screen is opened from the OCR screen and its result handed straight back to
		// it.
		handBack(ocr, open(ocr, CaptureActivity.class));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ocr).getResultCode());
		handBack(form, ocr);
		assertEquals("", text(form, R.id.ry_zh));
		assertEquals("", text(form, R.id.ry_xm));
		assertFalse(form.isFinishing());
	}

	/**
	 * Choosing 身份证核验 and then OTG读卡 opens the OTG reader screen. With no reader attached, its log
	 * shows the not-found message while the screen stays open.
	 */
	@Test
	public void otgReaderAnswersThatNoReaderIsFound() {
		Syrkcj_Activity form = openForm();
		form.findViewById(R.id.ry_zh).performClick();
		answer("身份证核验");
		answer("OTG读卡");
		SfrzActivity_otg otg = open(form, SfrzActivity_otg.class);
		waitFor(() -> "未找到读卡器，请连接读卡器后重试".equals(text(otg, R.id.textViewLog)));
		assertFalse(otg.isFinishing());
		assertEquals("", text(form, R.id.ry_zh));
	}

	/**
	 * Fills three fields, one per picker kind.
	 */
	@Test
	public void dictionaryDateAndUnitPickersFillTheirFields() {
		Syrkcj_Activity form = openForm();
		form.findViewById(R.id.ry_jzcs).performClick();
		Dialog dictionary = ShadowDialog.getLatestDialog();
		ListView list = dictionary.findViewById(R.id.lv_dialog);
		// The dictionary rows arrive later, so the test waits for a non-empty adapter before
		// picking.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Position 1 is the second row, which fills 单位内部. The dialog closes after the pick.
		list.performItemClick(null, 1, 0);
		assertEquals("单位内部", text(form, R.id.ry_jzcs));
		assertFalse(dictionary.isShowing());

		form.findViewById(R.id.ry_rzrq).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2024, 4, 9);
		date.findViewById(R.id.btnright).performClick();
		assertEquals("2024-05-09", text(form, R.id.ry_rzrq));

		// 引用输入 opens the unit search screen; its first result fills ry_gzdw once handed back.
		form.findViewById(R.id.ry_gzdw).performClick();
		answer("引用输入");
		HomeSearch_synwdwActivity search = open(form, HomeSearch_synwdwActivity.class);
		ListView units = search.findViewById(R.id.lv_search);
		waitFor(() -> units.getAdapter().getCount() > 0);
		units.getAdapter().getView(0, null, units).findViewById(R.id.lin_item).performClick();
		handBack(form, search);
		assertEquals("东街口便民超市", text(form, R.id.ry_gzdw));
	}

	/**
	 * The unit dialog's search first shows its no-data view for an unmatched keyword, then still
	 * finds a unit on the next search.
	 */
	@Test
	public void unitPickerFindsAUnitAfterASearchWithNoMatch() {
		Syrkcj_Activity form = openForm();
		form.findViewById(R.id.btn_syrkcj_dw).performClick();
		Dialog units = ShadowDialog.getLatestDialog();
		EditText keyword = units.findViewById(R.id.et_dialog_zidian_search);
		View search = units.findViewById(R.id.tv_dialog_zidian_search);
		// The search is started only once the dialog's list is shown.
		waitFor(() -> units.findViewById(R.id.lv_dialog).isShown());
		keyword.setText("无此单位");
		ShadowView.clickOn(search); // as a tap: refused while the button is disabled
		// A keyword with no match shows ll_dialog_zidian_nodata.
		waitFor(() -> units.findViewById(R.id.ll_dialog_zidian_nodata).isShown());
		keyword.setText("冠亚");
		ShadowView.clickOn(search);
		tap(null, "冠亚茶餐厅", false);
		assertEquals("冠亚茶餐厅", text(form, R.id.ry_gzdw));
	}

	/**
	 * Bluetooth support is switched off before the form opens, so the reader screen meets a device
	 * without Bluetooth.
	 */
	@Test
	public void bluetoothReaderListClosesOnADeviceWithoutBluetooth() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Syrkcj_Activity form = openForm();
		form.findViewById(R.id.ry_zh).performClick();
		answer("身份证核验");
		answer("蓝牙读卡");
		SfrzActivity_bt bt = open(form, SfrzActivity_bt.class);
		// The device list is built from the intent the Bluetooth screen launched for a result;
		// setup() takes it through create, start and resume.
		ActivityController<BtListDialog> devices = Robolectric.buildActivity(BtListDialog.class,
				shadowOf(bt).peekNextStartedActivityForResult().intent).setup();
		// Cancelling the list returns its result to the reader screen. The controller then
		// finishes the list's lifecycle.
		devices.get().findViewById(R.id.btn_cancle).performClick();
		handBack(bt, devices.get());
		devices.pause().stop().destroy();
		// Without a chosen device, the reader screen asks for a Bluetooth reader to be selected
		// first.
		assertEquals("请先选择蓝牙读卡器", text(bt, R.id.textViewLog));
	}
}
