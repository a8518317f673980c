// Stand-in for the third-party list widget with sticky section headers and a section index.
package com.tordalia.oxygen.xthird.indexsticklist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

/**
 * A ListView for an adapter that is both a StickyListHeadersAdapter and a SectionIndexer. The row
 * that starts a header id shows its header above it inside the same row, so list positions stay
 * the adapter's positions; the header of the top row stays pinned while the list scrolls; fast
 * scroll uses the adapter's sections.
 */
public class IndexerHeadersListView extends ListView {
    private StickyListHeadersAdapter headers;
    private SectionIndexer indexer;
    private View pinnedHeader;

    public IndexerHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headers = (StickyListHeadersAdapter) adapter;
        indexer = (SectionIndexer) adapter;
        super.setAdapter(new HeaderRowAdapter());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || getFirstVisiblePosition() >= headers.getCount()) {
            return;
        }
        pinnedHeader = headers.getHeaderView(getFirstVisiblePosition(), pinnedHeader, this);
        if (pinnedHeader.getLayoutParams() == null) {
            // a laid-out TextView reads its layout params when its text changes
            pinnedHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * The adapter's rows, each under its header when it starts a header id.
     */
    private class HeaderRowAdapter extends BaseAdapter implements SectionIndexer {
        @Override
        public int getCount() {
            return headers.getCount();
        }

        @Override
        public Object getItem(int position) {
            return headers.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return headers.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            return headers.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return headers.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            headers.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            headers.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
            }
            View header = headers.getHeaderView(position, row.getChildAt(0), row);
            View item = headers.getView(position, row.getChildAt(1), row);
            if (header != row.getChildAt(0) || item != row.getChildAt(1)) {
                row.removeAllViews();
                row.addView(header);
                row.addView(item);
            }
            boolean starts = position == 0 || headers.getHeaderId(position) != headers.getHeaderId(position - 1);
            header.setVisibility(starts ? VISIBLE : GONE);
            return row;
        }

        @Override
        public Object[] getSections() {
            return indexer.getSections();
        }

        @Override
        public int getPositionForSection(int section) {
            return indexer.getPositionForSection(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return indexer.getSectionForPosition(position);
        }
    }
}
