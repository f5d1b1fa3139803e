/*
 * Shows navigation groups from a PicTagsResponse as rows with a title and a nested grid of
 * sub-entries; the row image is hidden. getView binds row position from response.picTagsList and
 * fills the inner grid from that entry's picTagsSubList. A tap on a grid cell passes both indexes
 * to jumpToPicListActivity, which starts PicListActivity with the chosen sub-entry's data. A null
 * response yields zero rows.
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

import com.obtavo.huabean.response.PicTagsResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.PicListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicTagsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private PicTagsResponse response;

    public PicTagsAdapter(Context context, PicTagsResponse response) {
        this.response = response;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null response counts as empty; a non-null response needs a non-null picTagsList.
        return (response != null) ? response.picTagsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (response != null) ? response.picTagsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not tied to a navigation entry.
        return (response != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The image is hidden only at inflation; rows are recycled within this adapter, so they
        // keep it hidden.
        if (convertView == null) {

            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.fragment_cate_item, null);
            ImageView cate_logoImg = (ImageView)convertView.findViewById(R.id.cate_classimg);
            cate_logoImg.setVisibility(View.GONE);
            holder.cate_gridview = (GridView)convertView.findViewById(R.id.cate_gridview);
            holder.cate_classtitle = (TextView)convertView.findViewById(R.id.cate_classtitle);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.cate_classtitle.setText(response.picTagsList.get(position).navi_name);

        // The grid data is rebuilt on every bind, one map per sub-entry: two sub-entries give two
        // cells, and none gives an empty grid.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < response.picTagsList.get(position).picTagsSubList.size(); i ++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cate_title", response.picTagsList.get(position).picTagsSubList.get(i).navi_name);
            listItems.add(map);
        }

        // The "cate_title" key must match the map key so each cell shows its navi_name.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
                R.layout.fragment_cate_grid_item,
                new String[]{"cate_title"}, new int[]{R.id.cate_title});

        holder.cate_gridview.setAdapter(simpleAdapter);

        // The listener is reset on each bind so a recycled row reports its current position.
        holder.cate_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                jumpToPicListActivity(position, childPosition);
            }
        });

        return convertView;
    }


    class Holder {
        public GridView cate_gridview;
        public TextView cate_classtitle;
    }

    /**
     * parent picks the group and child the sub-entry within it, both from a tap on bound data. Its
     * navi_id and navi_name go out under those same extra keys.
     */
    private void jumpToPicListActivity(int parent, int child) {
        String navi_id = response.picTagsList.get(parent).picTagsSubList.get(child).navi_id;
        String navi_name = response.picTagsList.get(parent).picTagsSubList.get(child).navi_name;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("navi_id",navi_id);
        bundle.putString("navi_name", navi_name);
        intent.putExtras(bundle);
        intent.setClass(context, PicListActivity.class);
        context.startActivity(intent);
    }
}
