// Stand-in for MobTech's SMS verification code service SDK (cn.smssdk), an outside service: the callbacks
// of SMSSDK's calls.
package cn.smssdk;

/** Subclassed by the app; the callbacks come on a background thread. */
public class EventHandler {

	/** Called before SMSSDK carries out an event. */
	public void beforeEvent(int event, Object data) {
	}

	/**
	 * Called when an event is done: result is SMSSDK.RESULT_COMPLETE, or SMSSDK.RESULT_ERROR with a
	 * Throwable as data.
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
