/*
 * Lets the user switch between a change-password fragment and a change-telephone fragment with a
 * spinner. xUtils annotations set the layout and inject the spinner and container. Each spinner
 * selection replaces the container's content with the matching fragment, and the back view
 * finishes the activity.
 */
package com.pelratro.ydxgy.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelratro.ydxgy.R;
import com.pelratro.ydxgy.view.fragment.ChangePasswordFragment;
import com.pelratro.ydxgy.view.fragment.ChangeTelephoneFragment;

@ContentView(R.layout.activity_change_pw_and_tel)
public class ChangePasswordAndTelephontActivity extends BaseActivity{

    @ViewInject(R.id.sp_choose)
    Spinner choose;
    @ViewInject(R.id.container)
    FrameLayout container;
    /**
     * Both fragments are created once and reused, so switching back and forth does not build new
     * instances.
     */
    Fragment fg_change_password;
    Fragment fg_change_telephone;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills choose and container from the ContentView layout, so it must run before
        // choose is used on the next lines.
        ViewUtils.inject(this);
        // The fragments must exist before the listener is set, because the spinner's first
        // selection callback calls showFragment with them.
        initFragment();
        choose.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showFragment(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initFragment(){
        fm = getFragmentManager();
        fg_change_password = new ChangePasswordFragment();
        fg_change_telephone = new ChangeTelephoneFragment();
    }

    /**
     * Spinner position 0 shows the password fragment and position 1 the telephone fragment; any
     * other position changes nothing.
     */
    private void showFragment(int position){
        switch (position){
            case 0:fm.beginTransaction().replace(R.id.container,fg_change_password).commit();

                break;
            case 1:fm.beginTransaction().replace(R.id.container,fg_change_telephone).commit();

                break;
        }
    }

    /**
     * xUtils binds this method to clicks on the back view.
     */
    @OnClick({R.id.back})
    public void btn_click(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
