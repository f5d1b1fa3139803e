/*
 * Shows category rows from a BaikeCateResponse, each with a title, a logo and a nested grid of its
 * sub-categories. getView binds row position from response.baikeCateList and fills the inner grid
 * from that row's baikeCateSubList. It routes taps on a grid cell to jumpToHuahuiListActivity with
 * the outer and inner indexes. That method reads the same response to build its extras and starts
 * HuahuiListActivity. A null response yields zero rows, so getView is never asked to bind it.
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

import com.obtavo.huabean.response.BaikeCateResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiListActivity;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaikeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mLayoutInflater;
    private BaikeCateResponse response;

    public BaikeAdapter(Context context, BaikeCateResponse response) {
        this.response = response;
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null response counts as an empty list; a non-null response needs a non-null
        // baikeCateList.
        return (response != null) ? response.baikeCateList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (response != null) ? response.baikeCateList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry if the list order changes.
        return (response != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // Views are looked up once per inflated row; a recycled row brings its Holder back through
        // the tag.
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

        holder.cate_classtitle.setText(response.baikeCateList.get(position).title);
        ImageLogic.loadRundImage(response.baikeCateList.get(position).logo, holder.cate_classimg);

        // The grid data is rebuilt on every bind, one single-key map per sub-category: three
        // sub-categories give three maps and three cells, and an empty sub-list leaves the grid
        // empty.
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < response.baikeCateList.get(position).baikeCateSubList.size(); i ++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cate_title", response.baikeCateList.get(position).baikeCateSubList.get(i).title);
            listItems.add(map);
        }

        // The key in the from array must match the key put into each map, otherwise cate_title
        // stays blank.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
                R.layout.fragment_cate_grid_item,
                new String[]{"cate_title"}, new int[]{R.id.cate_title});

        holder.cate_gridview.setAdapter(simpleAdapter);

        // The listener is replaced on each bind, so a recycled row reports the position it now
        // shows rather than the one it was first built for.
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
     * parent indexes baikeCateList and child indexes that entry's baikeCateSubList; both come from
     * a tap on bound data, so they are in range while the response is unchanged. The
     * sub-category's id and title leave as the extras cate_id and cate_name.
     */
    private void jumpToHuahuiListActivity(int parent, int child) {
        String cate_id = response.baikeCateList.get(parent).baikeCateSubList.get(child).id;
        String cate_name = response.baikeCateList.get(parent).baikeCateSubList.get(child).title;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id",cate_id);
        bundle.putString("cate_name", cate_name);
        intent.putExtras(bundle);
        intent.setClass(context, HuahuiListActivity.class);
        context.startActivity(intent);
    }
}
