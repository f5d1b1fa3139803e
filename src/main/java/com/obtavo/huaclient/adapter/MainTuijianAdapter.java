/*
 * Shows HuahuiBean items as an image with a name, loading the image through
 * ImageLogic.loadRundImage rather than the loadImage that HuahuiListAdapter uses for the same bean
 * type. Rows are recycled through a Holder kept in the view tag, and the caller's list is used
 * as-is. A null list yields no rows.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.HuahuiBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class MainTuijianAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<HuahuiBean> list;

	  public MainTuijianAdapter(Context context,ArrayList<HuahuiBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // Ids are positions, so they change when the list order changes.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The item layout is inflated, and its image and title views are found, once per new
           // row; recycled rows take them from the tag.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_main_tuijian_item, null);
               holder.fragment_main_tuijian_img = (ImageView) view.findViewById(R.id.fragment_main_tuijian_img);
               holder.fragment_main_tuijian_title = (TextView) view.findViewById(R.id.fragment_main_tuijian_title);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // Both the image and the name are rebound each time, so a recycled row holds no stale
           // data.
           ImageLogic.loadRundImage(list.get(position).image, holder.fragment_main_tuijian_img);
           holder.fragment_main_tuijian_title.setText(list.get(position).name);

           return view;
      }
      
      static class Holder {  
          public ImageView fragment_main_tuijian_img;
          public TextView fragment_main_tuijian_title;
      }
}
