/*
 * Caches the name, count and icon views of one ExamListAdapter row.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ExamHolder {
    final ExamListAdapter owner;
    TextView name;
    TextView count;
    ImageView icon;
    
    ExamHolder(ExamListAdapter owner) {
        this.owner = owner;
    }
}
