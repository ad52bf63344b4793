/*
 * Runs a three-step password recovery inside one container: account entry, then verification code,
 * then new password. All three fragments are added once and only shown or hidden, with the account
 * fragment visible first. The fragments call gotoVerificationFragment and
 * gotoChangePasswordFragment to pass tel, policeid and sloginid forward. Each of those calls
 * pushes a back-stack entry, so the system back key steps back through the screens. fm is set in
 * onCreate and must exist before either goto method runs.
 */
package com.pelratro.ydxgy.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordChangePassword;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordInputAccount;
import com.pelratro.ydxgy.view.fragment.ForgetPasswordInputVerificatinCode;

/**
 * 
 * 忘记密码
 * 
 */
@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity {
	protected static final String TAGNAME = "neverlog";
	@ViewInject(R.id.fragment_container)
	FrameLayout container;

	private ForgetPasswordInputVerificatinCode verifiFragment;
	private ForgetPasswordChangePassword changeFragment;
	private ForgetPasswordInputAccount accountFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ViewUtils.inject(this);

		fm = getFragmentManager();
		// On recreation the fragments come back from the FragmentManager under the tags account,
		// change and verifi; if any one is missing, all three are created and added anew.
		if (savedInstanceState != null) {
			accountFragment = (ForgetPasswordInputAccount) fm.findFragmentByTag("account");
			changeFragment = (ForgetPasswordChangePassword) fm.findFragmentByTag("change");
			verifiFragment = (ForgetPasswordInputVerificatinCode) fm.findFragmentByTag("verifi");
		}
		if (accountFragment == null || changeFragment == null || verifiFragment == null) {
			accountFragment = new ForgetPasswordInputAccount();
			changeFragment = new ForgetPasswordChangePassword();
			verifiFragment = new ForgetPasswordInputVerificatinCode();

			fm.beginTransaction().add(R.id.fragment_container, accountFragment, "account").add(R.id.fragment_container, changeFragment, "change")
					.add(R.id.fragment_container, verifiFragment, "verifi").commit();
			fm.beginTransaction().show(accountFragment).hide(verifiFragment).hide(changeFragment).commit();
		}
	}

	private FragmentManager fm;

	// 跳转到输入验证码的界面
	public void gotoVerificationFragment(String tel, String policeid, String sloginid) {
		// The data is handed to the already-added fragment before it becomes visible.
		verifiFragment.setData(tel, policeid, sloginid);

		fm.beginTransaction().show(verifiFragment).hide(accountFragment).hide(changeFragment).addToBackStack(null).commit();
	}

	// 跳转到修改密码的界面
	public void gotoChangePasswordFragment(String tel, String policeid, String sloginid) {
		changeFragment.setData(tel, policeid, sloginid);
		fm.beginTransaction().show(changeFragment).hide(accountFragment).hide(verifiFragment).addToBackStack(null).commit();
	}

	public void changePasswordSuccess() {
		finish();
	}

	// 返回按钮
	@OnClick(R.id.btn_back)
	public void back(View view) {
		// Closes the whole flow at once, whatever step is showing, unlike onBackPressed, which
		// steps back one screen.
		finish();
	}

	/**
	 * 控制返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Each goto call added one back-stack entry, so popping undoes the last show/hide and
		// returns to the previous step; with no entries the account step is showing, and the
		// activity closes.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
