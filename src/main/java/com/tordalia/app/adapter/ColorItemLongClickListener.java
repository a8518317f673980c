/*
 * Long-click handler for a colour grid: it reads the pressed ColorItem from the adapter and shows
 * its name in a short toast.
 */
package com.tordalia.app.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * A long tap on a colour shows its name.
 */
class ColorItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final StyleListAdapter owner;
    private ColorGridAdapter adapter;

    ColorItemLongClickListener(StyleListAdapter owner, ColorGridAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(parent.getContext(), adapter.getItem(position).name, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
