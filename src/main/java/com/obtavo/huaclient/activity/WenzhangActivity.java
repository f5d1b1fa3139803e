/*
 * Shows a single WenzhangFragment in R.id.fragment_container. The header title comes from the
 * weiba_name extra, and the whole extras bundle is handed to the fragment.
 */
package com.obtavo.huaclient.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.WenzhangFragment;

/**
 * 文章内容页
 */
public class WenzhangActivity extends BaseFragmentActivity 
{
     private String weiba_id;
     private String weiba_name;
     private Bundle bundle;
     
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhang); 
		this.initFragmentStack(R.id.fragment_container);
				
		// Extras must be read before findViews, because the header title is weiba_name. Without
		// extras, the title stays null.
		this.getIntentParams();
		this.findViews();
		this.initViews(savedInstanceState);
	    this.initData(savedInstanceState);
				
		}
			
	    /**
		 * 参数获取
		 */
		private void getIntentParams()
		{
			Intent intent = getIntent();
		    this.bundle   = intent.getExtras();

		    if(bundle!=null)
		    {
		        this.weiba_id   = bundle.getString("weiba_id");
		        this.weiba_name = bundle.getString("weiba_name");
		    }
		}
		
		@Override
		protected void findViews() 
		{
			super.header_group(this);
			super.header_setting(this.weiba_name,this);
			super.footer_group(this,0);
		}
		
		@Override
		protected void initViews(Bundle savedInstanceState) 
		{

		}

		@Override
		protected void initData(Bundle savedInstanceState) 
		{
		    // Passes the same bundle getIntentParams read, which may be null. The fragment
		    // therefore gets weiba_id, weiba_name and any other extras.
		    this.replaceFragment(WenzhangFragment.class,"WenzhangFragment",this.bundle);
		}
		
	
}
