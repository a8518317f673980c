/*
 * Plain data for one style detail row, with a nested holder for the exterior dimensions and no
 * behaviour.
 */
package com.tordalia.app.adapter;

import java.util.List;

/**
 * One style detail row: type 0 reads colors, type 1 reads outSet, any other type reads key and
 * value.
 */
public class StyleDetailItem {
    /**
     * Only type decides which payload is meaningful; fields the type does not use stay null unless
     * something sets them.
     */
    public int type;
    public String typeName;
    public List<ColorItem> colors;
    public Dimensions outSet;
    public String key;
    public String value;

    /**
     * The nine exterior dimension texts.
     */
    public static class Dimensions {
        public String length;
        public String width;
        public String height;
        public String frontTread;
        public String backTread;
        public String wheelBase;
        public String nearCorner;
        public String awayCorner;
        public String minGapFromEarth;
    }
}
