package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image, name and price views of one SeriesListAdapter row.
 */
class SeriesHolder {
    final SeriesListAdapter owner;
    ImageView image;
    TextView name;
    TextView price;

    SeriesHolder(SeriesListAdapter owner) {
        this.owner = owner;
    }
}
