/*
 * Lists ZhutiBean topics with a logo, a name, an intro and a summary line built from a string
 * resource. The context is kept only to reach resources for that summary. Rows are recycled
 * through a Holder in the view tag, and the caller's list is used as given.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.ZhutiBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class ZhutiListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  private ArrayList<ZhutiBean> list;
	  /**
	   * Kept so getView can read string resources.
	   */
	  private Context mContext;

	  public ZhutiListAdapter(Context context,ArrayList<ZhutiBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	      mContext = context;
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
           // Ids are positions, so they are not stable across list changes.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // The four views are looked up once per new row and cached in the Holder.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_zhuti_list_item, null);
               holder.fragment_zhuti_list_img = (ImageView) view.findViewById(R.id.fragment_zhuti_list_img);
               holder.fragment_zhuti_list_title = (TextView) view.findViewById(R.id.fragment_zhuti_list_title);
               holder.fragment_zhuti_list_intro = (TextView) view.findViewById(R.id.fragment_zhuti_list_intro);
               holder.fragment_zhuti_list_desc = (TextView) view.findViewById(R.id.fragment_zhuti_list_desc);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           // Each bind resets the logo and all three texts, so recycled rows carry nothing over.
           ImageLogic.loadImage(list.get(position).logo, holder.fragment_zhuti_list_img);
           holder.fragment_zhuti_list_title.setText(list.get(position).weiba_name);
           holder.fragment_zhuti_list_intro.setText(list.get(position).intro);
           // follower_count and thread_count are passed in that order as format arguments to
           // fragment_zhuti_list_desc, so the placeholders in that string must match their order
           // and types.
           holder.fragment_zhuti_list_desc.setText(mContext.getResources().getString(R.string.fragment_zhuti_list_desc,
                   list.get(position).follower_count, list.get(position).thread_count));

           return view;
      }
      
      static class Holder {  
          public ImageView fragment_zhuti_list_img;
          public TextView fragment_zhuti_list_title;
          public TextView fragment_zhuti_list_intro;
          public TextView fragment_zhuti_list_desc;
      }
}
