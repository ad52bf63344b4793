// Stand-in for the ID-card / bank-card OCR engine (com.syrirex), a licensed native engine that is not to be
// had: it has no valid engine licence, so it starts up with a failure and recognises nothing.
package com.syrirex;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/** The result of a card scan, handed back by a scan screen under the extra "cardinfo". */
public class CardInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final EnumMap<TFieldID, String> fields = new EnumMap<TFieldID, String>(TFieldID.class);
	private final String error;

	/** A scan screen makes it from the recognised fields, or from an error (fields empty). */
	public CardInfo(Map<TFieldID, String> fields, String error) {
		if (fields != null) {
			this.fields.putAll(fields);
		}
		this.error = error;
	}

	/** Every recognised field, one "FIELD:value" a line. */
	public String getAllinfo() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<TFieldID, String> e : fields.entrySet()) {
			sb.append(e.getKey().name()).append(':').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	/** The error of the scan, or null. */
	public String GetError() {
		return error;
	}

	/** The text of one field, or null when it was not recognised. */
	public String getFieldString(TFieldID field) {
		return fields.get(field);
	}
}
