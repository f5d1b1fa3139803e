/*
 * Shows three fragments in a ViewPager under three text tabs with a sliding indicator image, and
 * opens on the tab chosen by the action_from extra. All tab restyling and indicator movement live
 * in pageSelectedAction. Both the page listener and the pager setup call it, so the starting tab
 * is styled exactly as a later swipe would style it. Tab taps only move the pager.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.adapter.MyPagerAdapter;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.UserInfoRijiFragment;
import com.obtavo.huaclient.fragment.UserInfoShoucangFragment;
import com.obtavo.huaclient.fragment.UserInfoXihuanFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息中心首页
 */
public class UserInfoActivity extends BaseFragmentActivity 
{
	    /**
	     * Stays 0 when there are no extras, which opens the first tab.
	     */
	    private int action_from;  //来自用户点击行为

		private Context context;
		private Bundle  bundle;
		
	    private ViewPager viewPager;
	    
	    private TextView userinfo_tab_riji;
	    private TextView userinfo_tab_shoucang;
	    private TextView userinfo_tab_xihuan;
	    
	    private List<Fragment> views;
	    private String[] tabstr = {"日记","收藏","喜欢"};
	    
	    private ImageView anim_tab_img;
	    private int anim_offset=0;
	    /**
	     * Tab index the indicator sits under. pageSelectedAction animates from it and then
	     * replaces it.
	     */
	    private int anim_currIndex=0;
	    private int anim_imgWidth;
		
	    @Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_userinfo); 
			this.context = this;
			
			// getIntentParams must run before initData so action_from can choose the opening tab.
			// initGuideLine must also set the indicator fields before that.
			this.getIntentParams();
			this.findViews();
			this.initGuideLine();
			this.initViews(savedInstanceState);
			this.initData(savedInstanceState);
			
		}
		 
		/**
		 * 参数获取
		 */
		private void getIntentParams()
		{
			Intent intent = getIntent();
	        this.bundle    = intent.getExtras();

	        if(bundle!=null)
	        {
	        	// getInt returns 0 for a missing key, which selects the default first tab.
	        	this.action_from = bundle.getInt("action_from");
	        }
		}

		@Override
		protected void findViews() 
		{
			super.header_group(this);
			super.header_setting("1111111",this);
			
			this.userinfo_tab_riji      = (TextView) this.findViewById(R.id.userinfo_tab_riji);
			this.userinfo_tab_shoucang  = (TextView) this.findViewById(R.id.userinfo_tab_shoucang);
			this.userinfo_tab_xihuan    = (TextView) this.findViewById(R.id.userinfo_tab_xihuan);
		}

		@Override
		protected void initViews(Bundle savedInstanceState) 
		{
			this.userinfo_tab_riji.setOnClickListener(new TabOnClickListener(0));
			this.userinfo_tab_shoucang.setOnClickListener(new TabOnClickListener(1));
			this.userinfo_tab_xihuan.setOnClickListener(new TabOnClickListener(2));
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
	        
	        Fragment rijiFragment = new UserInfoRijiFragment();
	        this.views.add(rijiFragment);
	        Fragment shoucangFragment = new UserInfoShoucangFragment();
	        this.views.add(shoucangFragment);
	        Fragment xihuanFragment = new UserInfoXihuanFragment();
	        this.views.add(xihuanFragment);
	        
	        this.viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views,this.tabstr));
	        // The listener is attached before the starting page is set, unlike the order used in
	        // initViewPager-style setups elsewhere in this class.
	        this.viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	        
	        //设置加载页
	        int current = 0; //0-2
	        // 4004 opens the second tab and 4005 the third. Any other value, including a missing
	        // extra, opens the first.
	        switch(this.action_from)
	        {
	        	case 4004:
	        		current = 1;
	        		break;
	        		
	        	case 4005:
	        		current = 2;
	        		break;
	        	
	            default:
	            	current = 0;
	            	break;
	        }
	        this.viewPager.setCurrentItem(current);
	        // Called directly so the highlight and indicator match the starting page, whichever it
	        // is, without depending on whether the pager reports a change.
	        this.pageSelectedAction(current);
	    }
	    
	    /**
	     * 初始化动画
	     */
	    private void initGuideLine()
	    {
	    	// Pre-highlights tab 0. pageSelectedAction restyles every tab again at the end of
	    	// initData.
	    	this.userinfo_tab_riji.setBackgroundColor(this.getResources().getColor(R.color.background));
	    	this.userinfo_tab_riji.setTextColor(this.getResources().getColor(R.color.main));
	    	
	    	this.anim_tab_img = (ImageView) this.findViewById(R.id.anim_tab_img);
	    	// The indicator width is the pixel width of the common_line bitmap, which is decoded
	    	// only to measure it.
	    	this.anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
	        DisplayMetrics displayMetrics = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        int screenW = displayMetrics.widthPixels;
	        //固定数量为3个
	        this.anim_offset = (screenW/3 - this.anim_imgWidth ) / 1;
	        Matrix matrix = new Matrix();  
	        matrix.postTranslate(this.anim_offset, 0);  
	        this.anim_tab_img.setImageMatrix(matrix);
	    }
	    
	    /**
	     * 切换TAB动画
	     */
	    private void pageSelectedAction(int index)
	    {
	    	// Recomputed on every call from the current fields: 300 + 60 = 360 px per tab in the
	    	// example above.
	    	int leng = anim_offset + anim_imgWidth;
            // Opening on tab 2 slides from 0 to 720 px. When index equals anim_currIndex, the
            // slide covers zero distance and just keeps the image where it is.
            Animation animation = new TranslateAnimation(leng*anim_currIndex,leng*index, 0, 0);
            anim_currIndex = index;
            // Fill-after keeps the image at its end position; its layout position itself never
            // moves.
            animation.setFillAfter(true);
            animation.setDuration(300);
            anim_tab_img.startAnimation(animation);
            //TAB恢复原始状态
            userinfo_tab_riji.setBackgroundColor(getResources().getColor(R.color.back_tab));
        	userinfo_tab_riji.setTextColor(getResources().getColor(R.color.gray));
        	userinfo_tab_shoucang.setBackgroundColor(getResources().getColor(R.color.back_tab));
        	userinfo_tab_shoucang.setTextColor(getResources().getColor(R.color.gray));
        	userinfo_tab_xihuan.setBackgroundColor(getResources().getColor(R.color.back_tab));
        	userinfo_tab_xihuan.setTextColor(getResources().getColor(R.color.gray));
            // After all tabs are greyed, only the chosen one is highlighted. An index outside 0-2
            // leaves all three grey.
            switch (index) 
            {
                case 0:
                	userinfo_tab_riji.setBackgroundColor(getResources().getColor(R.color.background));
                	userinfo_tab_riji.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 1:
                	userinfo_tab_shoucang.setBackgroundColor(getResources().getColor(R.color.background));
                	userinfo_tab_shoucang.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 2:
                	userinfo_tab_xihuan.setBackgroundColor(getResources().getColor(R.color.background));
                	userinfo_tab_xihuan.setTextColor(getResources().getColor(R.color.main));
                    break;
            }
		    
	    }
	    
	    /**
	     * 指引页更改事件监听器
	     */
	    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	    {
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
	            // Swipes and tab taps go through the same styling and animation as the initial
	            // setup.
	            pageSelectedAction(index);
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
	            // The pager calls back into pageSelectedAction only when the page actually
	            // changes.
	            viewPager.setCurrentItem(index);
	        }
	    };
	    
}
