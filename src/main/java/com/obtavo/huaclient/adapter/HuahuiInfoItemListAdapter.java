/*
 * Feeds a list view with rows of title and content text taken from HuahuiInfoItemBean items. The
 * adapter holds the caller's list by reference, so changes to that list appear after
 * notifyDataSetChanged. Each row caches its two TextViews in a Holder stored as the view's tag, so
 * a recycled row skips the findViewById lookups.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.HuahuiInfoItemBean;
import com.obtavo.huaclient.R;

import java.util.ArrayList;

public class HuahuiInfoItemListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<HuahuiInfoItemBean> list;

	  public HuahuiInfoItemListAdapter(Context context,ArrayList<HuahuiInfoItemBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           // A null list reports zero rows, so the list never asks getItem or getView for a
           // position.
           return list != null?list.size() : 0;
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // The id is the position itself, so ids are not stable when items move or are removed.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // Only a freshly inflated row builds a Holder; inflating with a null root means the
           // item layout's own layout_* attributes on its root are not applied.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_huahui_info_item, null);
               holder.fragment_huahui_info_item_title = (TextView) view.findViewById(R.id.fragment_huahui_info_item_title);
               holder.fragment_huahui_info_item_content = (TextView) view.findViewById(R.id.fragment_huahui_info_item_content);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // Every bind sets both fields, so a recycled row never keeps the previous item's text.
           holder.fragment_huahui_info_item_title.setText(list.get(position).title);
           holder.fragment_huahui_info_item_content.setText(list.get(position).content);

           return view;
      }
      
      static class Holder {  
          public TextView fragment_huahui_info_item_title;
          public TextView fragment_huahui_info_item_content;
      }
}
