/*
 * Shows one page of categories from a list of BaikeCateBean as grid cells with a logo and a title.
 * The constructor copies that page's slice into mLists once. getCount, getItem and getView then
 * work only on that slice, so later changes to the passed list do not reach the grid.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.BaikeCateBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class MyGridViewAdapter extends BaseAdapter {

    /**
     * At most this many cells appear on one page.
     */
    public static final int PAGE_SIZE = 8;
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<BaikeCateBean> mLists;
    private ArrayList<BaikeCateBean> response;

    public MyGridViewAdapter(Context context, ArrayList<BaikeCateBean> response, int page) {
        this.context = context;
        this.response = response;
        mLayoutInflater = LayoutInflater.from(context);
        mLists = new ArrayList<BaikeCateBean>();
        // Page 2 gives start 16 and end 24; with 20 entries the loop stops after index 19, so 4
        // cells. A page past the end gives an empty grid.
        int start = PAGE_SIZE*page;
        int end = start+PAGE_SIZE;

        // The list must be non-null and page must not be negative, since a negative start would
        // index before the list.
        for(int i=start; i<end && i<response.size(); i++){
            mLists.add(response.get(i));
        }
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The image and title views are found once per inflated cell and reused through the tag.
        if (convertView == null) {

            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.fragment_main_fenlei_item, null);
            holder.main_fenlei_img = (ImageView)convertView.findViewById(R.id.main_fenlei_img);
            holder.main_fenlei_title = (TextView)convertView.findViewById(R.id.main_fenlei_title);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // The entry's logo goes to ImageLogic.loadRundImage with the cell's image view.
        ImageLogic.loadRundImage(mLists.get(position).logo, holder.main_fenlei_img);
        holder.main_fenlei_title.setText(mLists.get(position).title);

        return convertView;
    }


    private static class Holder {
        public ImageView main_fenlei_img;
        public TextView main_fenlei_title;
    }
}
