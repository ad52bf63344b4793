// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

/** Kind of card the engine is to recognise. */
public enum TengineID {
	TUNCERTAIN,
	/** second-generation ID card */
	TIDCARD2,
	/** bank card */
	TIDBANK
}
