package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the plate, status indicator, status text, colour and photo views of one
 * SearchResultAdapter row.
 */
class SearchResultHolder {
    final SearchResultAdapter owner;
    TextView plateNo;
    TextView status;
    TextView color;
    ImageView photo;
    TextView statusContext;
    
    SearchResultHolder(SearchResultAdapter owner) {
        this.owner = owner;
    }
}
