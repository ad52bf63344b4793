// Stand-in for MobTech's SMS verification code service SDK (cn.smssdk), an outside service: it makes the
// 4-digit codes itself, "sends" them by printing them to System.out, and checks the codes entered.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	/** The last code sent to each phone ("country phone"), until it is submitted right. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void registerEventHandler(EventHandler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** Makes a new 4-digit code for the phone and sends it; the result comes to the event handlers. */
	public static void getVerificationCode(final String country, final String phone) {
		run(EVENT_GET_VERIFICATION_CODE, phone, new Task() {
			@Override
			public Object call() throws Exception {
				checkPhone(phone);
				String code = String.format(Locale.US, "%04d", random.nextInt(10000));
				codes.put(key(country, phone), code);
				System.out.println("SMSSDK: verification code for +" + country + " " + phone + ": " + code);
				return Boolean.TRUE;
			}
		});
	}

	/** Checks the code entered against the last one sent to the phone; the result comes to the event handlers. */
	public static void submitVerificationCode(final String country, final String phone, final String code) {
		run(EVENT_SUBMIT_VERIFICATION_CODE, phone, new Task() {
			@Override
			public Object call() throws Exception {
				checkPhone(phone);
				String key = key(country, phone);
				String sent = codes.get(key);
				if (sent == null) {
					throw new IllegalStateException("no verification code was sent to " + phone);
				}
				if (!sent.equals(code)) {
					throw new IllegalArgumentException("wrong verification code");
				}
				codes.remove(key);
				return phone;
			}
		});
	}

	private interface Task {
		Object call() throws Exception;
	}

	/** Runs the task on a background thread and tells every registered handler before and after. */
	private static void run(final int event, final Object data, final Task task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler h : handlers) {
					h.beforeEvent(event, data);
				}
				int result;
				Object out;
				try {
					out = task.call();
					result = RESULT_COMPLETE;
				} catch (Exception e) {
					out = e;
					result = RESULT_ERROR;
				}
				for (EventHandler h : handlers) {
					h.afterEvent(event, result, out);
				}
			}
		}, "SMSSDK").start();
	}

	private static void checkPhone(String phone) {
		if (phone == null || !phone.matches("\\d{5,15}")) {
			throw new IllegalArgumentException("invalid phone number: " + phone);
		}
	}

	private static String key(String country, String phone) {
		return country + " " + phone;
	}
}
