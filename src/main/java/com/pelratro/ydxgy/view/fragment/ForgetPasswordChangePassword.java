/*
 * Final step of a forgotten-password flow. The user enters a new password twice, and it is sent to
 * the user update service as a forgot-password change without the old password. The account values
 * come from setData rather than from the logged-in session, so the host must call setData before
 * the change button can build a complete request. On success the user is sent to the login screen
 * and the host activity is finished.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberAdapter;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.YdxgyRequestBeanCreater;
import com.pelratro.ydxgy.view.LoginActivity;
import com.pelratro.ydxgy.widget.TchEditText;

import java.util.List;
import java.util.Map;

public class ForgetPasswordChangePassword extends Fragment {

    @ViewInject(R.id.btn_change)
    Button btn_change;
    @ViewInject(R.id.et_password)
    TchEditText et_password;
    @ViewInject(R.id.et_password_confirm)
    TchEditText et_password_confirm;
    private String tel;
    private String policeid;
    private String sloginid;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forget_password_change_password,
                null);
        ViewUtils.inject(this, rootView);
        
        return rootView;
    }
    @OnClick(R.id.btn_change)
    public void changePassword(View v){
        String password = et_password.getText().toString();
        String password_confirm = et_password_confirm.getText().toString();
        // Both fields must be non-empty. For example, "123" and "124" pass this check but stop at
        // the equality test below, so no request is sent.
        if("".equals(password) || "".equals(password_confirm)){
            ToastUtil.showShort("新密码不能为空");
            return;
        }
        if(!password.equals(password_confirm)){
            ToastUtil.showShort("两次输入的密码必须一致");
            return;
        }
        RequestBean request = YdxgyRequestBeanCreater.createBean(true);
        // policeid, tel and sloginid stay null until setData runs, and they are sent as they are.
        request.addParam("npolice_id", policeid);//警员编码
        request.addParam("spwd", password);//密码
        request.addParam("stel", "");//手机号码
        request.addParam("cjzb_x", ""+Constant.lat);//采集坐标（纬度）
        request.addParam("cjzb_y", ""+Constant.lng);//采集坐标（经度）
        request.addParam("cjsbid", Constant.IMEI);//采集设备ID
        request.addParam("procmode", "pwd");//业务类型（tel 修改手机号码，pwd  修改登录密码）
        // Unlike the logged-in change, state is 0, ysspwd is empty, and the bound number is added
        // as mjstel.
        request.addParam("state", "0");//0 忘记密码修改，1 修改登录密码
        request.addParam("ysspwd", "");//原密码
        request.addParam("mjstel", tel);//绑定的手机号码
        request.addParam("slogin_id", sloginid);//帐号

        CyberClient client = new CyberClient();
        client.getDataByPost("http://203.0.113.10:8084/xgyservice/newencrypt/user_update.jsp", request, new CyberAdapter(getActivity()){

            @Override
            public void onSuccess(int code, List<Map<String, String>> datas,
                    List<Map<String, String>> ext, ResponseBean resp) {
                    // Any non-zero code gets the same failure toast. This flow has no separate
                    // case for a wrong old password.
                    if(code!=0){
                        ToastUtil.showShort("修改密码失败");
                        return;
                    }
                    ToastUtil.showShort("密码修改成功，请重新登录");
                    // The response can arrive after the fragment has been detached. In that case
                    // the success toast still shows but the navigation is skipped.
                    if(getActivity() == null){
                        return;
                    }
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.putExtra("new_activity", true);
                    startActivity(i);
                    getActivity().finish();
            }

            @Override
            public void onError(int code, String content) {
                // The adapter's own error handling runs first, and then the failure toast is
                // shown.
                super.onError(code, content);
                ToastUtil.showShort("修改密码失败");
            }

        });
        
    }
    /**
     * Stores the account found in the earlier lookup step. These values feed the request built in
     * changePassword and are kept only in fields, not in the arguments bundle.
     */
    public void setData(String tel,String policeid,String sloginid){
        this.tel = tel;
        this.policeid = policeid;
        this.sloginid = sloginid;
    }

}
