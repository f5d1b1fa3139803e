/*
 * Shows two fragments in a swipeable ViewPager under two text tabs, with an image strip that
 * slides beneath the selected tab. Tab taps move the pager, and the pager's page-selected callback
 * then recolours both tabs and animates the strip from the previous tab to the new one. The back
 * key is intercepted so that a second press within two seconds opens the home screen instead of
 * closing the activity.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.adapter.MyPagerAdapter;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.ShizheListFragment;
import com.obtavo.huaclient.fragment.WodeFragment;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户首页
 */
public class UserActivity extends BaseFragmentActivity 
{
		private Context context;

	    private ViewPager viewPager;
	    
	    private TextView user_tab_shizhe;
	    private TextView user_tab_wode;
	    
	    /**
	     * Position i is page i, title tabstr[i] and the tab given TabOnClickListener(i), so these
	     * orders must match.
	     */
	    private List<Fragment> views;
	    private String[] tabstr = {"护花使者","我的花园"};
	    
	    private ImageView anim_tab_img;
	    private int anim_offset=0;
	    /**
	     * Tab index the indicator sits under. onPageSelected starts its slide from here and then
	     * updates it.
	     */
	    private int anim_currIndex=0;
	    private int anim_imgWidth;
		
	    @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_user); 
			this.context = this;
			
			// initGuideLine needs the tabs found by findViews. It must also run before initData,
			// whose page listener copies the indicator sizes once, when it is created.
			this.findViews();
			this.initGuideLine();
			this.initViews(savedInstanceState);
			this.initData(savedInstanceState);
			
		}

		@Override
		protected void findViews() 
		{
			super.header_group(this);
			super.footer_group(this,R.id.footer_group_user);
			super.header_setting(getResources().getString(R.string.footer_group_user));
			
			this.user_tab_shizhe = (TextView) this.findViewById(R.id.user_tab_shizhe);
			this.user_tab_wode   = (TextView) this.findViewById(R.id.user_tab_wode);
		}

		@Override
		protected void initViews(Bundle savedInstanceState) 
		{
			this.user_tab_shizhe.setOnClickListener(new TabOnClickListener(0));
	        this.user_tab_wode.setOnClickListener(new TabOnClickListener(1));
		}

		@Override
		protected void initData(Bundle savedInstanceState) 
		{
			 this.InitViewPager();
		}
		
	    /**
	     * 重置ViewPager
	     */
		private void InitViewPager()
	    {
	        this.viewPager = (ViewPager) this.findViewById(R.id.user_viewpager);
	        
	        this.views = new ArrayList<Fragment>();
	        Fragment shizheListFragment = new ShizheListFragment();
	        this.views.add(shizheListFragment);
	        Fragment wodeFragment = new WodeFragment();
	        this.views.add(wodeFragment);
	        
	        this.viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views,this.tabstr));
	        // Page 0 is selected before the listener is attached, so no callback fires for it.
	        // initGuideLine supplies the starting highlight instead.
	        this.viewPager.setCurrentItem(0);
	        this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    }
	    
	    /**
	     * 初始化动画
	     */
	    private void initGuideLine()
	    {
	    	// Styles the first tab by hand, matching the pager's starting page 0.
	    	this.user_tab_shizhe.setBackgroundColor(this.getResources().getColor(R.color.background));
	    	this.user_tab_shizhe.setTextColor(this.getResources().getColor(R.color.main));
	    	
	    	this.anim_tab_img = (ImageView) this.findViewById(R.id.anim_tab_img);
	    	// The indicator width comes from decoding the common_line bitmap just to read its
	    	// pixel width.
	    	this.anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
	        DisplayMetrics displayMetrics = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        int screenW = displayMetrics.widthPixels;
	        //固定数量为2个
	        this.anim_offset = (screenW/2 - this.anim_imgWidth ) / 1;
	        Matrix matrix = new Matrix();  
	        matrix.postTranslate(this.anim_offset, 0);  
	        this.anim_tab_img.setImageMatrix(matrix);
	    }

	    /**
	     * 指引页更改事件监听器
	     */
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	    {
	    	/**
	    	 * Fixed when the listener is built, from the values initGuideLine set. It is the
	    	 * per-tab slide distance: 480 + 60 = 540 px in the example above.
	    	 */
	    	int leng = anim_offset + anim_imgWidth;
	    	
	        @Override
	        public void onPageScrollStateChanged(int arg0) 
	        {

	        }
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) 
	        {

	        }
	        @Override
	        public void onPageSelected(int index) 
	        {
	            // Moving from tab 0 to tab 1 with leng 540 slides from 0 to 540 px, relative to
	            // the matrix position, over 300 ms.
	            Animation animation = new TranslateAnimation(leng*anim_currIndex,leng*index, 0, 0);
	            anim_currIndex = index;
	            // Without fill-after, the image would jump back to its start once the animation
	            // ended.
	            animation.setFillAfter(true);
	            animation.setDuration(300);
	            anim_tab_img.startAnimation(animation);
	            //TAB恢复原始状态
	            user_tab_shizhe.setBackgroundColor(getResources().getColor(R.color.back_tab));
	        	user_tab_shizhe.setTextColor(getResources().getColor(R.color.gray));
	        	user_tab_wode.setBackgroundColor(getResources().getColor(R.color.back_tab));
	        	user_tab_wode.setTextColor(getResources().getColor(R.color.gray));
	            // Both tabs are greyed first, then only the selected one is highlighted. Any other
	            // index leaves both grey.
	            switch (index) 
	            {
	                case 0:
	                	user_tab_shizhe.setBackgroundColor(getResources().getColor(R.color.background));
	                	user_tab_shizhe.setTextColor(getResources().getColor(R.color.main));
	                    break;
	                case 1:
	                	user_tab_wode.setBackgroundColor(getResources().getColor(R.color.background));
	                	user_tab_wode.setTextColor(getResources().getColor(R.color.main));
	                    break;
	            }
	        }
	    }
	    
	    /**
	     * 定义TAB按钮监听器
	     */
	    private class TabOnClickListener implements View.OnClickListener 
	    {
	        private int index=0;
	        public TabOnClickListener(int i) 
	        {
	            index=i;
	        }
	        public void onClick(View v) 
	        {
	            // onPageSelected fires only when the page changes, so tapping the tab already
	            // shown has no effect.
	            viewPager.setCurrentItem(index);
	        }
	    };
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
	        switch (keyCode) 
	        {  
	            case KeyEvent.KEYCODE_MENU: //监控/拦截菜单键
	                  // Returns false without calling super, which skips the default menu-key
	                  // handling.
	                  return false;
	                  
	            case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键
	            	// Only the first down event of a press is counted. Repeats and up events fall
	            	// through to return true and are swallowed.
	            	if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) 
	            	{  
	    	            // mExitTime is inherited, not declared here. Two presses 1500 ms apart
	    	            // open the home screen; a gap over 2000 ms shows the hint again and
	    	            // records the new time.
	    	            if ((System.currentTimeMillis() - mExitTime) > 2000) 
	    	            {  
	    	            	ToastHelper.AlertMessageInBottom(this,"再按一次返回桌面");
	    	                mExitTime = System.currentTimeMillis();  
	    	            } 
	    	            else 
	    	            {  
	    	            	// Opens the home screen rather than finishing, leaving this activity
	    	            	// in its task.
	    	            	Intent intent = new Intent(Intent.ACTION_MAIN);
	    	            	intent.addCategory(Intent.CATEGORY_HOME);
	    	            	startActivity(intent);
	    	            }
	    	        }
	            	  // All back events are consumed here, so the back key never reaches super and
	            	  // never closes this activity.
	            	  return true;
	            	  
	            default:
	                  return super.onKeyDown(keyCode, event);
	         }
	    }
}
