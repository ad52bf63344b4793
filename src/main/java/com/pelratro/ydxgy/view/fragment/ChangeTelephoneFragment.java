/*
 * Lets a logged-in user change the bound mobile number. On click, the new number and the current
 * password are read, and the number is checked for presence and format. Both are then sent, with
 * the session values from Constant, to the user update service as a phone change. Of the password
 * fields, only the old password is filled, and the server verifies it: a -2 result reports it as
 * wrong, and success closes the host activity. The fields and the click handler exist only after
 * ViewUtils.inject runs in onCreateView.
 */
package com.pelratro.ydxgy.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rensatia.cybercafe.CyberAdapter;
import com.rensatia.cybercafe.CyberClient;
import com.rensatia.cybercafe.RequestBean;
import com.rensatia.cybercafe.ResponseBean;
import com.rensatia.utils.StringUtil;
import com.rensatia.utils.ToastUtil;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.api.Constant;
import com.pelratro.ydxgy.utils.YdxgyRequestBeanCreater;
import com.pelratro.ydxgy.widget.TchEditText;

import java.util.List;
import java.util.Map;

public class ChangeTelephoneFragment extends Fragment {

    @ViewInject(R.id.et_password_old)
    TchEditText et_password_old;
    @ViewInject(R.id.et_telephone)
    TchEditText et_telephone;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_telephone,
                null);
        ViewUtils.inject(this, rootView);
        return rootView;
    }
    @OnClick(R.id.btn_change)
    public void change(View v){
        String telephone = et_telephone.getText().toString();
        String password_old = et_password_old.getText().toString();
        // Emptiness is tested first, so an empty field gets its own message instead of the format
        // error from the next check.
        if("".equals(telephone)){
            ToastUtil.showShort("手机号码不能为空");
            return;
        }
        // The old password is not checked on the device, so an empty one still goes to the server.
        if(!StringUtil.isTelephoneNumber(telephone)){
            ToastUtil.showShort("不是有效的手机号码");
            return;
        }

        RequestBean request = YdxgyRequestBeanCreater.createBean(true);
        request.addParam("npolice_id", Constant.npolice_id);//警员编码
        request.addParam("slogin_id", Constant.slogin_id);//帐号
        request.addParam("pid", Constant.pid);//身份证号
        // spwd and state stay empty because procmode tel selects a phone change, which carries no
        // new password and no flow state.
        request.addParam("spwd", "");//密码
        request.addParam("stel", telephone);//手机号码
        request.addParam("cjzb_x", ""+Constant.lat);//采集坐标（纬度）
        request.addParam("cjzb_y", ""+Constant.lng);//采集坐标（经度）
        request.addParam("cjsbid", Constant.IMEI);//采集设备ID
        request.addParam("procmode", "tel");//业务类型（tel 修改手机号码，pwd  修改登录密码）
        request.addParam("state", "");//0 忘记密码修改，1 修改登录密码
        request.addParam("ysspwd", password_old);//原密码

        CyberClient client = new CyberClient();
        client.getDataByPost("http://203.0.113.10:8084/xgyservice/newencrypt/user_update.jsp", request, new CyberAdapter(getActivity()){

            @Override
            public void onSuccess(int code, List<Map<String, String>> datas,
                    List<Map<String, String>> ext, ResponseBean resp) {
                // Only code 0 counts as success, and it just closes the host activity, and only
                // while the fragment is still attached. Unlike a password change, it does not
                // route through the login screen.
                if(code==0){
                    ToastUtil.showShort("手机号码修改成功");
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                }else if(code==-2){
                    // -2 means the server rejected the old password. Every other non-zero code
                    // gets the generic phone-change failure toast.
                    ToastUtil.showShort("原密码不正确");
                }else{
                    ToastUtil.showShort("手机号码修改失败");
                }
            }

            @Override
            public void onError(int code, String content) {
                ToastUtil.showShort("修改密码失败");
            }
        });

    }

}
