/*
 * Fills a ListView with rows built from a list of RijiBean items, reusing each row's child views
 * through a Holder stored as the view's tag. The adapter keeps the caller's ArrayList by
 * reference, so items appended through addLast or by the caller appear once the list is redrawn;
 * the adapter itself never calls notifyDataSetChanged. getView inflates the row layout only when
 * no recycled view is passed in, then copies the text fields and loads the avatar and the optional
 * cover image for the given position.
 */
package com.obtavo.huaclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huabean.response.bean.RijiBean;
import com.obtavo.huaclient.R;
import com.torveren.billcore.image.ImageLogic;

import java.util.ArrayList;

public class RijiListAdapter extends BaseAdapter {

      private LayoutInflater mLayoutInflater;
	  /**
	   * Holds the constructor's list itself rather than a copy; may be null, in which case
	   * getCount reports zero rows.
	   */
	  private ArrayList<RijiBean> list;

	  public RijiListAdapter(Context context,ArrayList<RijiBean> list) {
		  this.list = list;
	      mLayoutInflater = LayoutInflater.from(context);
	  }
      
      @Override
      public int getCount() {
           return list != null?list.size() : 0;
      }
      
      /**
       * Needs a non-null list, and does not notify the ListView, so the caller must trigger a
       * refresh for the new row to appear.
       */
      public void addLast(RijiBean item) {
    	  list.add(item);
      }

      @Override
      public Object getItem(int position) {
           return list != null?list.get(position) : null;
      }

      @Override
      public long getItemId(int position) {
           // The position doubles as the id, so an item's id changes whenever items before it are
           // inserted or removed.
           return list != null?position : 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
    	  Holder holder = null;
           View view = convertView;
           // Inflate and look up child views only for a fresh row; a recycled row reuses the
           // Holder from its tag, so every field below must be set on every call or it would show
           // the previous item's data.
           if(convertView == null) {
        	   holder = new Holder();
               view = mLayoutInflater.inflate(R.layout.fragment_riji_list_item, null);
               holder.fragment_riji_list_user_img = (ImageView) view.findViewById(R.id.fragment_riji_list_user_img);
               holder.fragment_riji_list_cover = (ImageView) view.findViewById(R.id.fragment_riji_list_cover);
               holder.fragment_riji_list_title = (TextView) view.findViewById(R.id.fragment_riji_list_title);
               holder.fragment_riji_list_cate = (TextView) view.findViewById(R.id.fragment_riji_list_cate);
               holder.fragment_riji_list_content = (TextView) view.findViewById(R.id.fragment_riji_list_content);
               holder.fragment_riji_list_ctime = (TextView) view.findViewById(R.id.fragment_riji_list_ctime);
               holder.fragment_riji_list_read_text = (TextView) view.findViewById(R.id.fragment_riji_list_read_text);
               holder.fragment_riji_list_notice_text = (TextView) view.findViewById(R.id.fragment_riji_list_notice_text);
               view.setTag(holder);
           } else {
               holder = (Holder) view.getTag();
           }

           holder.fragment_riji_list_title.setText(list.get(position).title);
           holder.fragment_riji_list_cate.setText("#"+list.get(position).category_title);
           holder.fragment_riji_list_content.setText(list.get(position).content);
           holder.fragment_riji_list_ctime.setText(list.get(position).ctime);
           holder.fragment_riji_list_read_text.setText(list.get(position).readcount);
           holder.fragment_riji_list_notice_text.setText(list.get(position).commentcount);
           // The avatar goes through loadRundImage, while the cover below uses loadImage.
           ImageLogic.loadRundImage(list.get(position).user_avatar, holder.fragment_riji_list_user_img);
           // Only a non-empty cover value makes the cover visible and loads it; otherwise the view
           // is set to GONE so it also takes no space in the row.
           if(!list.get(position).cover.equals("")){
        	   holder.fragment_riji_list_cover.setVisibility(View.VISIBLE);
               ImageLogic.loadImage(list.get(position).cover, holder.fragment_riji_list_cover);
           } else {
               // recycled rows must not keep the previous item's cover
               holder.fragment_riji_list_cover.setVisibility(View.GONE);
           }

           return view;
      }
      
      /**
       * Caches the eight child views found once per inflated row, so rebinding a recycled row
       * needs no further findViewById lookups.
       */
      static class Holder {  
          public ImageView fragment_riji_list_user_img;
          public ImageView fragment_riji_list_cover;
          public TextView fragment_riji_list_title;
          public TextView fragment_riji_list_cate;
          public TextView fragment_riji_list_content;
          public TextView fragment_riji_list_ctime;
          public TextView fragment_riji_list_read_text;
          public TextView fragment_riji_list_notice_text;
      }
      
      
}
