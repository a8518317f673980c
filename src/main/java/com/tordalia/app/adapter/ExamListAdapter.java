/*
 * Shows exam entries kept in a map from list position to item. Each row has an icon, a name and a
 * count badge. Callers fill the map through getItems() and empty it with clearItems, and the map's
 * size is the row count.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.ui.activity.ExamItem;

import java.util.HashMap;
import java.util.Map;

public class ExamListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Keys must run from 0 to size-1 with no gaps, and values must be ExamItem instances, because
     * getView looks items up by position and casts them.
     */
    private Map<Integer, Object> items = new HashMap<Integer, Object>();

    public ExamListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public Map<Integer, Object> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();

        System.out.println("SystemManageListAdapter clear");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A negative position returns null without looking up the map.
        if (items == null || position <= -1) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is prepared, and it is cast to ExamItem with no null
        // check.
        ExamItem item = (ExamItem) items.get(position);
        if (convertView == null) {
            ExamHolder holder;
            convertView = inflater.inflate(R.layout.vehicleexam_listitem, null);
            holder = new ExamHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.icon = (ImageView) convertView.findViewById(R.id.simageview);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        }

        ExamHolder holder = (ExamHolder) convertView.getTag();

        holder.name.setText(item.name);
        holder.icon.setImageResource(item.iconRes);
        // The count is shown only when it is positive. Zero or a negative count sets the view to
        // GONE, so it takes no space in the row.
        if (item.count > 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText("" + item.count);
        } else {
            holder.count.setVisibility(View.GONE);
        }

        return convertView;
    }

}
