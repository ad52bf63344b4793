// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

/** A field of a recognised ID card. */
public enum TFieldID {
	NAME,
	NUM,
	SEX,
	FOLK,
	BIRTHDAY,
	ADDRESS
}
