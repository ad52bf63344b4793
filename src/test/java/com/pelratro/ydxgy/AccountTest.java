/*
 * Robolectric tests that drive the account screens through real clicks and text entry. They cover
 * looking up an account from the login screen's forgotten-password link, confirming it with an SMS
 * code captured from standard output, and setting a new password. They also cover profile display,
 * password and phone changes from the home menu, and sharing the download link. Helpers find
 * fragments by class in an activity's FragmentManager, type into and click their views by id, and
 * chain the lookup and code steps that several tests repeat. Assertions then check toasts, the
 * next started activity and which fragment is hidden.
 */
package com.pelratro.ydxgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.view.ChangePasswordAndTelephontActivity;
import com.pelratro.ydxgy.view.ForgetPasswordActivity;
import com.pelratro.ydxgy.view.HomeFragmentActivity;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.view.PersonInfoActivity;
import com.pelratro.ydxgy.view.QRcodeActivity;
import com.pelratro.ydxgy.view.fragment.ChangePasswordFragment;
import com.pelratro.ydxgy.view.fragment.ChangeTelephoneFragment;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordChangePassword;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordInputAccount;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordInputVerificatinCode;
import com.pelratro.ydxgy.widget.TchEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Forgotten password by SMS code; profile; change password; share the download link. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {
	/**
	 * Must be the phone bound to the test account: it is compared with the verification screen,
	 * the toast text and the printed code.
	 */
	private static final String PHONE = "13805910001";

	/**
	 * Returns the first attached fragment of the given class, or null when none is attached yet,
	 * which lets waitFor poll for it.
	 */
	private static <T extends Fragment> T fragment(Activity a, Class<T> type) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private static void type(Fragment f, int id, String text) {
		android.view.View v = f.getView().findViewById(id);
		// TchEditText is checked first; any other view is treated as a TextView.
		if (v instanceof TchEditText) {
			((TchEditText) v).setText(text);
		} else {
			((TextView) v).setText(text);
		}
	}

	/** Clicks a view of the fragment. */
	private static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
	}

	/** Opens the forgotten-password screen from the login screen and looks up the account by its ID number. */
	private static ForgetPasswordActivity lookUp(String pid) {
		return lookUpScreen(pid).get();
	}

	/** As lookUp, but hands back the screen's controller, to take it through its lifecycle. */
	private static ActivityController<ForgetPasswordActivity> lookUpScreen(String pid) {
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra(Constant.EXTRA_NEW_ACTIVITY, true));
		login.findViewById(R.id.btn_forgetPW).performClick();
		// setup runs the forgotten-password screen through create, start and resume, using the
		// intent that the login screen's button started.
		ActivityController<ForgetPasswordActivity> c = Robolectric
				.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		ForgetPasswordInputAccount account = fragment(c.get(), ForgetPasswordInputAccount.class);
		type(account, R.id.et_accout, pid);
		// Submitting the ID number is what leads to the verification step, which callers then wait
		// for.
		click(account, R.id.btn_next);
		return c;
	}

	/** Asks for the SMS code and returns the code the stand-in SMS service printed. */
	private static String sendCode(ForgetPasswordInputVerificatinCode f) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured with autoflush while the request runs, so the printed code lands in
		// the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			click(f, R.id.btn_send_msg);
			waitForToast("已向手机" + PHONE + "发送验证码，请检查短信");
		} finally {
			// Restored in finally, so a failed toast wait does not leave System.out redirected for
			// later tests.
			System.setOut(out);
		}
		// Expects the phone number, a colon, a space and four digits; find fails the test if no
		// such line was printed.
		Matcher m = Pattern.compile(PHONE + ": (\\d{4})").matcher(printed.toString());
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		ForgetPasswordActivity a = lookUp(StartAndLoginTest.ACCOUNT);
		ForgetPasswordInputVerificatinCode verify = fragment(a, ForgetPasswordInputVerificatinCode.class);
		// The verification fragment is already attached but stays hidden until the lookup
		// succeeds.
		waitFor(() -> !verify.isHidden());
		assertEquals(PHONE, ((TextView) verify.getView().findViewById(R.id.et_telephone)).getText().toString());
		type(verify, R.id.et_msg, sendCode(verify));
		click(verify, R.id.btn_next);
		ForgetPasswordChangePassword change = fragment(a, ForgetPasswordChangePassword.class);
		waitFor(() -> !change.isHidden());
		type(change, R.id.et_password, "654321");
		type(change, R.id.et_password_confirm, "654321");
		click(change, R.id.btn_change);
		assertEquals(LoginActivity.class.getName(), waitForNextActivity(a).getComponent().getClassName());

		// The old password must now fail, with an error toast and no activity started from that
		// login screen.
		LoginActivity old = login(StartAndLoginTest.ACCOUNT, StartAndLoginTest.PASSWORD);
		waitForToast("用户名或密码错误");
		assertNull(shadowOf(old).getNextStartedActivity());
		assertEquals(HomeFragmentActivity.class.getName(),
				waitForNextActivity(login(StartAndLoginTest.ACCOUNT, "654321")).getComponent().getClassName());
	}

	@Test
	public void profileShowsTheAccountsData() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_info).performClick();
		PersonInfoActivity info = start(PersonInfoActivity.class, shadowOf(home).getNextStartedActivity());
		// ids and shown pair by index, so both arrays must keep the same length and order.
		int[] ids = { R.id.bh, R.id.dlid, R.id.xm, R.id.sfzhm, R.id.mjm, R.id.pcs, R.id.gxqy, R.id.yhlx, R.id.syqx };
		String[] shown = { "102345", "zhangwei", "张伟", StartAndLoginTest.ACCOUNT, "MJ102345",
				"福州市公安局鼓楼分局东街派出所", "东街第一警务区", "社区民警", "180 天" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(info, ids[i]));
		}
	}

	@Test
	public void changedPasswordLogsIn() {
		ChangePasswordFragment f = openChange(0, ChangePasswordFragment.class);
		type(f, R.id.et_password_old, StartAndLoginTest.PASSWORD);
		type(f, R.id.et_password, "abc789");
		type(f, R.id.et_password_confirm, "abc789");
		click(f, R.id.btn_change);
		// A successful change sends the user back to the login screen.
		assertEquals(LoginActivity.class.getName(), waitForNextActivity(f.getActivity()).getComponent().getClassName());
		assertEquals(HomeFragmentActivity.class.getName(),
				waitForNextActivity(login(StartAndLoginTest.ACCOUNT, "abc789")).getComponent().getClassName());
	}

	@Test
	public void downloadLinkIsShared() {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_qrcode).performClick();
		QRcodeActivity qr = start(QRcodeActivity.class, shadowOf(home).getNextStartedActivity());
		qr.findViewById(R.id.tv_share).performClick();
		Intent chooser = shadowOf(qr).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share is wrapped in a chooser, and the real SEND intent rides in its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the end of the link is checked, so the server address is left free.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/xgyservice/apk/YDXGY.apk"));
	}

	/** Opens the change screen from the home side menu on the given choice (0 password, 1 phone). */
	private static <T extends Fragment> T openChange(int choice, Class<T> type) {
		HomeFragmentActivity home = loginToHome();
		home.findViewById(R.id.btn_changepw).performClick();
		ChangePasswordAndTelephontActivity a = start(ChangePasswordAndTelephontActivity.class,
				shadowOf(home).getNextStartedActivity());
		((Spinner) a.findViewById(R.id.sp_choose)).setSelection(choice);
		// The spinner selection swaps in the fragment for that choice, which may attach later,
		// hence the wait for it.
		waitFor(() -> fragment(a, type) != null);
		return fragment(a, type);
	}

	@Test
	public void refusalsOnTheWayToANewPassword() {
		// An ID number with no account is refused on lookup.
		lookUp("350102200001010000");
		waitForToast("没有此身份证信息");
		// An account without a bound phone is refused before any code is sent.
		lookUp(StartAndLoginTest.EXPIRED_ACCOUNT);
		waitForToast("此身份证未绑定过手机号码");
		ForgetPasswordActivity a = lookUp(StartAndLoginTest.ACCOUNT);
		ForgetPasswordInputVerificatinCode verify = fragment(a, ForgetPasswordInputVerificatinCode.class);
		waitFor(() -> !verify.isHidden());
		String code = sendCode(verify);
		// Any code other than the real one: 1111 when the sent code happens to be 0000, otherwise
		// 0000.
		type(verify, R.id.et_msg, code.equals("0000") ? "1111" : "0000");
		click(verify, R.id.btn_next);
		waitForToast("验证失败");
		ForgetPasswordChangePassword change = fragment(a, ForgetPasswordChangePassword.class);
		// A wrong code leaves the new-password step hidden; the same fragment then opens once the
		// right code is entered.
		assertTrue(change.isHidden());
		type(verify, R.id.et_msg, code);
		click(verify, R.id.btn_next);
		waitFor(() -> !change.isHidden());

		// meanwhile the account's bound phone is changed, and the wrong old password is refused
		ChangeTelephoneFragment tel = openChange(1, ChangeTelephoneFragment.class);
		type(tel, R.id.et_password_old, "wrong");
		type(tel, R.id.et_telephone, "13905910009");
		click(tel, R.id.btn_change);
		waitForToast("原密码不正确");
		type(tel, R.id.et_password_old, StartAndLoginTest.PASSWORD);
		click(tel, R.id.btn_change);
		waitForToast("手机号码修改成功");

		type(change, R.id.et_password, "654321");
		type(change, R.id.et_password_confirm, "654321");
		click(change, R.id.btn_change);
		// With the bound phone changed since the code was checked, the new password is refused and
		// the screen stays open.
		waitForToast("修改密码失败");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backGoesThroughTheSteps() {
		ForgetPasswordActivity a = lookUp(StartAndLoginTest.ACCOUNT);
		ForgetPasswordInputVerificatinCode verify = fragment(a, ForgetPasswordInputVerificatinCode.class);
		waitFor(() -> !verify.isHidden());
		// The first back press returns to the account step instead of closing the screen; the
		// second one finishes it.
		a.onBackPressed();
		waitFor(() -> true);
		assertFalse(a.isFinishing());
		assertFalse(fragment(a, ForgetPasswordInputAccount.class).isHidden());
		assertTrue(verify.isHidden());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void codeIsStillCheckedAfterLeavingTheScreenToReadTheSms() {
		ActivityController<ForgetPasswordActivity> c = lookUpScreen(StartAndLoginTest.ACCOUNT);
		ForgetPasswordActivity a = c.get();
		ForgetPasswordInputVerificatinCode verify = fragment(a, ForgetPasswordInputVerificatinCode.class);
		waitFor(() -> !verify.isHidden());
		String code = sendCode(verify);
		c.pause().stop().restart().resume(); // off to the SMS app and back
		// The code sent before the lifecycle round trip must still be accepted afterwards.
		type(verify, R.id.et_msg, code);
		click(verify, R.id.btn_next);
		ForgetPasswordChangePassword change = fragment(a, ForgetPasswordChangePassword.class);
		waitFor(() -> !change.isHidden());
	}
}
