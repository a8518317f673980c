/*
 * Adapter over a growing list of TFileListNode. Callers clear it, append nodes with setNodes and
 * then call notifyDataSetChanged, because neither clear nor setNodes refreshes the view. Each row
 * is the inflated street list layout used directly as a TextView showing sNodeName.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Player.Source.TFileListNode;
import com.apai.xfinder4personal.cbm.R;

import java.util.ArrayList;

/**
 * The street cameras of one road, one row each showing the node's name.
 */
public class StreetNodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TFileListNode> nodes = new ArrayList<TFileListNode>();

    public StreetNodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        // Does not notify the list; until notifyDataSetChanged runs, the view may still ask for
        // positions that are now gone.
        nodes.clear();
    }

    /**
     * Adds the nodes after the ones held; they show after notifyDataSetChanged.
     */
    public void setNodes(ArrayList<TFileListNode> list) {
        // Appending twice without clear shows the nodes twice. Only the element references are
        // copied, so later changes to the passed list itself are not seen here.
        nodes.addAll(list);
    }

    public TFileListNode getNode(int position) {
        return nodes.get(position);
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return getNode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.street_list_item, null);
        }
        ((TextView) convertView).setText(getNode(position).sNodeName);
        return convertView;
    }
}
