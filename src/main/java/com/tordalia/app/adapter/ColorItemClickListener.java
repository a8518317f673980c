/*
 * Item-click handler for a colour grid. It looks up the tapped ColorItem through the adapter, then
 * has the shared ImageLoader load that item's imageUrl into the preview ImageView with the owner's
 * display options.
 */
package com.tordalia.app.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A tap on a colour shows the car's image in that colour in the preview.
 */
class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final StyleListAdapter owner;
    private ColorGridAdapter adapter;
    private ImageView preview;

    ColorItemClickListener(StyleListAdapter owner, ColorGridAdapter adapter, ImageView preview) {
        this.owner = owner;
        this.adapter = adapter;
        this.preview = preview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageLoader.getInstance().displayImage(adapter.getItem(position).imageUrl, preview, owner.displayOptions);
    }
}
