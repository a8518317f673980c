/*
 * Caches the name and logo views of one brand row, stored as the row's tag by BrandListAdapter.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BrandHolder {
    public final BrandListAdapter owner;
    public TextView name;
    public ImageView logo;

    BrandHolder(BrandListAdapter owner) {
        this.owner = owner;
    }
}
