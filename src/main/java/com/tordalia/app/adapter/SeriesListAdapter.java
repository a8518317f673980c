/*
 * Feeds a sticky-header list of car series from a list that callers fill through getSeriesList().
 * Headers show each series group: getGroupId gives the header id and groupName gives its text.
 * Each row shows an image loaded from imageUrl after its placeholder is filled, the series name,
 * and either the price or a fixed text when no price is given.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.info.Series;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SeriesListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    private ArrayList<Series> series = new ArrayList<Series>();
    /**
     * The default car drawable covers loading, an empty address and a failed load. Images are
     * cached in memory and on disk.
     */
    DisplayImageOptions displayOptions;

    public SeriesListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_car)
                .showImageForEmptyUri(R.drawable.default_car)
                .showImageOnFail(R.drawable.default_car)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView header;
            convertView = inflater.inflate(R.layout.vehicleseriesheaderitem, null);
            header = (TextView) convertView.findViewById(R.id.txt_serieshead);
            convertView.setTag(header);
        }
        TextView header = (TextView) convertView.getTag();
        // The header text comes from groupName, while getHeaderId uses getGroupId. The two must
        // describe the same group for a header to match the rows under it.
        header.setText(getSeries(position).groupName);

        return convertView;
    }

    public Series getSeries(int position) {
        return series.get(position);
    }

    public ArrayList<Series> getSeriesList() {
        return series;
    }

    @Override
    public long getHeaderId(int position) {
        Series series = getSeries(position);
        // Series that return the same group id share one header id.
        return series.getGroupId();
    }

    @Override
    public int getCount() {
        return series.size();
    }

    @Override
    public Object getItem(int position) {
        return getSeries(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            SeriesHolder holder;
            convertView = inflater.inflate(R.layout.vehicleseriesitem, null);
            holder = new SeriesHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.im_series);
            holder.name = (TextView) convertView.findViewById(R.id.txt_seriesname);
            holder.price = (TextView) convertView.findViewById(R.id.txt_seriesprice);
            convertView.setTag(holder);
        }
        SeriesHolder holder = (SeriesHolder) convertView.getTag();
        Series series = getSeries(position);
        if (series != null) {
            // the image address holds a "{0}" placeholder that is filled with "1"
            String imageUrl = TextUtils.isEmpty(series.imageUrl) ? "" : series.imageUrl.replace("{0}", "1");
            // An empty imageUrl becomes an empty address, which the options show as the default
            // car drawable.
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions);
            holder.name.setText(series.name);
            // An empty price shows a fixed placeholder text instead of the price.
            holder.price.setText(TextUtils.isEmpty(series.price) ? "暂无报价" : series.price);
        }
        return convertView;
    }
}
