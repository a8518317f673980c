/*
 * Hosts a three-page registration flow in a CustomViewPager whose swiping is turned off. The
 * activity also acts as the RegisterInfoListener, which holds the form fields (phone, passwords,
 * codes, vin, plate) that the pages read and write. Intent extras choose the starting page and may
 * set the login name. When registration succeeds, the vin from the response is stored. Selecting
 * page 2 later copies that vin into the binding fragment's vehicle field.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.BindingVehicleFragment;
import com.tordalia.app.ui.fragment.RegisterFragment;
import com.tordalia.app.ui.fragment.VehicleInfoFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.util.RegisterInfoListener;
import com.tordalia.app.util.StringUtil;

public class RegisterActivity extends BaseActivtiy implements RegisterInfoListener {

    CustomViewPager viewPager;
    RegisterPagerAdapter pagerAdapter;
    String phone;
    String password;
    String confirmPassword;

    String inviteCode;
    String verifyCode;
    String vin;
    String plate;
    RegisterBean registerBean;

    /**
     * Static, so the value stays across launches unless a later intent carries a non-empty "login"
     * extra.
     */
    public static String loginName = "";
    public static String loginActivityName = "LoginActivity";

    RegisterFragment registerFragment;
    VehicleInfoFragment vehicleInfoFragment;
    BindingVehicleFragment bindingVehicleFragment;

    /**
     * Starting page index; it stays 0 when there are no extras or no "pagerItem" key, since getInt
     * returns 0 for a missing key.
     */
    int pagerItem = 0;

    @Override
    public String getPhone() {
        // When no phone has been set, the cached phone is read and kept in the field, so later
        // calls return it directly.
        if (StringUtil.isEmpty(phone)) {
            phone = MyApplication.getCacheManager().phone;
        }
        return phone;
    }

    @Override
    public String getPassword() {
        StringUtil.isEmpty(password);
        return password;
    }

    @Override
    public String getConfirmPassword() {
        StringUtil.isEmpty(confirmPassword);
        return confirmPassword;
    }

    @Override
    public String getInviteCode() {
        StringUtil.isEmpty(inviteCode);
        return inviteCode;
    }

    @Override
    public String getVerifyCode() {
        StringUtil.isEmpty(verifyCode);
        return verifyCode;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    /**
     * Set only through setVin, which onRegisterSuccess calls; null until then.
     */
    @Override
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public void setPlate(String plate) {
        this.plate = plate;

    }

    @Override
    public String getPlate() {
        return plate;
    }

    @Override
    public void onRequestFailed(OFNetMessage message) {
    }

    @Override
    public void onRequestStart(OFNetMessage message) {}

    public void setRegisterBean(RegisterBean registerBean) {
        this.registerBean = registerBean;
    }

    @Override
    public void onRegisterSuccess(OFNetMessage message) {
        // The response bean is cast directly, so onRegisterSuccess expects a RegisterBean whose
        // detail.register path is filled.
        RegisterBean registerBean = (RegisterBean) message.responsebean;
        setRegisterBean(registerBean);

        setVin(registerBean.detail.register.vin);

        // Keeps a reference to page 1's fragment after registration succeeds.
        vehicleInfoFragment = (VehicleInfoFragment) pagerAdapter.getFragment(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.register_pager);
        setTitleRes(R.string.register_title);
        ActivityHelper.setupActionBar();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pagerItem = bundle.getInt("pagerItem");
            // Only a non-empty "login" extra replaces the static login name; otherwise the earlier
            // value stays.
            if (!StringUtil.isEmpty(bundle.getString("login"))) {
                loginName = bundle.getString("login");
            }
        }

        pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager(), this);
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pagerItem);
        // With paging off, the page changes only through setCurrentItem calls, not through swipes.
        viewPager.setPagingEnabled(false);
        viewPager.setOnTouchListener(new OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A touch-down snaps back to the current screen. Returning false lets the
                        // pager and its children still receive the event.
                        viewPager.snapToScreen(viewPager.getCurrentScreen());
                        break;
                }
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // the vehicle binding page
                if (position == 2) {
                    // Page 2 is the binding page. The vin is copied in only when it is non-empty,
                    // so an empty vin leaves the field as it was.
                    bindingVehicleFragment = (BindingVehicleFragment) pagerAdapter.getFragment(2);
                    if (!StringUtil.isEmpty(getVin())) {
                        bindingVehicleFragment.vehicleView.setEditText(getVin());
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

        });

    }

}
