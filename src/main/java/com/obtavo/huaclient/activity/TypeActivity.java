/*
 * Shows three list fragments in a swipeable ViewPager under a row of three text tabs, with an
 * image strip that slides beneath the selected tab. Tapping a tab only moves the pager. The
 * pager's page-selected callback then recolours the tabs and animates the strip from the old tab
 * to the new one. The back key is intercepted so that a second press within two seconds opens the
 * home screen instead of closing the activity.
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
import com.obtavo.huaclient.fragment.RijiListFragment;
import com.obtavo.huaclient.fragment.WenzhangListFragment;
import com.obtavo.huaclient.fragment.ZhutiListFragment;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型切换
 */
public class TypeActivity extends BaseFragmentActivity 
{
		private Context context;

	    private ViewPager viewPager;
	    
	    private TextView type_tab_wenzhang;
	    private TextView type_tab_riji;
	    private TextView type_tab_zhuti;
	    
	    /**
	     * Pager pages in order. Position i is page i, title tabstr[i] and the tab given
	     * TabOnClickListener(i), so all three orders must stay in step.
	     */
	    private List<Fragment> views;
	    private String[] tabstr = {"文章","日记","主题"};
	    
	    private ImageView anim_tab_img;
	    /**
	     * Pixel gap from the screen's left edge to the indicator image, set once by initGuideLine.
	     */
	    private int anim_offset=0;
	    /**
	     * Tab index the indicator currently rests on. onPageSelected animates from here and then
	     * overwrites it.
	     */
	    private int anim_currIndex=0;
	    private int anim_imgWidth;
		
