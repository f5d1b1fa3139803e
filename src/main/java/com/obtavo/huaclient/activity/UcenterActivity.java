/*
 * Hosts either the login or the registration fragment in R.id.fragment_container, chosen from the
 * action_from extra, and only when no user is logged in.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.LoginFragment;
import com.obtavo.huaclient.fragment.RegisterFragment;
import com.torveren.billbean.controller.UserInfoController;

/**
 * 用户中心
 */
public class UcenterActivity extends BaseFragmentActivity
{
	   
	private Context context;
	private Bundle  bundle;
	private int     action_from;
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ucenter);
		// The fragment container is set up before initData places any fragment into it.
		this.initFragmentStack(R.id.fragment_container);
		
		this.context = this;
		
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
        	// getInt gives 0 for a missing key, and 0 falls to the login branch in initData.
        	this.action_from = bundle.getInt("action_from");
        }
	}

	@Override
	protected void findViews() 
	{
		super.header_group(context);
		super.footer_group(context,0);
		super.header_setting(getResources().getString(R.string.ucenter_title),context);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) 
	{
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) 
	{
		if(!UserInfoController.isLogin())
		{
			// 4001 places no fragment, 4002 opens registration, and any other value, including 0,
			// opens login. The whole extras bundle goes to the fragment. A logged-in user gets no
			// fragment at all.
			switch(this.action_from)
			{
				case 4001:
				     break;
				    
				case 4002:
					 this.replaceFragment(RegisterFragment.class, "RegisterFragment",this.bundle);
					 break;
				    
				default:
					
				     this.replaceFragment(LoginFragment.class,"LoginFragment",this.bundle);
				     break;
			}
		}
	}
	
	@Override
	public void onBack() 
	{
		Log.i(TAG,"Ucenter = null");
		// Logs through the inherited TAG and then finishes this activity.
		this.finish();
	}

	
}
