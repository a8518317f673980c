/*
 * Feeds a sticky-header list of car models from a list that callers fill through getCars().
 * Headers group cars by model year: the header id is the year parsed as a number, and the header
 * text is the year string as given. Each row shows the model name and a price. The dealer price is
 * shown when it is present; otherwise the guide price is shown, each with a matching label.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.info.Car;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * The list is package-visible and is also returned by getCars, so callers edit it in place and
     * then notify the adapter.
     */
    ArrayList<Car> cars = new ArrayList<Car>();

    public CarListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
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
        // The year text is shown unchanged, while getHeaderId groups cars by its numeric value.
        header.setText(getCar(position).year);

        return convertView;
    }

    public Car getCar(int position) {
        return cars.get(position);
    }

    public ArrayList<Car> getCars() {
        return cars;
    }

    @Override
    public long getHeaderId(int position) {
        Car car = getCar(position);
        // A year that is not a whole number, such as an empty string, logs a stack trace and gives
        // header id 0. All such cars then share one header.
        long styleYear = 0;
        try {
            styleYear = Long.parseLong(car.year);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return styleYear;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            CarHolder holder;
            convertView = inflater.inflate(R.layout.vehiclestylelistitem, null);
            holder = new CarHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.priceNote = (TextView) convertView.findViewById(R.id.txt_price_note);
            convertView.setTag(holder);
        }

        CarHolder holder = (CarHolder) convertView.getTag();
        Car car = getCar(position);
        if (car != null) {
            holder.name.setText(car.name);
            // An empty dealerPrice switches the row to the guide-price label and value; any other
            // dealerPrice is shown as the dealer price.
            if (TextUtils.isEmpty(car.dealerPrice)) {
                holder.priceNote.setText(R.string.guideprice);
                // A guidePrice that is empty or equals "无" shows a fixed placeholder text. Any
                // other value gets the 万 suffix, so "12.5" becomes "12.5万".
                holder.price.setText(TextUtils.isEmpty(car.guidePrice) || "无".equals(car.guidePrice) ? "暂无报价" : car.guidePrice + "万");
            } else {
                holder.priceNote.setText(R.string.dealerprice);
                // dealerPrice gets the same 万 suffix and no other formatting.
                holder.price.setText(car.dealerPrice + "万");
            }

        }
        return convertView;
    }
}