	    @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_type); 
			this.context = this;
			
			// initGuideLine needs the tab views from findViews. It must also finish before
			// initData, because the page listener built there copies anim_offset and anim_imgWidth
			// when it is created.
			this.findViews();
			this.initGuideLine();
			this.initViews(savedInstanceState);
			this.initData(savedInstanceState);
			
		}

		@Override
		protected void findViews() 
		{
			super.header_group(this);
			super.footer_group(this,R.id.footer_group_type);
			super.header_setting(getResources().getString(R.string.footer_group_type));
			
			this.type_tab_wenzhang = (TextView)this.findViewById(R.id.type_tab_wenzhang);
			this.type_tab_riji     = (TextView)this.findViewById(R.id.type_tab_riji);
			this.type_tab_zhuti    = (TextView)this.findViewById(R.id.type_tab_zhuti);
		}

		@Override
		protected void initViews(Bundle savedInstanceState) 
		{
			this.type_tab_wenzhang.setOnClickListener(new TabOnClickListener(0));
	        this.type_tab_riji.setOnClickListener(new TabOnClickListener(1));
	        this.type_tab_zhuti.setOnClickListener(new TabOnClickListener(2));
		}

		@Override
		protected void initData(Bundle savedInstanceState) 
		{
			 this.initViewPager();
		}
		
	    /**
	     * 重置ViewPager
	     */
		private void initViewPager()
	    {
	        this.viewPager = (ViewPager) this.findViewById(R.id.type_viewpager);
	        
	        this.views = new ArrayList<Fragment>();
	        Fragment wenzhangListFragment = new WenzhangListFragment();
	        this.views.add(wenzhangListFragment);
	        Fragment rijiListFragment = new RijiListFragment();
	        this.views.add(rijiListFragment);
	        Fragment zhutiListFragment = new ZhutiListFragment();
	        this.views.add(zhutiListFragment);
	        
	        this.viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views,this.tabstr));
	        // The starting page is set before the listener is attached, so no page-selected
	        // callback fires for page 0. The starting highlight comes from initGuideLine instead.
	        this.viewPager.setCurrentItem(0);
	        this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    }
	    
	    /**
	     * 初始化动画
	     */
	    private void initGuideLine()
	    {
	    	// Highlights the first tab by hand to match page 0, where the pager starts.
	    	this.type_tab_wenzhang.setBackgroundColor(this.getResources().getColor(R.color.background));
	    	this.type_tab_wenzhang.setTextColor(this.getResources().getColor(R.color.main));
	    	
	    	this.anim_tab_img = (ImageView) this.findViewById(R.id.anim_tab_img);
	    	// The indicator width is the pixel width of the common_line bitmap, which is decoded
	    	// here only to measure it.
	    	this.anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
	        DisplayMetrics displayMetrics = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        int screenW = displayMetrics.widthPixels;
	        //fragment数量为3个
	        this.anim_offset = (screenW/3 - this.anim_imgWidth ) / 1;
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
	    	 * Set once when the listener is constructed, from the values initGuideLine stored. It
	    	 * is the distance moved per tab: 300 + 60 = 360 px in the example above.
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
	            // The positions are relative to where the matrix drew the image. Going from tab 0
	            // to tab 2 with leng 360 slides from 0 to 720 px over 300 ms.
	            Animation animation = new TranslateAnimation(leng*anim_currIndex,leng*index, 0, 0);
	            anim_currIndex = index;
	            // Keeps the image at the end position once the animation ends; the view's own
	            // layout never moves.
	            animation.setFillAfter(true);
	            animation.setDuration(300);
	            anim_tab_img.startAnimation(animation);
	            //TAB恢复原始状态
	            type_tab_wenzhang.setBackgroundColor(getResources().getColor(R.color.back_tab));
	        	type_tab_wenzhang.setTextColor(getResources().getColor(R.color.gray));
	        	type_tab_riji.setBackgroundColor(getResources().getColor(R.color.back_tab));
	        	type_tab_riji.setTextColor(getResources().getColor(R.color.gray));
	        	type_tab_zhuti.setBackgroundColor(getResources().getColor(R.color.back_tab));
	        	type_tab_zhuti.setTextColor(getResources().getColor(R.color.gray));
	            // After all tabs are reset to grey, only the selected one is highlighted. An index
	            // outside 0-2 leaves all three grey.
	            switch (index) 
	            {
	                case 0:
	                	type_tab_wenzhang.setBackgroundColor(getResources().getColor(R.color.background));
	                	type_tab_wenzhang.setTextColor(getResources().getColor(R.color.main));
	                    break;
	                case 1:
	                	type_tab_riji.setBackgroundColor(getResources().getColor(R.color.background));
	                	type_tab_riji.setTextColor(getResources().getColor(R.color.main));
	                    break;
	                case 2:
	                	type_tab_zhuti.setBackgroundColor(getResources().getColor(R.color.background));
	                	type_tab_zhuti.setTextColor(getResources().getColor(R.color.main));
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
	            // The pager reports onPageSelected only when the page actually changes, so tapping
	            // the tab already shown does nothing.
	            viewPager.setCurrentItem(index);
	        }
	    };
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
	        switch (keyCode) 
	        {  
	            // Returns false without calling super, so this activity's default handling of the
	            // menu key is skipped.
	            case KeyEvent.KEYCODE_MENU: //监控/拦截菜单键
	                  return false;
	                  
	            case KeyEvent.KEYCODE_BACK: //监控/拦截/屏蔽返回键
	            	// Only the first down event of a press counts. Repeats and up events still
	            	// reach return true below and are swallowed.
	            	if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) 
	            	{  
	    	            // mExitTime is inherited rather than declared here. A press at 10000 ms
	    	            // after one at 9000 ms (1000 ms apart) goes to the else branch; a press
	    	            // more than 2000 ms after the last one shows the hint and records its
	    	            // time.
	    	            if ((System.currentTimeMillis() - mExitTime) > 2000) 
	    	            {  
	    	            	ToastHelper.AlertMessageInBottom(this,"再按一次返回桌面");
	    	                mExitTime = System.currentTimeMillis();  
	    	            } 
	    	            else 
	    	            {  
	    	            	// Brings up the home screen instead of finishing, so this activity
	    	            	// stays alive in its task.
	    	            	Intent intent = new Intent(Intent.ACTION_MAIN);
	    	            	intent.addCategory(Intent.CATEGORY_HOME);
	    	            	startActivity(intent);
	    	            }
	    	        }
	            	  // Every back event ends here, so super never sees it and the back key never
	            	  // closes this activity.
	            	  return true;
	            	  
	            default:
	                  return super.onKeyDown(keyCode, event);
	         }
	    }
}
