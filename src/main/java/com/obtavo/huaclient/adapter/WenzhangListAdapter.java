/*
 * Fills a ListView with article-style rows from a list of WenzhangBean items, recycling row views
 * through a Holder kept in each view's tag. The adapter holds the caller's ArrayList by reference;
 * addLast appends to it but leaves refreshing the ListView to the caller. getView inflates
 * fragment_wenzhang_list_item only for fresh rows, then loads the topic image and fills the title,
 * source tag, content, author and time line, and the read and reply counts.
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

public class WenzhangListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  /**
	   * Shared with the caller, not copied; a null list makes getCount return zero.
	   */
	  private ArrayList<WenzhangBean> list;

	  public WenzhangListAdapter(Context context,ArrayList<WenzhangBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }
      
      /**
       * Requires a non-null list and does not notify the view; call notifyDataSetChanged
       * afterwards.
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
           // Position-based ids change when earlier items are inserted or removed.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // Only a fresh row is inflated and searched for child views; a recycled row takes its
           // Holder from the tag, so every field below is rewritten on each call.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_wenzhang_list_item, null);
               holder.wenzhang_list_img = (ImageView) view.findViewById(R.id.wenzhang_list_img);
               
               holder.wenzhang_list_title = (TextView) view.findViewById(R.id.wenzhang_list_title);
               holder.wenzhang_list_from = (TextView) view.findViewById(R.id.wenzhang_list_from);
               holder.wenzhang_list_desc = (TextView) view.findViewById(R.id.wenzhang_list_desc);
               holder.wenzhang_list_post = (TextView) view.findViewById(R.id.wenzhang_list_post);
               holder.wenzhang_list_read_text = (TextView) view.findViewById(R.id.wenzhang_list_read_text);
               holder.wenzhang_list_notice_text = (TextView) view.findViewById(R.id.wenzhang_list_notice_text);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           ImageLogic.loadImage(list.get(position).topic, holder.wenzhang_list_img);
           holder.wenzhang_list_title.setText(list.get(position).title);
           // Prefixes the item's weiba_name with "#", e.g. a name "abc" shows as "#abc".
           holder.wenzhang_list_from.setText("#"+list.get(position).weiba_name);
           holder.wenzhang_list_desc.setText(list.get(position).content);
           // Joins username and post_time with a single space, e.g. "lee" and "10:05" give "lee
           // 10:05".
           holder.wenzhang_list_post.setText(list.get(position).username+" "+list.get(position).post_time);
           holder.wenzhang_list_read_text.setText(list.get(position).read_count);
           holder.wenzhang_list_notice_text.setText(list.get(position).reply_count);

           return view;
      }
      
      /**
       * Keeps the seven child views of one row, found once when the row is inflated.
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
