/*
 * Shows the picture list screen. onCreate sets the layout, points the base class's fragment stack
 * at fragment_container, adds the shared header and a footer (argument 0), and then places a
 * PicListFragment in that container.
 */
package com.obtavo.huaclient.activity;

import android.os.Bundle;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.PicListFragment;

public class PicListActivity extends BaseFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_piclist);
		// This runs before initData, which calls replaceFragment for this container.
		initFragmentStack(R.id.fragment_container);
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
		
	}

	protected void findViews() {
		super.header_group(this);
		super.footer_group(this, 0);
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	protected void initData(Bundle savedInstanceState) {
		replaceFragment(PicListFragment.class, "PicListFragment", null);
	}
}
