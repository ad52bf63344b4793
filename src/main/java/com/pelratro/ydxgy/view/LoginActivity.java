/*
 * Drives sign-in: it restores the saved account and password from preferences, optionally signs in
 * automatically at start, and runs each attempt on a CheckAccountValid worker thread. The worker
 * first posts the credentials and device fields to the server and falls back to the locally saved
 * User record for unrecognised result codes. It fills the static Constant fields and reports back
 * through mHandler on the UI thread. On success getIconMC fetches the home icon names on another
 * thread and then opens HomeFragmentActivity.
 */
package com.pelratro.ydxgy.view;

import andr.data.adPageQueryBean;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.rensatia.autolayout.AutoLayoutActivity;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.data.User;
import com.pelratro.ydxgy.utils.PreferenceManagerUtil;
import com.pelratro.ydxgy.utils.QueryPage;
import com.pelratro.ydxgy.widget.TchEditText;

import java.util.List;

/**
 * 应用登录界面
 * 
 */
public class LoginActivity extends AutoLayoutActivity {

	/**
	 * Message codes the worker thread sends to mHandler; the handler switches on them.
	 */
	private static final String TAGNAME = "neverlog";
	private static final int MSG_LOGIN_SUCCESS = 0x00;
	private static final int MSG_LOGIN_FAIL = 0x01;
	private static final int MSG_CHANGE_MSG = 0x02;
	private static final int MSG_SHOW_TOAST = 0x03;

	public static final String EXTRA_YHBH = "extra_yhbh";

	@ViewInject(R.id.account)
	TchEditText et_account;
	@ViewInject(R.id.password)
	TchEditText et_password;
	@ViewInject(R.id.cb_rememberpw)
	CheckBox cb_rememberpw;
	@ViewInject(R.id.cb_autologin)
	CheckBox cb_autologin;
	@ViewInject(R.id.btn_login)
	Button btn_login;
	@ViewInject(R.id.btn_forgetPW)
	TextView btn_forgetPW;

	private PreferenceManagerUtil mPreferenceManagerUtil;

	/**
	 * Reassigned by the worker in loginFromNet and by getIconMC's thread, so the bean built in
	 * onCreate is replaced before any request is sent.
	 */
	private adPageQueryBean mQueryBean;

	private ProgressDialog mProgressDialog;
	private String username;
	private String password;

	private CheckAccountValid mThread;
	
	@ViewInject(R.id.pb)
	ProgressBar pb;
	@ViewInject(R.id.tv)
	TextView tv;

	private long quittime = 0;
	/**
	 * Non-empty sentinel, so the handler's empty-string check reports a missing usage period only
	 * when the server actually returned an empty value.
	 */
	String syjzqx = "flag";
	String cntcs = "";

