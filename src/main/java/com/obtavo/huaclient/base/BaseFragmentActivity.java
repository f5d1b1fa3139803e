/*
 * Wires the shared header's back and search buttons and manages fragments in two ways. The first
 * is a batched transaction: initFragmentStack(), then any number of addFragment calls, then
 * commitFragment. The second is replaceFragment, which swaps the fragment in a container chosen
 * earlier with initFragmentStack(int). onBack finishes the activity unless a subclass overrides
 * it.
 */
package com.obtavo.huaclient.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.BaseActivity;
import com.obtavo.huaclient.activity.SearchActivity;

/**
 * Base of every screen: the shared header, the footer (from BaseActivity) and a fragment stack.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

	protected String TAG = AppConfig.makeLogTag(getClass());

	/**
	 * Set only by initFragmentStack(); addFragment and commitFragment fail with a
	 * NullPointerException if it was never called. A transaction commits once, so another batch
	 * needs another initFragmentStack() first.
	 */
	private FragmentTransaction mTransaction;
	/**
	 * Stays 0 until initFragmentStack(int) is called, which must happen before replaceFragment.
	 */
	private int mContainerId;

	protected abstract void findViews();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * @Function 页首设定: back goes to onBack(), search opens SearchActivity.
	 */
	protected void header_group(final Context context) {
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		// The intent is built from the context passed in, not from this activity.
		findViewById(R.id.header_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SearchActivity.class);
				startActivity(intent);
			}
		});
	}

	protected void header_setting(String title) {
		((TextView) findViewById(R.id.header_title)).setText(title);
	}

	/**
	 * The title of a sub-screen, whose back button is shown and goes to onBack().
	 */
	public void header_setting(String title, Context context) {
		header_setting(title);
		View header_back = findViewById(R.id.header_back);
		// The back button is made visible here because a sub-screen needs it.
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}

	public void onBack() {
		finish();
	}

	/**
	 * Starts one transaction for addFragment; commitFragment commits it.
	 */
	protected void initFragmentStack() {
		mTransaction = getSupportFragmentManager().beginTransaction();
	}

	/**
	 * The container that replaceFragment fills.
	 */
	protected void initFragmentStack(int containerId) {
		mContainerId = containerId;
	}

	protected void addFragment(int containerId, Class<? extends Fragment> cls, String tag, Bundle args) {
		// Fragment.instantiate creates the fragment through its no-argument constructor and
		// attaches args as its arguments.
		mTransaction.add(containerId, Fragment.instantiate(this, cls.getName(), args), tag);
	}

	protected void commitFragment() {
		mTransaction.commit();
	}

	public void replaceFragment(Class<? extends Fragment> cls, String tag, Bundle args) {
		// Each call builds, and commits at once, its own transaction, which removes whatever
		// fragment the container holds and adds the new one.
		getSupportFragmentManager().beginTransaction()
				.replace(mContainerId, Fragment.instantiate(this, cls.getName(), args), tag)
				.commit();
	}
}
