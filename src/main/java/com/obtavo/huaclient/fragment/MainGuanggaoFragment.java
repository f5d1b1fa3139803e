/*
 * Provides the home-screen banner fragment, whose view is inflated once and then reused. Its setup
 * hooks are empty and are never called, and it declares no up-navigation target.
 */
package com.obtavo.huaclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;

/**
 * 首页广告位. Ads are not served, so the banner is a placeholder.
 */
public class MainGuanggaoFragment extends BaseFragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is created again.
		if (mView == null) {
			mView = View.inflate(getActivity(), R.layout.fragment_main_guanggao, null);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			// A view can have only one parent, so the cached view is detached from its earlier
			// parent before it is returned to be attached again.
			parent.removeAllViewsInLayout();
		}
		return mView;
	}

	@Override
	protected void findViews(View view) {
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
}
