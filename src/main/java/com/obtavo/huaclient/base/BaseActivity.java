/*
 * Abstract base for the app's activities, adding a public HuaApplication field and logging
 * constants; onCreate only defers to Activity.
 */
package com.obtavo.huaclient.base;

import android.app.Activity;
import android.os.Bundle;

import com.obtavo.huaclient.HuaApplication;

public abstract class BaseActivity extends Activity {
	
    /**
	 * 调试log生命周期
	 */
	private final static boolean LIFECYCLE = AppConfig.LIFECYCLE;

	
	private static String TAG = AppConfig.makeLogTag(BaseActivity.class);
	
	/**
	 * Nothing in this class assigns app, so it stays null unless a subclass sets it.
	 */
	public HuaApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
