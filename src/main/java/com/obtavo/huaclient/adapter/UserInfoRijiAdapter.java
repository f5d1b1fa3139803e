/*
 * Fills a ListView with rows for a list of WenzhangBean items using the
 * fragment_userinfo_riji_item layout, with the same view-holder recycling as the other list
 * adapters. The caller's ArrayList is kept by reference, and addLast appends to it without
 * notifying the view. Each getView call loads an image from the item's topic and fills the post
 * time, content, read count and reply count.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.WenzhangBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class UserInfoRijiAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  /**
	   * Shared with the caller rather than copied; may be null, in which case getCount returns
	   * zero.
	   */
	  private ArrayList<WenzhangBean> list;

	  public UserInfoRijiAdapter(Context context,ArrayList<WenzhangBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }
      
      /**
       * Needs a non-null list; the caller must call notifyDataSetChanged afterwards for the new
       * row to show.
       */
      public void addLast(WenzhangBean item) {
    	  list.add(item);
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // The position is used as the id, so ids are not stable across insertions.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // Child views are looked up once per inflated row and kept in the Holder tag; recycled
           // rows skip the lookups.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_userinfo_riji_item, null);
               holder.userinfo_riji_img = (ImageView) view.findViewById(R.id.userinfo_riji_img);
               holder.userinfo_riji_date = (TextView) view.findViewById(R.id.userinfo_riji_date);
               holder.userinfo_riji_cont = (TextView) view.findViewById(R.id.userinfo_riji_cont);
               holder.userinfo_riji_read = (TextView) view.findViewById(R.id.userinfo_riji_read);
               holder.userinfo_riji_notice = (TextView) view.findViewById(R.id.userinfo_riji_notice);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }
           
           // Reloaded on every bind, so a recycled row's ImageView is pointed at the new item's
           // topic instead of keeping the old picture.
           ImageLogic.loadImage(list.get(position).topic, holder.userinfo_riji_img);
           holder.userinfo_riji_date.setText(list.get(position).post_time);
           holder.userinfo_riji_cont.setText(list.get(position).content);
           holder.userinfo_riji_read.setText(list.get(position).read_count);
           holder.userinfo_riji_notice.setText(list.get(position).reply_count);

           return view;
      }
      
      /**
       * Caches the five child views of one row so that rebinding avoids repeated findViewById
       * calls.
       */
      static class Holder {  
          public ImageView userinfo_riji_img;
          public TextView userinfo_riji_date;
          public TextView userinfo_riji_cont;
          public TextView userinfo_riji_read;
          public TextView userinfo_riji_notice;
      }
      
      
}
