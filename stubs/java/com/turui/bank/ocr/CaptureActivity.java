// Stand-in for the OCR engine's camera scan screen for bank cards and ID cards (com.turui.bank.ocr), part
// of a licensed engine that is not to be had: with no camera and no licensed engine it scans nothing and
// hands back RESULT_SCAN_CANCLE at once.
package com.turui.bank.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrirex.TengineID;

/**
 * Started for result with the engine under the extra "engine". A real scan would answer
 * RESULT_SCAN_BANK_OK or RESULT_SCAN_IDCAD_OK with a CardInfo under "cardinfo" and the pictures in
 * SmallBitmap / TakeBitmap; this one answers RESULT_SCAN_CANCLE with an empty data intent.
 */
public class CaptureActivity extends Activity {

	public static final int RESULT_SCAN_BANK_OK = 101;
	public static final int RESULT_SCAN_IDCAD_OK = 102;
	public static final int RESULT_SCAN_CANCLE = 103;

	/** What to scan; set by the caller before it starts the screen. */
	public static TengineID tengineID = TengineID.TUNCERTAIN;
	/** Text the screen shows as its copyright line. */
	public static String ShowCopyRightTxt = "";
	/** The card picture (bank card number strip or ID card) of the last scan. */
	public static Bitmap SmallBitmap;
	/** The whole camera frame of the last scan. */
	public static Bitmap TakeBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SmallBitmap = null;
		TakeBitmap = null;
		setResult(RESULT_SCAN_CANCLE, new Intent());
		finish();
	}
}
