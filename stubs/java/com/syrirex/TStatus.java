// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

/** Result of an engine call. */
public enum TStatus {
	TR_OK,
	TR_FAIL,
	/** The engine's time key (licence) has expired. */
	TR_TIME_OUT
}
