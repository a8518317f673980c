/*
 * Caches the left and right text views of one TwoColumnAdapter row.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class TwoColumnHolder {
    final TwoColumnAdapter owner;
    TextView leftText;
    TextView rightText;

    TwoColumnHolder(TwoColumnAdapter owner) {
        this.owner = owner;
    }
}
