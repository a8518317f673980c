/*
 * Shows a plate field and a next button. Pressing next hands the typed plate to the registration
 * listener, then moves the hosting activity's pager to page index 2. The host must call
 * setListener before the view can be clicked. The host's layout must hold a CustomViewPager with
 * id pager.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.util.RegisterInfoListener;

/**
 * Page 1: the vehicle's plate, then on to the binding page.
 */
public class VehicleInfoFragment extends Fragment {
    private RegisterInfoListener listener;

    public void setListener(RegisterInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.register_vehicle_info, container, false);
        final EditText plateEdit = (EditText) view.findViewById(R.id.vehicle_plate);
        view.findViewById(R.id.vehicle_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPlate(plateEdit.getText().toString());
                ((CustomViewPager) getActivity().findViewById(R.id.pager)).snapToScreen(2);
            }
        });
        return view;
    }
}
