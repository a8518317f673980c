/*
 * Shows a two-column table whose rows cannot be clicked: each TwoColumnRow's left and right texts
 * fill one row. Callers build the rows through getCells() and can later change a right-hand text
 * with setRightText.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;

import java.util.ArrayList;

public class TwoColumnAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TwoColumnRow> cells = new ArrayList<TwoColumnRow>();

    public TwoColumnAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public TwoColumnRow getCell(int position) {
        return cells.get(position);
    }

    public ArrayList<TwoColumnRow> getCells() {
        return cells;
    }
    
    /**
     * A position outside the list is ignored without any error. Only the stored row changes, and
     * the screen shows the new text the next time that row is bound, for example after
     * notifyDataSetChanged.
     */
    public void setRightText(int position, String text) {
        if (position >= 0 && position < getCount())
            getCell(position).rightText = text;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return getCell(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is selectable or clickable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TwoColumnHolder holder;
            convertView = inflater.inflate(R.layout.table_cell_two_item, null);
            holder = new TwoColumnHolder(this);
            holder.leftText = (TextView) convertView.findViewById(R.id.cell_left_text);
            holder.rightText = (TextView) convertView.findViewById(R.id.cell_right_text);
            convertView.setTag(holder);
        }
        // Both texts are rebound on every call, so a recycled row never keeps an earlier row's
        // values.
        TwoColumnHolder holder = (TwoColumnHolder) convertView.getTag();
        TwoColumnRow cell = getCell(position);
        holder.leftText.setText(cell.leftText);
        holder.rightText.setText(cell.rightText);
        return convertView;
    }
}
