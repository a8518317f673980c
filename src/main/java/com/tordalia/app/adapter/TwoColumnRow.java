/*
 * Holds the two texts of one TwoColumnAdapter row; both start as empty strings rather than null.
 */
package com.tordalia.app.adapter;

public class TwoColumnRow {
    final TwoColumnAdapter owner;
    public String leftText;
    public String rightText;

    public TwoColumnRow(TwoColumnAdapter owner) {
        this.owner = owner;
        leftText = "";
        rightText = "";
    }
}
