/*
 * Home screen. On creation it first tries a background login with stored credentials and starts
 * the statistics helper. It then fills seven fixed containers with their section fragments,
 * committing once after all are added. The back key is handled as press-twice-to-leave: the second
 * press within two seconds sends the user to the launcher instead of finishing this activity.
 */
package com.obtavo.huaclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.MainFenleiFragment;
import com.obtavo.huaclient.fragment.MainGuanggaoFragment;
import com.obtavo.huaclient.fragment.MainShengriFragment;
import com.obtavo.huaclient.fragment.MainShijieFragment;
import com.obtavo.huaclient.fragment.MainTuijianFragment;
import com.obtavo.huaclient.fragment.MainWenzhangFragment;
import com.obtavo.huaclient.fragment.MainZhuanquFragment;
import com.obtavo.huaclient.view.BaiduFrontia;
import com.torveren.billbean.controller.UserInfoController;
import com.obtavo.huabean.request.RequestCenter;
import com.torveren.billbean.utils.ToastHelper;

public class MainActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		
		autoLogin();
		statistics();

		findViews();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	@Override
	protected void findViews() {

		super.header_group(this);
		super.footer_group(this, R.id.footer_group_home);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {


	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		initFragmentStack();
		// Each container id gets exactly one fragment, tagged by name; commitFragment follows the
		// last of the seven addFragment calls.
		addFragment(R.id.fragment_mian_guanggao,MainGuanggaoFragment.class, "MainGuanggaoFragment", null);
		addFragment(R.id.fragment_mian_shengri, MainShengriFragment.class,"MainShengriFragment", null);
		addFragment(R.id.fragment_mian_fenlei, MainFenleiFragment.class,"MainFenleiFragment", null);
		addFragment(R.id.fragment_mian_zhuanqu, MainZhuanquFragment.class,"MainZhuanquFragment", null);
		addFragment(R.id.fragment_mian_tuijian, MainTuijianFragment.class,"MainTuijianFragment", null);
		addFragment(R.id.fragment_mian_shiling, MainShijieFragment.class,"MainShilingFragment", null);
		addFragment(R.id.fragment_mian_wenzhang, MainWenzhangFragment.class,"MainWenzhangFragment", null);
		commitFragment();

	}
	
	private void autoLogin(){
		
		String username = UserInfoController.getUserAccount();
		String passwd = UserInfoController.getPasswd();
		// A login is attempted only when both the stored account and password are non-empty, and
		// no result listener is passed.
		if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(passwd)){
			RequestCenter.loginTask(MainActivity.this, username,passwd, null);
		}
	}

	private void statistics() {
		BaiduFrontia baiduFrontia = new BaiduFrontia();
		baiduFrontia.statistics(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the initial down event counts, so holding the key (repeat count above 0) never
			// triggers exit.
			if (event.getAction() == KeyEvent.ACTION_DOWN){
				if (event.getRepeatCount() == 0) {
					// mExitTime holds the last first-press time. A press at 10,000 ms shows the
					// toast; a second press at 11,500 ms is 1,500 ms later, which is not over
					// 2,000, so home is launched.
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						ToastHelper.AlertMessageInBottom(MainActivity.this, "再按一次返回桌面");
						mExitTime = System.currentTimeMillis();
					} else {
						// Launching the home intent backgrounds the app rather than finishing this
						// activity.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						startActivity(intent);

					}
				}
			}
			// Back is always consumed here, so the default finish behaviour never runs.
			return true;
		case KeyEvent.KEYCODE_MENU:

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
