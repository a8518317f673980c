/*
 * Plain series row with one derived header id.
 */
package com.tordalia.app.info;

/**
 * One car series under its group (maker) name.
 */
public class Series {
    public String groupName;
    public String imageUrl;
    public String name;
    public String price;

    /**
     * Returns the int hash widened to long; a null groupName throws NullPointerException here.
     */
    public long getGroupId() {
        // there is no group id field: rows with equal groupName share a header through its hash
        return groupName.hashCode();
    }
}
