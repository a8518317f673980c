/*
 * Reads the VIN from its input row and refuses an empty one. It then sends a bind message whose
 * account and plate come from the shared RegisterInfoListener. On success it shows a toast and
 * closes the whole registration screen. On failure it shows either the service's error text or the
 * network text.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetSender;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.InputRowView;
import com.tordalia.app.util.RegisterInfoListener;
import com.tordalia.app.util.StringUtil;

/**
 * Page 2: binds the VIN and plate to the account, the login name when the screen was opened
 * with one, else the phone.
 */
public class BindingVehicleFragment extends Fragment {
    private RegisterInfoListener listener;
    public InputRowView vehicleView;

    public void setListener(RegisterInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_binding_vehicle, container, false);
        vehicleView = (InputRowView) view.findViewById(R.id.vehicle_view);
        view.findViewById(R.id.binding_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        return view;
    }

    private void bind() {
        // Captured before the request so the callbacks still reach the activity; getActivity
        // returns null once the fragment is detached.
        final BaseActivtiy activity = (BaseActivtiy) getActivity();
        String vin = vehicleView.getEditText();
        if (StringUtil.isEmpty(vin)) {
            activity.showMessage("请输入车架号", null);
            return;
        }
        // No bean class is given, because success only needs the answer to carry no error field.
        OFNetMessage message = new OFNetMessage("bind", null);
        // Falls back to the phone when no login name is set; for example, an empty login name
        // sends the phone entered on page 0.
        message.params.put("account", StringUtil.isEmpty(listener.getLoginName()) ? listener.getPhone() : listener.getLoginName());
        message.params.put("vin", vin);
        // The plate is whatever the listener holds; OFNetSender leaves it out of the form when it
        // is null.
        message.params.put("plate", listener.getPlate());
        OFNetSender.send(message, new OFNetSender.Callback() {
            @Override
            public void onSuccess(OFNetMessage message) {
                Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                // finish closes the hosting activity, so the whole pager goes, not just this page.
                activity.finish();
            }

            @Override
            public void onFailed(OFNetMessage message) {
                activity.showMessage(message.errorText, null);
            }
        });
    }
}
