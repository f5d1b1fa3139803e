/*
 * Binds HuahuiZhishiBean entries to article-style rows showing an image, title, source name, text,
 * a poster line and two counters. The adapter keeps the caller's list rather than a copy, so
 * addLast and outside edits to that list both change what getCount and getView see. Each row is
 * inflated once and reused through a Holder kept in the view tag.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.HuahuiZhishiBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class HuahuiZhishiAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    /**
     * The constructor stores the caller's list reference as given.
     */
    private ArrayList<HuahuiZhishiBean> list;

    public HuahuiZhishiAdapter(Context context, ArrayList<HuahuiZhishiBean> list) {
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return (list != null) ? list.size() : 0;
    }

    /**
     * Appends to the shared list, so it needs a non-null list. It does not notify observers, so
     * rows change on screen only after the caller calls notifyDataSetChanged.
     */
    public void addLast(final HuahuiZhishiBean bean) {
        list.add(bean);
    }

    @Override
    public Object getItem(int position) {
        return (list != null) ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not tied to an article.
        return (list != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;
        // The seven child views are found only when a row is first inflated.
        if (convertView == null) {

            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.fragment_wenzhang_list_item, null);
            holder.wenzhang_list_img = (ImageView)convertView.findViewById(R.id.wenzhang_list_img);
            holder.wenzhang_list_title = (TextView)convertView.findViewById(R.id.wenzhang_list_title);
            holder.wenzhang_list_from = (TextView)convertView.findViewById(R.id.wenzhang_list_from);
            holder.wenzhang_list_desc = (TextView)convertView.findViewById(R.id.wenzhang_list_desc);
            holder.wenzhang_list_post = (TextView)convertView.findViewById(R.id.wenzhang_list_post);
            holder.wenzhang_list_read_text = (TextView)convertView.findViewById(R.id.wenzhang_list_read_text);
            holder.wenzhang_list_notice_text = (TextView)convertView.findViewById(R.id.wenzhang_list_notice_text);

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        // The topic value of the entry goes to ImageLogic.loadImage together with the row's image
        // view.
        ImageLogic.loadImage(list.get(position).topic, holder.wenzhang_list_img);
        holder.wenzhang_list_title.setText(list.get(position).title);
        holder.wenzhang_list_from.setText(list.get(position).weiba_name);
        holder.wenzhang_list_desc.setText(list.get(position).content);
        // username and post_time are joined by one space, so "a" and "b" show as "a b".
        holder.wenzhang_list_post.setText(list.get(position).username + " " + list.get(position).post_time);
        holder.wenzhang_list_read_text.setText(list.get(position).read_count);
        holder.wenzhang_list_notice_text.setText(list.get(position).reply_count);

        return convertView;
    }


    /**
     * As a static nested class, Holder keeps no reference to the adapter.
     */
    static class Holder {
        public ImageView wenzhang_list_img;
        public TextView wenzhang_list_title;
        public TextView wenzhang_list_from;
        public TextView wenzhang_list_desc;
        public TextView wenzhang_list_post;
        public TextView wenzhang_list_read_text;
        public TextView wenzhang_list_notice_text;

    }
}
