/*
 * Turns a list of ColorItem into grid cells. Each cell is inflated through the owning
 * StyleListAdapter's inflater, and its background is painted with the item's colour. Views are
 * recycled, so every call sets the colour again.
 */
package com.tordalia.app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apai.xfinder4personal.cbm.R;

import java.util.List;

/**
 * The colour grid of a style row: one swatch a cell.
 */
class ColorGridAdapter extends BaseAdapter {
    final StyleListAdapter owner;
    private List<ColorItem> colors;

    ColorGridAdapter(StyleListAdapter owner, List<ColorItem> colors) {
        this.owner = owner;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public ColorItem getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.vehiclestylecolorcell, parent, false);
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // colour without its leading '#'. Every item's color must therefore be a valid colour
        // string like "#ff0000".
        convertView.setBackgroundColor(Color.parseColor(getItem(position).color));
        return convertView;
    }
}
