/*
 * Shows food class rows from a FoodClassResponse, each with a name, an image and a nested grid of
 * its sub-classes. getView binds row position from response.foodClassList and fills the inner grid
 * from that entry's foodSubClassList. It sends taps on a grid cell to jumpToHuahuiListActivity
 * with both indexes. That method reads the same response to build its extras and starts
 * HuahuiListActivity. A null response yields zero rows, so no row is bound.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiListActivity;
import com.torveren.billbean.response.FoodClassResponse;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private FoodClassResponse response;

    public CateAdapter(Context context, FoodClassResponse response) {
        this.response = response;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null response counts as empty; a non-null response needs a non-null foodClassList.
        return (response != null) ? response.foodClassList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (response != null) ? response.foodClassList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not tied to a particular class entry.
        return (response != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The three child views are found once per inflated row and reused through the Holder
        // stored in the tag.
        if (convertView == null) {

            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.fragment_cate_item, null);
            holder.cate_gridview = (GridView)convertView.findViewById(R.id.cate_gridview);
            holder.cate_classtitle = (TextView)convertView.findViewById(R.id.cate_classtitle);
            holder.cate_classimg = (ImageView)convertView.findViewById(R.id.cate_classimg);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.cate_classtitle.setText(response.foodClassList.get(position).c_name);
        ImageLogic.loadImage(response.foodClassList.get(position).c_img, holder.cate_classimg);

        // The grid data is rebuilt on every bind with one map per sub-class: four sub-classes give
        // four cells, and an empty sub-list gives an empty grid.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < response.foodClassList.get(position).foodSubClassList.size(); i ++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sc_name", response.foodClassList.get(position).foodSubClassList.get(i).sc_name);
            listItems.add(map);
        }

        // "sc_name" in the from array must match the map key, or the cells show no text.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
                R.layout.fragment_cate_grid_item,
                new String[]{"sc_name"}, new int[]{R.id.cate_title});

        holder.cate_gridview.setAdapter(simpleAdapter);

        // Replacing the listener on every bind keeps a recycled row tied to the position it
        // currently shows.
        holder.cate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                jumpToHuahuiListActivity(position, childPosition);
            }
        });

        return convertView;
    }


    class Holder {
        public GridView cate_gridview;
        public TextView cate_classtitle;
        public ImageView cate_classimg;

    }

    /**
     * parent selects the class and child the sub-class within it, both taken from a tap on bound
     * data. Its sc_key and sc_name are sent under those same extra keys.
     */
    private void jumpToHuahuiListActivity(int parent, int child) {
        String sc_key = response.foodClassList.get(parent).foodSubClassList.get(child).sc_key;
        String sc_name = response.foodClassList.get(parent).foodSubClassList.get(child).sc_name;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("sc_key",sc_key);
        bundle.putString("sc_name", sc_name);
        intent.putExtras(bundle);
        intent.setClass(context, HuahuiListActivity.class);
        context.startActivity(intent);
    }
}
