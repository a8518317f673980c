/*
 * Caches the name, price and price-label views of one CarListAdapter row.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class CarHolder {
    final CarListAdapter owner;
    TextView name;
    TextView price;
    TextView priceNote;

    CarHolder(CarListAdapter owner) {
        this.owner = owner;
    }
}
