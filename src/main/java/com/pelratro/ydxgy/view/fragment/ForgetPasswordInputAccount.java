/*
 * First step of a forgotten-password flow. The user enters an ID card number, which is sent to the
 * account lookup service. On success, the first result row's bound phone number, officer code and
 * login id go to the host ForgetPasswordActivity, which opens the verification step. The client is
 * created in onCreateView with its URL fixed, and the next button reuses it for every lookup while
 * keeping itself disabled during each request.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.CyberListener;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.utils.YdxgyRequestBeanCreater;
import com.pelratro.ydxgy.view.ForgetPasswordActivity;
import com.pelratro.ydxgy.widget.TchEditText;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class ForgetPasswordInputAccount extends Fragment {

    @ViewInject(R.id.et_accout)
    TchEditText et_account;
    @ViewInject(R.id.btn_next)
    Button btn_next;
    private CyberClient client;
    String account;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forget_password_input_account,
                null);
        ViewUtils.inject(this, rootView);
        // The client is created here rather than per click, so next depends on the view having
        // been created first.
        client = new CyberClient("http://203.0.113.10:8084/xgyservice/newencrypt/zhmm_list.jsp");
        et_account.requestEtFocus();
        return rootView;
    }
    @OnClick(R.id.btn_next)
    public void next(View v){
        String account = et_account.getText().toString();
        // TextUtils.isEmpty treats both null and an empty string as missing. In that case the
        // field is marked with an error and no request is sent.
        if(TextUtils.isEmpty(account)){
            ToastUtil.showShort("身份证不能为空");
            et_account.setError();
            return;
        }
        RequestBean request = YdxgyRequestBeanCreater.createBean(true);
        request.addParam("pid", account);
        client.getDataByPost(request,new CyberListener() {
            
            @Override
            public void onStart() {
                // Disabling the button between onStart and onFinish keeps a second tap from
                // starting a parallel lookup. onFinish restores the original label.
                btn_next.setEnabled(false);
                btn_next.setText("查询中");
            }
            
            @Override
            public void onFinish() {
                btn_next.setEnabled(true);
                btn_next.setText("下一步");
            }
            
            @Override
            public void onError(int code, String body) {
                ToastUtil.showShort("查询账号失败");
                
            }
            
            @Override
            public void onSuccess(int code, List<Map<String, String>> datas,
                    List<Map<String, String>> ext, ResponseBean resp) {
                switch (code) {
                // Only the first row is read, so a code of 0 must come with at least one row. The
                // host is cast to ForgetPasswordActivity, so this step only works inside that
                // activity.
                case 0:
                    // The response can arrive after the fragment has been detached, and then
                    // nothing happens.
                    if(getActivity() == null){
                        break;
                    }
                    ((ForgetPasswordActivity)getActivity()).gotoVerificationFragment(datas.get(0).get("stel"),
                            datas.get(0).get("npolice_id"),
                            datas.get(0).get("slogin_id"));
                    break;
                // -3 and -2 are distinct server results: an ID with no bound phone, and an unknown
                // ID. Any other code gets the generic failure toast.
                case -3:
                    ToastUtil.showShort("此身份证未绑定过手机号码");
                    break;
                case -2:
                    ToastUtil.showShort("没有此身份证信息");
                    break;
                default:
                    ToastUtil.showShort("获取绑定手机号码失败");
                    break;
                }
                
            }
            
            @Override
            public void onDisconnect(URL url) {
                ToastUtil.showShort("请检查网络状态");
            }
        });
        
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
