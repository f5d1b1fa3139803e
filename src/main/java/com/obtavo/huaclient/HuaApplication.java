/*
 * Sets up process-wide state once, when the platform creates the application before any activity
 * exists. It publishes the application context to GlobalConfig, initializes the CoreConfig
 * singleton, creates a fresh activity list and configures the ImageLoader singleton that screens
 * use for images. Images fall back to the launcher icon for a missing URI or a failed load, and
 * are cached in memory and on disk.
 */
package com.obtavo.huaclient;

import android.app.Activity;

import com.baidu.frontia.FrontiaApplication;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billcore.CoreConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Name HuaApplication
 * @Function 全局变量管理模块
 * 
 */
public class HuaApplication extends FrontiaApplication {

	public static final String TAG = "HuaApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		initApp();
	}

	private void initApp(){

		//初始化全局Context
		GlobalConfig.mGlobalContext = getApplicationContext();
		CoreConfig.getInstance().init(getApplicationContext());

		//初始化全局ActivityManager
		activityManager = new ArrayList<Activity>();
		
		//定义图片配置信息
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.defaultDisplayImageOptions(defaultOptions)
		.discCacheSize(50 * 1024 * 1024)   //缓冲大小
		.discCacheFileCount(100)        //缓冲文件数目
		.writeDebugLogs()
		.build();
		//初始化这个配置
		ImageLoader.getInstance().init(config);
		
	}

	/**
	 * Empties the list only; the null check covers a call made before onCreate has created it.
	 */
	public void clear() {
		if (activityManager != null)
			activityManager.clear();
	}
	
	public List<Activity> activityManager;
}
