/*
 * Hosts a flower list inside R.id.fragment_container. It chooses the tag-filtered list when the
 * launch extras contain a "tag_name" key, and the plain list otherwise; both fragments are created
 * with null arguments.
 */
package com.obtavo.huaclient.activity;

import android.os.Bundle;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.HuahuiListFragment;
import com.obtavo.huaclient.fragment.HuahuiListFromTagFragment;

/**
 * 花卉列表
 * 
 */
public class HuahuiListActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_huahui_list);
		// Sets up the container before initData calls replaceFragment into it.
		initFragmentStack(R.id.fragment_container);

		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	@Override
	protected void findViews() {
		super.header_group(this);
		super.footer_group(this, 0);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle bundle = this.getIntent().getExtras();
		// Only the presence of the key matters here; its value is not read.
		if (bundle.containsKey("tag_name")){
			replaceFragment(HuahuiListFromTagFragment.class, "HuahuiListFromTagFragment", null);
		}else{
			replaceFragment(HuahuiListFragment.class, "HuahuiListFragment", null);
		}
	}

}
