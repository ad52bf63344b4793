// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

import android.content.Context;

import java.io.Serializable;

/**
 * The engine. TR_StartUP checks the engine licence (its time key); this stand-in holds no valid licence, so
 * start-up fails with TR_FAIL, and every call that needs a started engine fails too.
 */
public class TRECAPIImpl implements Serializable {
	private static final long serialVersionUID = 1L;

	public TRECAPIImpl() {
	}

	/** The time key this engine carries; the stand-in carries none. */
	public String TR_GetEngineTimeKey() {
		return null;
	}

	/** Starts the engine with its time key. No key is valid for this stand-in: always TR_FAIL. */
	public TStatus TR_StartUP(Context context, String timeKey) {
		return TStatus.TR_FAIL;
	}

	/** Releases the engine; there is nothing to release. */
	public TStatus TR_ClearUP() {
		return TStatus.TR_OK;
	}

	/** Needs a started engine: TR_FAIL. */
	public TStatus TR_SetParam(TParam param, int value) {
		return TStatus.TR_FAIL;
	}

	/** Needs a started engine: TR_FAIL. */
	public TStatus TR_SetSupportEngine(TengineID id) {
		return TStatus.TR_FAIL;
	}

	/** Needs a started engine: TR_FAIL. */
	public TStatus TR_LoadImage(String path) {
		return TStatus.TR_FAIL;
	}

	/** Needs a started engine and a loaded image: TR_FAIL. */
	public TStatus TR_RECOCR() {
		return TStatus.TR_FAIL;
	}

	/** Releases the loaded image; none is ever loaded. */
	public TStatus TR_FreeImage() {
		return TStatus.TR_OK;
	}

	/** The whole recognised text: null, nothing is recognised. */
	public String TR_GetOCRStringBuf() {
		return null;
	}

	/** One recognised field: null, nothing is recognised. */
	public String TR_GetOCRFieldStringBuf(TFieldID field) {
		return null;
	}

	/** The head photo's image bytes: null, nothing is recognised. */
	public byte[] TR_GetHeadImgBuf() {
		return null;
	}

	/** The size of the head photo's bytes: 0. */
	public int TR_GetHeadImgBufSize() {
		return 0;
	}
}
