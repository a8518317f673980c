/*
 * Lists stores in a sticky-header list. Each row shows only the store's name, and each header
 * shows its groupName. The header id is groupId parsed as a decimal int.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.util.ArrayList;

/**
 * Stores list adapter
 */
public class StoreListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private LayoutInflater inflater;
	/**
	 * Callers fill this list through getStores and then notify the adapter.
	 */
	private ArrayList<StoreInfo> stores = new ArrayList<StoreInfo>();

	public StoreListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView header;
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			header = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(header);
		}
		TextView header = (TextView) convertView.getTag();
		// The header text is groupName, while the header id comes from groupId, so the two fields
		// should name the same group.
		header.setText(getStore(position).groupName);

		return convertView;
	}

	public StoreInfo getStore(int position) {
		return stores.get(position);
	}

	public ArrayList<StoreInfo> getStores() {
		return stores;
	}

	@Override
	public long getHeaderId(int position) {
		StoreInfo store = getStore(position);
		long storeSeq = 0;
		try {
			// "12" gives 12. A value with letters, an empty string or a number outside int range
			// throws, logs a stack trace and leaves the id at 0, so all such stores share one
			// header.
			storeSeq = Integer.parseInt(store.groupId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return storeSeq;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView name;
			// Rows tag the name view itself rather than a holder object, so the tag must always be
			// read back as a TextView.
			convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
			name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(name);
		}
		TextView name = (TextView) convertView.getTag();
		name.setText(getStore(position).name);
		return convertView;
	}

}
