/*
 * Feeds a sticky-header list of car brands from a list that callers fill through getBrands(). Each
 * row shows a brand's name and logo, and headers group brands by the first character of
 * firstLetter. For fast scrolling, 27 section labels ("#" then A to Z) are mapped to list
 * positions. notifyDataSetChanged rebuilds that section table before it notifies observers, so it
 * must be called after the list changes and before getPositionForSection is used.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.apai.xfinder4personal.cbm.R;
import com.tordalia.app.info.Brand;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

public class BrandListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the first list position for each entry of sectionLetters, in the same order and
     * length. It stays null until notifyDataSetChanged first runs.
     */
    private int[] sectionPositions;
    private ArrayList<Brand> brands = new ArrayList<Brand>();
    /**
     * These labels are returned by getSections: index 0 is "#" and indexes 1 to 26 are A to Z.
     */
    private static String[] sectionLetters = {
        "#", "A", "B", "C", "D", "E", "F", "G", "H",
        "I", "J", "K", "L", "M", "N", "O", "P",
        "Q", "R", "S", "T", "U", "V", "W", "X",
        "Y", "Z"
    };
    /**
     * One set of options serves every row: the default car drawable shows while loading, for an
     * empty address and after a failed load, and logos are cached in memory and on disk.
     */
    DisplayImageOptions displayOptions;

    public BrandListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_car)
                .showImageForEmptyUri(R.drawable.default_car)
                .showImageOnFail(R.drawable.default_car)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Searches the 27 labels in order. A letter that is not found, such as a lowercase letter or a
     * digit, returns 0, so that brand is counted under "#".
     */
    public int findSectionIndex(String sectionLetter) {
        int index = 0;
        int count = sectionLetters.length;
        for (int j = 0; j < count; j++) {
            if (sectionLetters[j].equals(sectionLetter)) {
                index = j;
                break;
            }
        }
        return index;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            TextView header;
            convertView = inflater.inflate(R.layout.vehiclebrandheaderitem, null);
            header = (TextView) convertView.findViewById(R.id.headtext);
            convertView.setTag(header);
        }
        TextView header = (TextView) convertView.getTag();
        // The header text is the full firstLetter string, while getHeaderId uses only its first
        // character.
        header.setText(getBrand(position).firstLetter);

        return convertView;
    }

    public Brand getBrand(int position) {
        return brands.get(position);
    }

    public ArrayList<Brand> getBrands() {
        return brands;
    }

    @Override
    public long getHeaderId(int position) {
        Brand brand = getBrand(position);
        // The header id is the character code of firstLetter's first character, so "B" gives 66
        // and every brand starting with B shares one header. firstLetter must be non-empty.
        return brand.firstLetter.charAt(0);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index outside 0 to 26 returns -1 instead of indexing the table.
        if (section < 0 || section >= sectionLetters.length) {
            return -1;
        }

        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            BrandHolder holder;
            convertView = inflater.inflate(R.layout.vehiclebrandlistitem, null);
            holder = new BrandHolder(this);
            holder.logo = (ImageView) convertView.findViewById(R.id.imageview01);
            holder.name = (TextView) convertView.findViewById(R.id.textview01);
            convertView.setTag(holder);
        }
        BrandHolder holder = (BrandHolder) convertView.getTag();
        Brand brand = getBrand(position);
        if (brand != null) {
            holder.name.setText(brand.name);
            // the logo address holds a "{0}" placeholder that is filled with "3"
            String imageUrl = TextUtils.isEmpty(brand.logoUrl) ? "" : brand.logoUrl.replace("{0}", "3");
            // An empty logoUrl becomes an empty address, which the options show as the default car
            // drawable.
            ImageLoader.getInstance().displayImage(imageUrl, holder.logo, displayOptions);
        }
        return convertView;
    }

    /**
     * Rebuilds sectionPositions in two passes and then notifies observers. The first pass records
     * where each letter first appears, and the second fills the letters that have no brands.
     * Example: brands starting A, A, C give # -1, A 0, B 0, C 2, and D to Z 2.
     */
    @Override
    public void notifyDataSetChanged() {
        int count = sectionLetters.length;
        sectionPositions = new int[count];
        Arrays.fill(sectionPositions, -1);

        // first position of each section's letter
        {
            int position = 0;
            int sectionIndex;
            for (Brand brand : brands) {
                // Only the first position seen for each letter is kept; later brands with the same
                // letter leave it unchanged.
                sectionIndex = findSectionIndex(brand.firstLetter);
                if (sectionPositions[sectionIndex] == -1)
                    sectionPositions[sectionIndex] = position;
                position++;
            }
        }

        // sections without entries take the position of the section before them
        {
            int previousValue = -1;
            for (int i = 0; i < count; i++) {
                // A leading run of empty sections, such as "#" when no brand maps to it, keeps -1
                // because previousValue starts at -1.
                if (sectionPositions[i] == -1)
                    sectionPositions[i] = previousValue;
                previousValue = sectionPositions[i];
            }
        }


        // This is called last so that observers redraw against the table that was just rebuilt.
        super.notifyDataSetChanged();
    }
}
