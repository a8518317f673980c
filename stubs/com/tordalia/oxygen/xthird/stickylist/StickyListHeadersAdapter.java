// Stand-in for the third-party sticky-headers list's adapter interface.
package com.tordalia.oxygen.xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows are grouped under headers: rows with the same header id share one
 * header, shown above the first of them.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
