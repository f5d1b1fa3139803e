/*
 * Application subclass whose onCreate adds nothing beyond the platform default.
 */
package com.obtavo.huaclient;

import android.app.Application;

public class HuaActivity extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
