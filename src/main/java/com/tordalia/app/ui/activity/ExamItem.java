/*
 * Plain data row with public fields and no behaviour.
 */
package com.tordalia.app.ui.activity;

/**
 * One exam list entry: its name, icon resource and the count its badge shows.
 */
public class ExamItem {
    public String name;
    public int iconRes;
    public int count;
}
