/*
 * Shows tag groups from a HuaTagsResponse as rows with a title and a nested grid of sub-tags; the
 * row image is hidden. getView binds row position from response.huaTagsList and fills the inner
 * grid from that entry's huaTagsSubList. A tap on a grid cell passes both indexes to
 * jumpToHuahuiListActivity, which starts HuahuiListActivity with the chosen sub-tag's data. A null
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

import com.obtavo.huabean.response.HuaTagsResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaTagsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private HuaTagsResponse response;

    public HuaTagsAdapter(Context context, HuaTagsResponse response) {
        this.response = response;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null response counts as empty; a non-null response needs a non-null huaTagsList.
        return (response != null) ? response.huaTagsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (response != null) ? response.huaTagsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not tied to a tag entry.
        return (response != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The image is hidden only when a row is inflated; recycled rows come from this adapter,
        // so they stay hidden and the Holder keeps no image reference.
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

        holder.cate_classtitle.setText(response.huaTagsList.get(position).tag_name);

        // The grid data is rebuilt on every bind, one map per sub-tag; an empty sub-list gives an
        // empty grid.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < response.huaTagsList.get(position).huaTagsSubList.size(); i ++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cate_title", response.huaTagsList.get(position).huaTagsSubList.get(i).tag_name);
            listItems.add(map);
        }

        // The "cate_title" key must match the key put into each map so each cell gets its
        // tag_name.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
                R.layout.fragment_cate_grid_item,
                new String[]{"cate_title"}, new int[]{R.id.cate_title});

        holder.cate_gridview.setAdapter(simpleAdapter);

        // The listener is set again on every bind so the captured position matches the row now
        // shown.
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
    }

    /**
     * parent picks the tag group and child the sub-tag within it, both from a tap on bound data.
     * The extras carry the sub-tag's own tag_name and its parent_id field.
     */
    private void jumpToHuahuiListActivity(int parent, int child) {
        String tag_name = response.huaTagsList.get(parent).huaTagsSubList.get(child).tag_name;
        String parent_id = response.huaTagsList.get(parent).huaTagsSubList.get(child).parent_id;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tag_name",tag_name);
        bundle.putString("parent_id", parent_id);
        intent.putExtras(bundle);
        intent.setClass(context, HuahuiListActivity.class);
        context.startActivity(intent);
    }
}
