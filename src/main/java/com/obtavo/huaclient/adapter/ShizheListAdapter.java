/*
 * Lists ConnectorBean.ConnectorBuyerBean entries as rows with an image, a username and an intro.
 * The two text views are found by the platform ids android.R.id.text1 and text2, so the item
 * layout must declare those ids. Rows are recycled through a Holder in the view tag, and the
 * caller's list is used by reference.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torveren.billbean.bean.ConnectorBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class ShizheListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<ConnectorBean.ConnectorBuyerBean> list;

	  public ShizheListAdapter(Context context,ArrayList<ConnectorBean.ConnectorBuyerBean> list) {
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
           // The id is the position, so ids are not stable when items move.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The lookups run once per inflated row; recycled rows reuse the tagged Holder.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_shizhe_list_item, null);
               holder.shizhe_list_img = (ImageView) view.findViewById(R.id.shizhe_list_img);
               // android.R.id.text1 and text2 are used rather than app ids, so renaming these ids
               // in fragment_shizhe_list_item would leave the holder fields null.
               holder.shizhe_list_name = (TextView) view.findViewById(android.R.id.text1);
               holder.shizhe_list_intro = (TextView) view.findViewById(android.R.id.text2);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // The picture goes through loadRundImage, and all three fields are rebound each time.
           ImageLogic.loadRundImage(list.get(position).pic, holder.shizhe_list_img);
           holder.shizhe_list_name.setText(list.get(position).username);
           holder.shizhe_list_intro.setText(list.get(position).intro);

           return view;
      }
      
      static class Holder {  
          public ImageView shizhe_list_img;
          public TextView shizhe_list_name;
          public TextView shizhe_list_intro;
      }
}
