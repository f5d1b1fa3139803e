/*
 * Shows HuahuiBean items as rows of an image and a name, reusing rows through a Holder kept in the
 * view tag. The caller's list is held by reference and can grow through addLast. The image is
 * loaded from the bean's image field by ImageLogic.loadImage on every bind.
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

public class HuahuiListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<HuahuiBean> list;

	  public HuahuiListAdapter(Context context,ArrayList<HuahuiBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }
      
      /**
       * Appends to the shared list but does not notify the view, so the caller must call
       * notifyDataSetChanged afterwards. A non-null list is required here, unlike getCount, which
       * tolerates null.
       */
      public void addLast(HuahuiBean item) {
    	  list.add(item);
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // The id equals the position, so ids shift whenever items are inserted before an
           // existing one.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The row is inflated and its views are looked up once, then reached through the tagged
           // Holder on recycled rows.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_catelist_item, null);
               holder.fragment_catelist_img = (ImageView) view.findViewById(R.id.fragment_catelist_img);
               holder.fragment_catelist_title = (TextView) view.findViewById(R.id.fragment_catelist_title);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // The image and the name are reset on each bind, so a recycled row shows only the
           // current item.
           ImageLogic.loadImage(list.get(position).image, holder.fragment_catelist_img);
           holder.fragment_catelist_title.setText(list.get(position).name);

           return view;
      }
      
      static class Holder {  
          public ImageView fragment_catelist_img;
          public TextView fragment_catelist_title;
      }
}
