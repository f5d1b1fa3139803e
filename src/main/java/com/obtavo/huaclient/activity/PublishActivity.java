/*
 * Shows the publishing screen. The header is titled from user_addriji, its search icon is hidden,
 * and a post label is shown in its place. The body is a PublishFragment placed in
 * fragment_container through the base class's fragment stack.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.PublishFragment;

public class PublishActivity extends BaseFragmentActivity {

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		// This is kept so the anonymous click listener below can build its Intent and read
		// resources from this activity.
		context = this;
		// This must run before initData, which calls replaceFragment.
		initFragmentStack(R.id.fragment_container);
		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);
	}

	protected void findViews() {
		super.header_setting(getResources().getString(R.string.user_addriji), context);
		ImageView header_search = (ImageView) findViewById(R.id.header_search);
		header_search.setVisibility(View.GONE);
		TextView header_post = (TextView) findViewById(R.id.header_post);
		header_post.setText(getResources().getString(R.string.wenzhang_list_post));
		header_post.setVisibility(View.VISIBLE);
		
		// Each tap starts a new PublishActivity on top of this one rather than reusing the current
		// instance.
		header_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, PublishActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	protected void initData(Bundle savedInstanceState) {
		replaceFragment(PublishFragment.class, "PublishFragment", null);
	}
}
