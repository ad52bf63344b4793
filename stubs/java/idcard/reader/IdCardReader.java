// Stand-in for the ID-card reader device SDK (second-generation resident ID cards read through an OTG (USB)
// reader, the phone's NFC, or a Bluetooth reader). The real SDK talks to reader hardware; no reader device is
// attached here, so an OTG or Bluetooth reader is never found and an NFC tag is never read as an ID card.
// Its result entity is the SDK's own com.lanvovel.entity.ResultModel, which the project keeps.
package idcard.reader;

import android.content.Context;
import android.nfc.Tag;

import com.lanvovel.entity.ResultModel;

/**
 * One reader link. A successful read fills ResultModel.IDData with the card's 256-byte text block and
 * sets its status to {@link #RESULT_OK}; otherwise the status is one of the other results.
 */
public class IdCardReader {

	/** 读卡成功 */
	public static final int RESULT_OK = 0;
	/** 未找到读卡器 */
	public static final int RESULT_NO_READER = 1;
	/** 未读到身份证 */
	public static final int RESULT_NO_CARD = 2;
	/** 未与读卡器通讯（ResultModel 的默认状态） */
	public static final int RESULT_NO_COMM = 3;

	/** What connect() found: no device is attached to this stand-in. */
	private final int found;
	private boolean connected;

	private IdCardReader(int found) {
		this.found = found;
	}

	/** An OTG reader on the phone's USB port. */
	public static IdCardReader otg(Context context) {
		return new IdCardReader(RESULT_NO_READER);
	}

	/** A Bluetooth reader at the given device address. */
	public static IdCardReader bluetooth(Context context, String btaddr) {
		return new IdCardReader(RESULT_NO_READER);
	}

	/** The tag the system dispatched when a card was held to the phone's NFC antenna. */
	public static IdCardReader nfc(Context context, Tag tag) {
		return new IdCardReader(RESULT_NO_CARD);
	}

	/** Opens the link; returns RESULT_OK when a reader with a card answers. */
	public int connect() {
		connected = found == RESULT_OK;
		return found;
	}

	/** Reads the card over an open link. */
	public ResultModel read() {
		ResultModel result = new ResultModel();
		result.setStatus(connected ? RESULT_NO_CARD : RESULT_NO_COMM);
		return result;
	}

	public void close() {
		connected = false;
	}
}
