/*
 * Shows a car style's details as a sticky-header list with three row kinds chosen by
 * StyleDetailItem.type. Type 0 is a colour grid with a large image, type 1 is a block of nine
 * dimension texts from outSet, and any other type is a key/value row. Headers group rows by type
 * and show typeName. Each kind inflates its own layout, and a recycled view is reused only when
 * its id matches the layout needed; otherwise a new view is inflated. Callers fill the list
 * through getStyleItems().
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StyleListAdapter extends BaseAdapter implements StickyListHeadersAdapter{
    LayoutInflater inflater;
    /**
     * Callers fill this list through getStyleItems, and its type values decide both the row layout
     * and the header grouping.
     */
    private ArrayList<StyleDetailItem> styleItems = new ArrayList<StyleDetailItem>();
    /**
     * The image default drawable covers loading, an empty address and a failed load for the large
     * colour image.
     */
    DisplayImageOptions displayOptions;

    public StyleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imagedefault)
                .showImageForEmptyUri(R.drawable.imagedefault)
                .showImageOnFail(R.drawable.imagedefault)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView header;
            convertView = inflater.inflate(R.layout.vehiclestylelistheader, null);
            header = (TextView) convertView.findViewById(R.id.headtext);
            convertView.setTag(header);
        }
        TextView header = (TextView) convertView.getTag();
        header.setText(getStyleItem(position).typeName);

        return convertView;
    }

    public StyleDetailItem getStyleItem(int position) {
        return styleItems.get(position);
    }

    public ArrayList<StyleDetailItem> getStyleItems() {
        return styleItems;
    }

    @Override
    public long getHeaderId(int position) {
        StyleDetailItem styleItem = getStyleItem(position);
        // Rows of the same type share a header, so key/value rows with different type values get
        // separate headers.
        return styleItem.type;
    }

    @Override
    public int getCount() {
        return styleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getStyleItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every position makes no row selectable or clickable in the list. The
     * colour grid inside type 0 rows still has its own listeners.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StyleDetailItem styleItem = getStyleItem(position);
        if (styleItem.type == 0) {
            // Type 0 content is bound only when a view is inflated here. A recycled view whose id
            // already matches is returned unchanged.
            if (convertView == null || convertView != null && convertView.getId() != R.id.vehilcestyledetailitem1) {
                convertView = inflater.inflate(R.layout.vehiclestyledetailitem1, null);
                ImageView imageView;
                GridView colorGridView;
                imageView = (ImageView) convertView.findViewById(R.id.imageview);
                colorGridView = (GridView) convertView.findViewById(R.id.colorgridview);
                // Each new type 0 view gets its own grid adapter over this item's colours, and
                // that same adapter is passed to both listeners below.
                ColorGridAdapter adapter = new ColorGridAdapter(StyleListAdapter.this, styleItem.colors);
                colorGridView.setAdapter(adapter);
                // number of grid rows, five colours to a row
                int height = 0;
                // With 7 colours, 7 % 5 is 2, so there are 7 / 5 + 1 = 2 rows; 10 colours give
                // exactly 2 rows. The height is (cell width + cell spacing) × rows in pixels,
                // truncated to an int, so the grid is tall enough to show all of its rows at once.
                if (styleItem.colors.size() % 5 == 0) {
                    height = styleItem.colors.size() / 5;
                } else {
                    height = styleItem.colors.size() / 5 + 1;
                }
                colorGridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) ((MyApplication.appContext.getResources().getDimension(R.dimen.car_color_cell_w) + MyApplication.appContext.getResources().getDimension(R.dimen.car_color_cell_space)) * height)));
                // The click listener receives the grid adapter and the large image view, and the
                // long-click listener receives the grid adapter.
                colorGridView.setOnItemClickListener(new ColorItemClickListener(StyleListAdapter.this, adapter, imageView));
                colorGridView.setOnItemLongClickListener(new ColorItemLongClickListener(StyleListAdapter.this, adapter));
                // The first colour's image is shown at the start, so colors must hold at least one
                // entry.
                ColorItem item = styleItem.colors.get(0);
                ImageLoader.getInstance().displayImage(item.imageUrl, imageView, displayOptions);
            }
        } else if (styleItem.type == 1) {
            // As with type 0, the nine texts are set only when the view is inflated, so a reused
            // view with a matching id keeps the values it was built with.
            if (convertView == null || convertView != null && convertView.getId() != R.id.vehilcestyledetailitem2) {
                convertView = inflater.inflate(R.layout.vehiclestyledetailitem2, null);
                TextView OutSet_Length_txt, OutSet_Width_txt, OutSet_Height_txt, OutSet_FrontTread_txt, OutSet_BackTread_txt, OutSet_WheelBase_txt, OutSet_NearCorner_txt, OutSet_AwayCorner_txt, OutSet_MinGapFromEarth_txt;
                OutSet_Length_txt = (TextView) convertView.findViewById(R.id.OutSet_Length_txt);
                OutSet_Width_txt = (TextView) convertView.findViewById(R.id.OutSet_Width_txt);
                OutSet_Height_txt = (TextView) convertView.findViewById(R.id.OutSet_Height_txt);
                OutSet_FrontTread_txt = (TextView) convertView.findViewById(R.id.OutSet_FrontTread_txt);
                OutSet_BackTread_txt = (TextView) convertView.findViewById(R.id.OutSet_BackTread_txt);
                OutSet_WheelBase_txt = (TextView) convertView.findViewById(R.id.OutSet_WheelBase_txt);
                OutSet_NearCorner_txt = (TextView) convertView.findViewById(R.id.OutSet_NearCorner_txt);
                OutSet_AwayCorner_txt = (TextView) convertView.findViewById(R.id.OutSet_AwayCorner_txt);
                OutSet_MinGapFromEarth_txt = (TextView) convertView.findViewById(R.id.OutSet_MinGapFromEarth_txt);

                    OutSet_Length_txt.setText(styleItem.outSet.length);
                    OutSet_Width_txt.setText(styleItem.outSet.width);
                    OutSet_Height_txt.setText(styleItem.outSet.height);
                    OutSet_FrontTread_txt.setText(styleItem.outSet.frontTread);
                    OutSet_BackTread_txt.setText(styleItem.outSet.backTread);
                    OutSet_WheelBase_txt.setText(styleItem.outSet.wheelBase);
                    OutSet_NearCorner_txt.setText(styleItem.outSet.nearCorner);
                    OutSet_AwayCorner_txt.setText(styleItem.outSet.awayCorner);
                    OutSet_MinGapFromEarth_txt.setText(styleItem.outSet.minGapFromEarth);

            }

        } else {

            KeyValueHolder holder;
            // Key/value rows keep a KeyValueHolder as the tag. Unlike the other two kinds, they
            // rebind the key and value on every call.
            if (convertView == null || convertView != null && convertView.getId() != R.id.vehilcestyledetailitem3) {
                convertView = inflater.inflate(R.layout.vehiclestyledetailitem3, null);
                holder = new KeyValueHolder(this);
                holder.keyText = (TextView) convertView.findViewById(R.id.cell_key_text);
                holder.valueText = (TextView) convertView.findViewById(R.id.cell_value_text);
                convertView.setTag(holder);
            } else {

                holder = (KeyValueHolder) convertView.getTag();
            }

            holder.keyText.setText(styleItem.key);
            holder.valueText.setText(styleItem.value);
        }

        return convertView;
    }
}
