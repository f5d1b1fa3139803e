/*
 * Declares the setup hooks and the up-navigation target that each fragment supplies; TAG is built
 * from getClass(), so log lines name the concrete subclass rather than this base.
 */
package com.obtavo.huaclient.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of every fragment; subclasses call findViews, initViews and initData from onViewCreated.
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = AppConfig.makeLogTag(getClass());

	protected abstract void findViews(View view);

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * The fragment that "up" leads to, or null for none.
	 */
	protected abstract FragmentInfo getNavigtionUpToFragment();
}
