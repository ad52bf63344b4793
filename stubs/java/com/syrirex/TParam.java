// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

/** An engine setting. */
public enum TParam {
	/** 1: also cut out the head photo of the card. */
	T_SET_HEADIMG
}