	/**
	 * Only logs; because setIntent is not called, getIntent still returns the launching intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.w(TAGNAME, "on new intent");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		
		mPreferenceManagerUtil = new PreferenceManagerUtil(this);
		
		mQueryBean = new adPageQueryBean();
		mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/login_check_t.jsp");

		mProgressDialog = new ProgressDialog(this);
		// Not cancelable, so the dialog stays up until a handler branch dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(false);

		et_account.setText(mPreferenceManagerUtil.getString(R.string.preference_account));
		//如果记住密码
		if (mPreferenceManagerUtil.getBoolean(R.string.preference_rememberpw)) {
			// The password is restored only when remember-password is on; otherwise the field
			// keeps whatever the layout gives it.
			et_password.setText(mPreferenceManagerUtil.getString(R.string.preference_password, ""));
		}

		//如果启动的时候，不是里面进入的
		//且是自动登录
		//就用保存的帐号密码自动登录
		if (!(getIntent().getBooleanExtra("new_activity",false))) {
			if (mPreferenceManagerUtil.getBoolean(R.string.preference_autologin)) {
				login(mPreferenceManagerUtil.getString(R.string.preference_account), mPreferenceManagerUtil.getString(R.string.preference_password));
			}
		}

		// Runs after a possible auto-login start; login itself only needs the preferences, the
		// dialog and the injected views.
		initView();
	}

	/**
	 * 初始化控件
	 * 是否记住密码，是否自动登录
	 * 登录按钮
	 * 忘记密码
	 */
	private void initView() {
		cb_autologin.setChecked(mPreferenceManagerUtil.getBoolean(R.string.preference_autologin));
		cb_rememberpw.setChecked(mPreferenceManagerUtil.getBoolean(R.string.preference_rememberpw));
		et_account.setText(mPreferenceManagerUtil.getString(R.string.preference_account));
		cb_autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is written on every toggle, so it survives even if sign-in never
				// succeeds.
				mPreferenceManagerUtil.saveBoolean(R.string.preference_autologin, isChecked);
			}
		});
		
		cb_rememberpw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mPreferenceManagerUtil.saveBoolean(R.string.preference_rememberpw, isChecked);
			}
		});
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				login(et_account.getText(), et_password.getText());
			}
		});
		
		//跳转到忘记密码，修改密码的界面
		btn_forgetPW.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(i);
			}
		});
		
	}

	/**
	 * 保存帐号，校验输入后在后台线程中登录
	 */
	public void login(String account, String pw) {
		// The account is saved before validation, so even a rejected attempt keeps the typed
		// account for next launch.
		mPreferenceManagerUtil.saveString(R.string.preference_account, account);
		if(checkInputValid(account, pw)) {
			if(!mProgressDialog.isShowing())
				mProgressDialog.show();
			// Each call starts a fresh thread, and the result comes back through mHandler.
			new CheckAccountValid(account, pw).start();
		} else{
			et_password.setError();
			ToastUtil.showLong(R.string.invalid_input);
		}
	}


	/**
	 * Created on the UI thread during construction, so messages from the worker threads are
	 * handled on the main looper and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("incomplete-switch")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_LOGIN_SUCCESS:
				loginSuccess();
				break;
			case MSG_LOGIN_FAIL:
					//账号使用超期
					if(Constant.syjzqx<0){
						mProgressDialog.dismiss();
						ToastUtil.showShort(LoginActivity.this, "账号使用超期！");
					}else if("".equals(syjzqx)){
						//账号未配置使用期限
						mProgressDialog.dismiss();
						ToastUtil.showShort(LoginActivity.this, "账号未配置使用期限！");
					} else {
						
						loginFail();
					}
				break;
			case MSG_CHANGE_MSG:
				mProgressDialog.setMessage(msg.obj.toString());
				break;
			case MSG_SHOW_TOAST:
				ToastUtil.showLong(msg.obj.toString());
				break;
				
			}
		}
		
	};
	/**
	 * 登录成功
	 * 保存密码，获取首页图标名称后进入主界面
	 * 
	 */
	private void loginSuccess() {
		// The password is kept if either box is checked, because auto-login in onCreate reads it
		// back; otherwise it is cleared.
		if (cb_rememberpw.isChecked() || cb_autologin.isChecked()) {
			mPreferenceManagerUtil.saveString(R.string.preference_password, et_password.getText());
		} else {
			mPreferenceManagerUtil.saveString(R.string.preference_password, "");
		}
		mProgressDialog.dismiss();
		ToastUtil.showLong("登录成功");
		//登录成功后，获取首页图标的名称
		getIconMC();
	}
	
	private void getIconMC() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if(mQueryBean != null)
					mQueryBean = null;
					mQueryBean = new QueryPage();
				
					mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/iconmc_list.jsp");
					mQueryBean.addSearchField("npolice_id", "", "",	Constant.npolice_id);

					// Asks only for the first page of up to 10 rows; only the first row is read.
					mQueryBean.currPageIndex = 0;
					mQueryBean.pageSize = 10;
					
					boolean flag = mQueryBean.getDataByPost();
						
					if(flag){
						if(mQueryBean.dataList.size()>0){
							Constant.syrkcj_mc = mQueryBean.dataList.get(0).get("syrkcj_mc").toString();
							Constant.sydwcj_mc = mQueryBean.dataList.get(0).get("sydwcj_mc").toString();
							Constant.syfwcj_mc = mQueryBean.dataList.get(0).get("syfwcj_mc").toString();
						}
						System.out.println("-------" + Constant.syrkcj_mc);
					}	
					// The home screen opens whether or not the icon request succeeded, keeping the
					// previous Constant names on failure.
					Intent intent = new Intent(LoginActivity.this, HomeFragmentActivity.class);
					startActivity(intent);
					finish();
					
			}
		});
		thread.start();
	}
	
	/**
	 * 登陆失败：关闭进度框，提示密码错误
	 */
	private void loginFail() {
		mProgressDialog.dismiss();
		et_password.setError();
	}
	
	/**
	 * 判断帐号和密码均不为空
	 */
	private boolean checkInputValid(String un, String pw) {
		// Compares with the empty string only: "" for either value fails, while any other text
		// passes.
		boolean b = !"".equals(un) && !"".equals(pw);
		return b;
	}
	
	
	/**
	 * 在后台线程中校验帐号
	 *
	 */
	private class CheckAccountValid extends Thread {
		private String un, pw;
		public CheckAccountValid(String account, String pw) {
			this.un = account;
			this.pw = pw;
		}
			
		@Override
		public void run() {
			// loginCheck blocks on the network and possibly the database, which is why this runs
			// off the UI thread.
			boolean isLoginSuccess = loginCheck(un, pw);
			if(isLoginSuccess) {
				mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
			} else {
				mHandler.sendEmptyMessage(MSG_LOGIN_FAIL);
			}
		}
		
		private boolean loginCheck(String un, String pw) {
			//这个线程中，可以通过handler，改变UI
			mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_MSG, "在线登录..."));
				boolean isNetSuccess = loginFromNet(un, pw);
				Log.w(TAGNAME, "在线登录：" + isNetSuccess);
				return isNetSuccess;
		}
		
		private boolean loginFromNet(String un, String pw) {
			
			
			// Resets both expiry values before the request so the handler's checks never see a
			// result left over from an earlier attempt.
			mQueryBean = new adPageQueryBean();
			Constant.syjzqx = 0;
			syjzqx = "flag";
			mQueryBean.setDataPostUrl("http://203.0.113.10:8084/xgyservice/newencrypt/login_check_t.jsp");
			mQueryBean.addSearchField("pid", "", "",	un);
			mQueryBean.addSearchField("spwd", "", "",	pw);
			mQueryBean.addSearchField("imsi", "", "",Constant.IMSI);
			mQueryBean.addSearchField("imei", "", "",Constant.IMEI);
			mQueryBean.addSearchField("sim", "", "",Constant.SIM);
			mQueryBean.addSearchField("sjh", "", "",Constant.SJH);
			mQueryBean.addSearchField("app_bbh", "", "",Constant.APP_BBH);
			mQueryBean.addSearchField("sbxh", "", "",Constant.SBXH);
			mQueryBean.addSearchField("sbcs", "", "", Constant.SBCS);
			mQueryBean.addSearchField("sdk_bbh", "", "",Constant.SDK);
			mQueryBean.addSearchField("xtbb", "", "", Constant.XTBB);
			mQueryBean.addSearchField("jpushid", "", "", Constant.jpushid);
			
		
			boolean flag = false;
				flag = mQueryBean.getDataByPost();
				// Success needs a true post result, code "0" and at least one row; code "0" with
				// no rows matches none of the error codes below and falls back to offline login.
				if(flag && "0".equals(mQueryBean.code) && mQueryBean.dataList.size()>0){
						Constant.npolice_id = (String)mQueryBean.dataList.get(0).get("npolice_id");
						Constant.slogin_id = (String)mQueryBean.dataList.get(0).get("slogin_id");
						Constant.name = (String)mQueryBean.dataList.get(0).get("name");
						Constant.pid =(String)mQueryBean.dataList.get(0).get("pid");
						Constant.shealth =(String)mQueryBean.dataList.get(0).get("shealth");
						Constant.sunit_code = (String)mQueryBean.dataList.get(0).get("sunit_code");
						Constant.org_id = (String)mQueryBean.dataList.get(0).get("data_org_id");
						Constant.org_name = (String)mQueryBean.dataList.get(0).get("data_org_name");
						Constant.qu_id = (String)mQueryBean.dataList.get(0).get("qu_id");
						Constant.qu_name = (String)mQueryBean.dataList.get(0).get("qu_name");
						//管辖区域权限返回
						Constant.duty_area_name = (String)mQueryBean.dataList.get(0).get("userarea");
						Constant.user_type_name = (String)mQueryBean.dataList.get(0).get("suser_kindstr");
						// noNull is applied before the empty check below, so an absent value is
						// treated like an empty one.
						syjzqx = StringUtil.noNull(mQueryBean.dataList.get(0).get("syjzqx"));
						cntcs = StringUtil.noNull(mQueryBean.dataList.get(0).get("cntcs"));
						//未返回使用期限时不能登录
						if("".equals(syjzqx)){
							flag = false;
						}else{
							// For example syjzqx "30" sets Constant.syjzqx to 30 and the user is
							// saved. If it isn't numeric, the exception is swallowed and the value
							// stays 0 from the reset. The account is then still accepted.
							try {
								Constant.syjzqx = Integer.parseInt(syjzqx);
								Constant.cntcs = Integer.parseInt(cntcs);
								
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// A negative period fails the login; the handler then shows the
							// overdue toast instead of the password error.
							if(Constant.syjzqx<0){
								flag = false;
							}else{
								User user = new User();
								user.npolice_id = Constant.npolice_id;
								user.slogin_id = Constant.slogin_id;
								user.name = Constant.name;
								user.pid = Constant.pid;
								user.shealth = Constant.shealth;
								user.sunit_code = Constant.sunit_code;
								user.org_id = Constant.org_id;
								user.org_name = Constant.org_name;
								user.qu_id = Constant.qu_id;
								user.qu_name = Constant.qu_name;
								
								user.duty_area_name = Constant.duty_area_name;
								user.user_type_name = Constant.user_type_name;
								user.syjzqx = Constant.syjzqx;
								user.cntcs = Constant.cntcs;
								
								
								user.login_id = un;
								user.login_pwd = pw;
								// The saved record, including the password, is what loginFromDb
								// checks when the server can't be used.
								TchApp.mDb.save(user);
								flag = true;
							}
						}
					
				}else if("-4".equals(mQueryBean.code)){
					String s = getString(R.string.device_unregist);
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TOAST, s));
					flag = false;
				}else if("-1".equals(mQueryBean.code)){
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TOAST, "用户名或密码错误"));
					flag = false;
				}else if("-9".equals(mQueryBean.code)){
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TOAST, mQueryBean.des));
					flag = false;
				}else{
					// Any other outcome, such as a failed request, tries the credentials saved by
					// an earlier successful online login.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_CHANGE_MSG, "离线登录..."));
					boolean isDbSuccess = loginFromDb(un, pw);
					Log.w(TAGNAME, "离线登录：" + isDbSuccess);
					if(isDbSuccess) {
						flag = true;
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_TOAST, "登录失败，请检查网络"));
						flag = false;
					}
				}
			
			return flag;
		}
		
		private boolean loginFromDb(String un, String pw) {
			
			// Only the first record with this login_id is compared; no record means failure.
			List<User> userDb = TchApp.mDb.query(new QueryBuilder<User>(User.class).whereEquals("login_id", un));
			if(userDb.size() > 0) {
				User item = userDb.get(0);
				if(item.login_pwd.equals(pw)) {//匹对密码
					Constant.npolice_id = item.npolice_id;
					Constant.slogin_id = item.slogin_id;
					Constant.name = item.name;
					Constant.pid = item.pid;
					Constant.shealth = item.shealth;
					Constant.sunit_code = item.sunit_code;
					Constant.org_id = item.org_id;
					Constant.org_name = item.org_name;
					Constant.qu_id = item.qu_id;
					Constant.qu_name = item.qu_name;
					Constant.duty_area_name = item.duty_area_name;
					Constant.user_type_name = item.user_type_name;
					// The stored usage period is restored too, so the handler's expiry check uses
					// the value saved at the last online login.
					Constant.syjzqx = item.syjzqx;
					Constant.cntcs = item.cntcs;
				return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		
	}
}
