/*
 * Runs the forgot-password step that texts a verification code to a phone number through SMSSDK
 * and checks the 4-digit code the user types. Button clicks call SMSSDK, and the SDK's result
 * comes back in the event handler's afterEvent, which only posts message codes to mHandler so
 * every view change runs on the handler's looper thread. The counting flag is shared by the
 * handler, the countdown timer and onDestroyView to decide whether the send button may be
 * re-enabled. The event handler is built in onCreate, registered in onStart and unregistered in
 * onStop. The phone number must arrive through the arguments or setData before either button is
 * used.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.ForgetPasswordActivity;

public class ForgetPasswordInputVerificatinCode extends Fragment{

	@ViewInject(R.id.et_msg)
	EditText et_msg ;

	@ViewInject(R.id.et_telephone)
	TextView et_telephone;

	@ViewInject(R.id.btn_send_msg)
	Button btn_send_msg;

	@ViewInject(R.id.btn_next)
	Button btn_next ;

	/**
	 * Created once in onCreate and re-registered on each onStart, so the same instance is
	 * registered and unregistered across start/stop cycles.
	 */
	private EventHandler eh;
	private String telephone ;
    protected static final int SHOW_TOAST = 0 ;
    protected static final int VERIFI_SUCCESS = 1  ;
    protected static final int ENABLE_VIEW = 2 ;
    protected static final int GET_VERIFICATION = 4 ;

    private String policeid;
    private String sloginid;

    private CyberClient client;

    /**
     * True from startCountDown until the timer finishes or the view is destroyed; ENABLE_VIEW
     * reads it so a callback arriving mid-countdown cannot re-enable sending.
     */
    private boolean counting;


    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_TOAST:
			   ToastUtil.showShort((String)msg.obj);
				break;
			case VERIFI_SUCCESS:
			   ToastUtil.showShort("验证成功");
			    ((ForgetPasswordActivity)getActivity()).gotoChangePasswordFragment(telephone,policeid,sloginid);
				break;
			case ENABLE_VIEW:
				btn_next.setText("下一步");
				btn_send_msg.setEnabled(!counting);
				btn_next.setEnabled(true);
				break;
			case GET_VERIFICATION :
				ToastUtil.showShort("已向手机"+telephone+"发送验证码，请检查短信");
				btn_send_msg.setEnabled(false);
				startCountDown(60);
				break;
			default:
				break;
			}
		}
    };


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//发送验证码短信会有回调
		eh=new EventHandler(){
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Sent first on every callback so both buttons are restored whatever the outcome,
				// except that the send button stays disabled while a countdown is running.
				// A later GET_VERIFICATION message then disables the send button again for the
				// countdown.
				Message msg = mHandler.obtainMessage(ENABLE_VIEW); //回复为原来的状态
				mHandler.sendMessage(msg);

				if (result == SMSSDK.RESULT_COMPLETE) {
					//回调完成
					if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
						//提交验证码成功
						Message verifi_msg = mHandler.obtainMessage(VERIFI_SUCCESS);
						mHandler.sendMessage(verifi_msg);
					}else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
					     msg = mHandler.obtainMessage(GET_VERIFICATION);
						 mHandler.sendMessage(msg);
					}
				}else{
					if(event==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
					msg = mHandler.obtainMessage(SHOW_TOAST);
					msg.obj = "验证失败";
					mHandler.sendMessage(msg);
					}else if(event==SMSSDK.EVENT_GET_VERIFICATION_CODE){
						msg = mHandler.obtainMessage(SHOW_TOAST);
						msg.obj = "发送验证码失败";
						mHandler.sendMessage(msg);
					}

					((Throwable)data).printStackTrace();

				}
			}

			@Override
			public void beforeEvent(int event, Object data) {

			}
		};
	}

	@Override
	public void onStart() {
		super.onStart();
		SMSSDK.registerEventHandler(eh);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.forget_password_input_verification, null);
		 ViewUtils.inject(this,rootView);
		 et_msg.requestFocus(); //激活msg焦点
		 Bundle bundle=getArguments();//bundle传输
		 // Without arguments, telephone stays null until setData is called.
		 if (bundle!=null) {
			 telephone=bundle.getString("telephone");
			 et_telephone.setText(telephone);
		 } 
		 return rootView ;
	}

	@OnClick(R.id.btn_next)
	public void next(final View v ){
		       // Rejects empty input and any length other than 4, e.g. "123" or "12345", without
		       // calling the SDK.
		       String code=et_msg.getText().toString();
               if ("".equals(code)) {
         		   ToastUtil.showShort("验证码不能为空"); 
 				   return ; 
        	   }  
               if(code.length()!=4){
       		      ToastUtil.showShort("验证码必须为4位数"); 
				  return ; 
       		  
               } 

               //把按钮变成不可点击，并且显示成正在获取验证
               btn_next.setEnabled(false) ;
               btn_next.setText("验证中...");

		       // Sends with country code "86"; the outcome returns through afterEvent, where
		       // ENABLE_VIEW restores this button and clears the "verifying" label.
		       SMSSDK.submitVerificationCode("86",telephone,code);

	}

	@OnClick(R.id.btn_send_msg)
	public void sendMsg(View v) {
		// Disabled at once so repeated taps do not request several codes; a failed request
		// re-enables it through ENABLE_VIEW, a successful one keeps it off through the countdown.
		btn_send_msg.setEnabled(false);
		SMSSDK.getVerificationCode("86",telephone);
		Log.w("neverlog", "发送验证码"+telephone);
	}
	
	
	private void  startCountDown(int countDownTime){
		    btn_send_msg.setEnabled(false);
		    counting = true;
		    timer.start();
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	@Override
	public void onStop() {
		super.onStop();
		SMSSDK.unregisterEventHandler(eh); //解绑事件
		// Drops every pending message so none touches the views or getActivity after the fragment
		// stops, including a success that would switch fragments.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling does not call onFinish, so counting is reset here to keep a rebuilt view's
		// send button from staying disabled.
		timer.cancel();
		counting = false;
	}

	/**
	 * Writes to the injected text view, so it must only be called after onCreateView has run.
	 */
	public void setData(String number, String policeid, String sloginid) {
		et_telephone.setText(number);
		this.telephone=number;
        this.policeid=policeid;
        this.sloginid=sloginid;

	}
	/**
	 * Runs 60000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 59400 ms / 1000 = 59.
	 */
	private  CountDownTimer timer = new CountDownTimer(60000,1000){

		@Override
		public void onTick(long millisUntilFinished) {
		         btn_send_msg.setText(millisUntilFinished/1000+"秒后重试");

		}

		@Override
		public void onFinish() {
		     // Restores the label, clears counting and re-enables sending once the 60 seconds are
		     // over.
		     btn_send_msg.setText(getString(R.string.action_send_msg));
		     counting = false;
		     btn_send_msg.setEnabled(true);
		}};


}
