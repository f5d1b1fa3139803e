/*
 * Wires each third-party login button to Frontia authorization for its own platform; a failed
 * authorization shows a centred toast carrying the platform's message.
 */
package com.obtavo.huaclient.view;

import android.app.Activity;
import android.view.View;

import com.baidu.frontia.FrontiaAuthorization;
import com.obtavo.huaclient.R;
import com.torveren.billbean.utils.ToastHelper;

/**
 * 第三方登录: the login box's platform buttons sign in through Baidu Frontia.
 */
public class CommonLoginView {

	private static final int[] BUTTONS = {R.id.fragment_login_baidu, R.id.fragment_login_sina,
			R.id.fragment_login_qzone, R.id.fragment_login_qqweibo, R.id.fragment_login_renren,
			R.id.fragment_login_kaixin};
	private static final String[] PLATFORMS = {"baidu", "sinaweibo", "qzone", "qqweibo", "renren", "kaixin"};

	public void doLogin(final Activity activity, View view) {
		// BUTTONS and PLATFORMS are paired by index, so both arrays must keep the same length and
		// order; the third button, for example, authorizes "qzone".
		for (int i = 0; i < BUTTONS.length; i++) {
			// Copied into a final local so each listener keeps its own platform name.
			final String platform = PLATFORMS[i];
			view.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FrontiaAuthorization.authorize(activity, platform, new FrontiaAuthorization.AuthorizationListener() {
						@Override
						public void onFailure(String platform, String message) {
							ToastHelper.AlertMessageInCenter(activity, "第三方登录失败：" + message);
						}
					});
				}
			});
		}
	}
}
