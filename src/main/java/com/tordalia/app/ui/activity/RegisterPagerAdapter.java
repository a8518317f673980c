/*
 * Builds the three registration fragments up front and gives each the same listener, so they share
 * the entered data. It then serves them by index to a ViewPager. The array is fixed, so positions
 * 0, 1 and 2 always return the same three instances.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordalia.app.ui.fragment.BindingVehicleFragment;
import com.tordalia.app.ui.fragment.RegisterFragment;
import com.tordalia.app.ui.fragment.VehicleInfoFragment;
import com.tordalia.app.util.RegisterInfoListener;

/**
 * The registration pages: account, vehicle info, VIN binding. Each page is made once, so
 * getFragment returns the page the pager shows.
 */
public class RegisterPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public RegisterPagerAdapter(Context context, FragmentManager fm, RegisterInfoListener listener) {
        super(fm);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setListener(listener);
        VehicleInfoFragment vehicleInfoFragment = new VehicleInfoFragment();
        vehicleInfoFragment.setListener(listener);
        BindingVehicleFragment bindingVehicleFragment = new BindingVehicleFragment();
        bindingVehicleFragment.setListener(listener);
        // Array order fixes the page numbers: 0 account, 1 vehicle info, 2 binding. The account
        // page's snapToScreen(1) relies on this order.
        fragments = new Fragment[] {registerFragment, vehicleInfoFragment, bindingVehicleFragment};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * Lets callers reach a page's own fields directly, for example getFragment(2) for the binding
     * page's vehicleView.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }
}
