/*
 * Base screen that wires the shared footer tab bar and the header search box. A subclass calls
 * footer_group after its layout holds those views, passing its own tab id, and that tab is
 * restyled as active. Checking any tab starts the matching screen and closes the current one
 * without animation, so tab switches replace screens instead of stacking them. Tapping the search
 * box opens the search screen.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtavo.huaclient.R;

/**
 * Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {

	protected RadioGroup footer_group;
	protected TextView header_search;
	protected RadioButton footer_group_home, footer_group_cate,
						  footer_group_type, footer_group_user;
	protected long mExitTime; //首次按下返回键的时间

	/**
	 * @Function Activity页脚页首设定
	 */
	protected void footer_group(final Context context, int footer_group_key) {

		// findViewById returns null when the current layout lacks an id, so setContentView with a
		// layout holding all five views must come first; otherwise the calls below throw.
		footer_group_home = (RadioButton) findViewById(R.id.footer_group_home);
		footer_group_cate = (RadioButton) findViewById(R.id.footer_group_cate);
		footer_group_type = (RadioButton) findViewById(R.id.footer_group_type);
		footer_group_user = (RadioButton) findViewById(R.id.footer_group_user);
		header_search = (TextView) findViewById(R.id.header_search);

		// This only restyles the button (icon and text color) and does not check it, and the
		// listener is attached afterwards, so no navigation fires here. An id outside the four
		// tabs leaves every tab unstyled.
		switch (footer_group_key) {
			case R.id.footer_group_home:
				footer_group_home.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_home_on), null, null);
				footer_group_home.setTextColor(getResources().getColor(R.color.font_on));
				break;
			case R.id.footer_group_cate:
				footer_group_cate.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_cate_on), null, null);
				footer_group_cate.setTextColor(getResources().getColor(R.color.font_on));
				break;
			case R.id.footer_group_type:
				footer_group_type.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_type_on), null, null);
				footer_group_type.setTextColor(getResources().getColor(R.color.font_on));
				break;
			case R.id.footer_group_user:
				footer_group_user.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_user_on), null, null);
				footer_group_user.setTextColor(getResources().getColor(R.color.font_on));
				break;
			default:
				break;
		}
		
		footer_group = (RadioGroup) findViewById(R.id.footer_group);	
		// 绑定侦听器
		footer_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				Intent intent = new Intent();
				// NO_ANIMATION on the new screen, together with overridePendingTransition(0, 0)
				// after finish, removes both the enter and the exit animation.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				switch (checkedId) {
					case R.id.footer_group_home:
						intent.setClass(context, MainActivity.class);
						startActivity(intent);
						break;
					case R.id.footer_group_cate:
						intent.setClass(context, CateActivity.class);
						startActivity(intent);
						break;
					case R.id.footer_group_type:
						intent.setClass(context, TypeActivity.class);
						startActivity(intent);
						break;
					case R.id.footer_group_user:
						intent.setClass(context, UserActivity.class);
						startActivity(intent);
						break;
					default:
						break;
				}
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		//for header_group 绑定侦听器
		header_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, SearchActivity.class);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected void onDestroy() {
        super.onDestroy();
    }
}
