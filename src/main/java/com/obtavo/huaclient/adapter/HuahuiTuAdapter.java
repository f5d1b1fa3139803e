/*
 * Fills a grid with image-only cells, one per HuahuiTuBean, loading each bean's small_src into the
 * cell. Cells are recycled through a Holder stored in the view tag. The list is the caller's own,
 * and a null list gives an empty grid.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtavo.huabean.response.bean.HuahuiTuBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class HuahuiTuAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<HuahuiTuBean> list;

	  public HuahuiTuAdapter(Context context,ArrayList<HuahuiTuBean> list) {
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
           // The position serves as the id, so ids are not stable across changes to the list.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The layout is inflated only when no recycled view is offered, and the single
           // ImageView is cached in the Holder.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_huahui_tu_item, null);
               holder.fragment_huahui_tu_img = (ImageView) view.findViewById(R.id.fragment_huahui_tu_img);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // The image is reloaded on each bind, so a recycled cell is always overwritten with the
           // current item's picture.
           ImageLogic.loadImage(list.get(position).small_src, holder.fragment_huahui_tu_img);

           return view;
      }
      
      static class Holder {  
          public ImageView fragment_huahui_tu_img;
      }
}
