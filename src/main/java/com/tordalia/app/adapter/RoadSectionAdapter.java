/*
 * Shows each SectionItem row by its node's name and groups rows under headers by finding their
 * sectionName in the sections array. The same lookup gives both the sticky header ids and the
 * SectionIndexer answers for fast scrolling, so the two always agree. Both rely on the rows being
 * sorted in section order. Callers fill the list from getItems and then call setSections, which
 * also refreshes the view.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Road rows under section headers. The sections are the names given to setSections, in that
 * order; a row belongs to the section named by its sectionName, and that section's index is its
 * header id.
 */
public class RoadSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private LayoutInflater inflater;
    private ArrayList<SectionItem> items = new ArrayList<SectionItem>();
    /**
     * Starts empty so getSections and the index lookups work before setSections is first called;
     * until then every row's section index is -1.
     */
    private String[] sections = new String[0];

    public RoadSectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the backing list itself; edits show after setSections or notifyDataSetChanged.
     */
    public ArrayList<SectionItem> getItems() {
        return items;
    }

    public void setSections(String[] sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SectionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.road_list_item, null);
        }
        ((TextView) convertView).setText(getItem(position).node.sNodeName);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.road_section_header, null);
        }
        ((TextView) convertView).setText(getItem(position).sectionName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows in the same section share an id, which is how the sticky list knows where a new
        // header starts. Rows whose name is not in sections all get -1 and so share one header.
        return getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * The first row of the section; a section without rows maps to the row after it (the last
     * row when no row follows).
     */
    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        // Linear scan that stops at the first row whose section index is not below the requested
        // one, or at the last row. With sections {A,B,C} and rows A,A,C, section 1 gives position
        // 2, the first C row, because no B row exists. With no rows the loop never runs and 0 is
        // returned.
        while (position < items.size() - 1 && getSectionForPosition(position) < section) {
            position++;
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Wraps the array in a list view on every call and searches it linearly. A name missing
        // from the array gives -1, and a null sectionName matches a null entry if there is one.
        return Arrays.asList(sections).indexOf(getItem(position).sectionName);
    }
}
