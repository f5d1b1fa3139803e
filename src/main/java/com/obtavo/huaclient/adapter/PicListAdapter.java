/*
 * Fills a grid with PicListBean images, each cell showing small_src in the same item layout that
 * HuahuiTuAdapter uses. Cells are recycled via a Holder in the view tag. The caller's list is used
 * directly and can be extended through addLast.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtavo.huabean.response.bean.PicListBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class PicListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<PicListBean> list;

	  public PicListAdapter(Context context,ArrayList<PicListBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }
      
      /**
       * Appends without notifying and needs a non-null list, so the caller follows it with
       * notifyDataSetChanged.
       */
      public void addLast(PicListBean item) {
    	  list.add(item);
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // The id is the position, so it is not tied to the item.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The layout is inflated, and the ImageView found, only for a new cell.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_huahui_tu_item, null);
               holder.fragment_huahui_tu_img = (ImageView) view.findViewById(R.id.fragment_huahui_tu_img);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // The image is reloaded on every bind, overwriting whatever picture a recycled cell
           // showed.
           ImageLogic.loadImage(list.get(position).small_src, holder.fragment_huahui_tu_img);

           return view;
      }
      
      static class Holder {  
          public ImageView fragment_huahui_tu_img;
      }
}
