/*
 * Lists vehicle search results. Each row shows a display name or plate number, an online-status
 * label, a colour text and a photo. Callers fill the list through getResults() and empty it with
 * clearResults. Status labels come from a string array loaded once in the constructor, and photos
 * load with image options shared by every instance.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SearchVehicleListBean.SearchRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Indexed by onlineStatus + 1, so the array needs at least four entries to cover statuses -1
     * to 2.
     */
    private String[] onlineStatusNames;
    /**
     * Static, so all instances share the loader singleton and these options, which are built once
     * when the class loads. The default logo drawable covers loading, an empty address and a
     * failed load, and RoundedBitmapDisplayer(0) uses a corner radius of 0.
     */
    protected static ImageLoader imageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default)
            .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)
            .showImageOnFail(R.drawable.cxz_condition_index_icon_car_logo_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(0))
            .build();


    private List<SearchRes> results = new ArrayList<SearchRes>();

    public SearchResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The labels are read from resources once, so rows index this array instead of looking
        // strings up for each row.
        onlineStatusNames = context.getResources().getStringArray(R.array.vehicle_onlineStatus);
    }

    public SearchRes getResult(int position) {

        return results.get(position);
    }

    public List<SearchRes> getResults() {
        return results;
    }

    public void clearResults() {
        results.clear();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {

        return getResult(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The result is fetched before the view is prepared, so a position outside the list throws
        // before any inflation happens.
        SearchRes search = getResult(position);
        if (convertView == null) {

            SearchResultHolder holder;
            convertView = inflater.inflate(R.layout.vehicle_search_item, null);
            holder = new SearchResultHolder(this);
            holder.plateNo = (TextView) convertView.findViewById(R.id.lpno);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.statusContext = (TextView) convertView.findViewById(R.id.status_context);
            holder.color = (TextView) convertView.findViewById(R.id.color);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);

            convertView.setTag(holder);
        }

        SearchResultHolder holder = (SearchResultHolder) convertView.getTag();
        // A non-empty idName is shown instead of the plate number; an empty idName falls back to
        // lpno.
        if (!"".equals(search.idName)) {
            holder.plateNo.setText(search.idName);
        } else {
            holder.plateNo.setText(search.lpno);

        }
        // Status -1 reads index 0 and status 2 reads index 3. Statuses of 3 or more show no text.
        if (search.onlineStatus < 3) {
            // onlineStatus must be -1 or more, because anything lower gives a negative array
            // index.
            holder.statusContext.setText(onlineStatusNames[search.onlineStatus + 1]);
        } else {
            holder.statusContext.setText("");
        }
        // Status -1 hides the status view and paints the label in one colour. Every other status
        // shows the view with a second colour, including statuses of 3 or more, whose label is
        // empty.
        if (search.onlineStatus == -1) {
            holder.status.setVisibility(View.GONE);
            holder.statusContext.setTextColor(Color.parseColor("#ecde03"));
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.statusContext.setTextColor(Color.parseColor("#145b7d"));
        }
        holder.color.setText(search.color);
        // The photo address is the cached xmppServiceUrl with the result's picture path appended
        // directly; no separator is added between them.
        imageLoader.displayImage(MyApplication.getDataCache().xmppServiceUrl + search.picture,
                holder.photo, displayOptions);

        return convertView;
    }

}
