/*
 * Pages exchange values only through this host; VehicleInfoFragment, for example, calls setPlate
 * before moving the pager on. Phone, password, confirmation and invite code can be both set and
 * read, while verify code, VIN and login name are only readable here.
 */
package com.tordalia.app.util;

import com.tordalia.app.net.OFNetMessage;

/**
 * What the registration pages read and write on their host: the entered values and the
 * register request's outcome.
 */
public interface RegisterInfoListener {

    String getPhone();

    String getPassword();

    String getConfirmPassword();

    String getInviteCode();

    String getVerifyCode();

    void setPhone(String phone);

    void setPassword(String password);

    void setConfirmPassword(String confirmPassword);

    void setInviteCode(String inviteCode);

    String getVin();

    String getLoginName();

    void setPlate(String plate);

    String getPlate();

    void onRequestFailed(OFNetMessage message);

    void onRequestStart(OFNetMessage message);

    void onRegisterSuccess(OFNetMessage message);
}
