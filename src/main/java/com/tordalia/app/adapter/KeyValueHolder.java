/*
 * Plain holder with no behaviour; code outside it sets and reads the two TextView fields.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

/**
 * Keeps one key/value row's two TextViews in the view tag.
 */
class KeyValueHolder {
    final StyleListAdapter owner;
    TextView keyText;
    TextView valueText;

    KeyValueHolder(StyleListAdapter owner) {
        this.owner = owner;
    }
}
