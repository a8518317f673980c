/*
 * Plain data row with public text fields and no behaviour.
 */
package com.tordalia.app.info;

/**
 * One store under its group; groupId is the group's number as text.
 */
public class StoreInfo {
    public String groupId;
    public String groupName;
    public String name;
}
