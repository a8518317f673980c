/*
 * Only the nested SearchRes row type is declared here; the outer class has no fields, so it
 * carries no data itself.
 */
package com.tordalia.app.bean;

/**
 * The vehicle search answer; only its result rows are read.
 */
public class SearchVehicleListBean {

    /**
     * One vehicle found: onlineStatus is -1 (unknown), 0 offline, 1 stationary or 2 moving.
     */
    public static class SearchRes {
        public String idName;
        public String lpno;
        public int onlineStatus;
        public String color;
        public String picture;
    }
}
