// Stand-in for the OCR engine's take-a-photo card scan screen (com.ui.card), part of a licensed engine
// that is not to be had: with no camera and no licensed engine it recognises nothing and hands back
// RESULT_GET_CARD_CANCLE at once.
package com.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrirex.TengineID;

/**
 * Started for result with the engine under the extra "engine". A real scan would answer RESULT_GET_CARD_OK
 * with a CardInfo under "cardinfo" and the pictures in HeadImgBitmap / TakeBitmap; this one answers
 * RESULT_GET_CARD_CANCLE with an empty data intent.
 */
public class TRCardScan extends Activity {

	public static final int RESULT_GET_CARD_OK = 201;
	public static final int RESULT_GET_CARD_CANCLE = 202;

	/** Whether a progress indicator shows while recognising. */
	public static boolean isOpenProgress;
	/** Text the screen shows as its copyright line. */
	public static String ShowCopyRightTxt = "";
	/** The head photo cut from the card of the last scan. */
	public static Bitmap HeadImgBitmap;
	/** The photo taken in the last scan. */
	public static Bitmap TakeBitmap;

	private static TengineID engineType = TengineID.TUNCERTAIN;

	/** What to recognise; set by the caller before it starts the screen. */
	public static void SetEngineType(TengineID type) {
		engineType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HeadImgBitmap = null;
		TakeBitmap = null;
		setResult(RESULT_GET_CARD_CANCLE, new Intent());
		finish();
	}
}
