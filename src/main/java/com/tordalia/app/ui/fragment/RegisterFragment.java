/*
 * On submit, copies all four inputs into the shared listener before validating, so other pages see
 * what was typed even when validation fails. It then sends a register message that expects a
 * RegisterBean and tells the listener when the request starts and how it ends. On success it
 * records the phone in the app cache and moves the pager to page 1.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetSender;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.util.RegisterInfoListener;
import com.tordalia.app.util.StringUtil;

/**
 * Page 0: the account. Registers the phone with the account service and moves on to the
 * vehicle info page.
 */
public class RegisterFragment extends Fragment {
    private RegisterInfoListener listener;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private EditText inviteCodeEdit;

    public void setListener(RegisterInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_account, container, false);
        phoneEdit = (EditText) view.findViewById(R.id.register_phone);
        passwordEdit = (EditText) view.findViewById(R.id.register_password);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.register_confirm_password);
        inviteCodeEdit = (EditText) view.findViewById(R.id.register_invite_code);
        view.findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }

    private void register() {
        // Final so the success callback can store it in the cache later.
        final String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        listener.setPhone(phone);
        listener.setPassword(password);
        listener.setConfirmPassword(confirmPasswordEdit.getText().toString());
        listener.setInviteCode(inviteCodeEdit.getText().toString());
        // The host activity must be a BaseActivtiy for this cast to succeed.
        final BaseActivtiy activity = (BaseActivtiy) getActivity();
        // Emptiness is checked first. An empty confirmation with a filled password therefore
        // reports a mismatch, not missing input.
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(password)) {
            activity.showMessage("请输入手机号和密码", null);
            return;
        }
        if (!password.equals(listener.getConfirmPassword())) {
            activity.showMessage("两次输入的密码不一致", null);
            return;
        }
        OFNetMessage message = new OFNetMessage("register", RegisterBean.class);
        message.params.put("phone", phone);
        message.params.put("password", password);
        message.params.put("inviteCode", listener.getInviteCode());
        // Called before send, so the listener sees the start before any callback can arrive.
        listener.onRequestStart(message);
        OFNetSender.send(message, new OFNetSender.Callback() {
            @Override
            public void onSuccess(OFNetMessage message) {
                // The listener handles the answer before the phone is cached and the pager moves
                // on.
                listener.onRegisterSuccess(message);
                MyApplication.getCacheManager().phone = phone;
                ((CustomViewPager) activity.findViewById(R.id.pager)).snapToScreen(1);
            }

            @Override
            public void onFailed(OFNetMessage message) {
                // Both the listener and a dialog see a failure; errorText holds either the
                // service's error or the network text.
                listener.onRequestFailed(message);
                activity.showMessage(message.errorText, null);
            }
        });
    }
}
