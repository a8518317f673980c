/*
 * Nested so the answer's detail.register.vin path maps onto three classes, one for each level.
 */
package com.tordalia.app.bean;

/**
 * The account service's answer to a registration: the VIN it holds for the phone, empty when none.
 */
public class RegisterBean {
    public Detail detail;

    public static class Detail {
        public Register register;
    }

    public static class Register {
        public String vin;
    }
}
