/*
 * Shows one flower's detail screen. The flower id and name come from the launch extras. The header
 * card is filled by an info request keyed on that id. Three pages (pictures, cultivation,
 * articles) sit in a ViewPager, and each page receives the same extras bundle as its fragment
 * arguments. Tapping a tab label pages the ViewPager. The page-change listener then slides an
 * indicator image under the chosen tab and recolours the labels. onCreate's order matters:
 * header_setting needs the name, initGuideLine needs the tab views, and the listener needs the
 * offsets initGuideLine computes.
 */
package com.obtavo.huaclient.activity;

import android.content.Context;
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

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiInfoResponse;
import com.obtavo.huabean.response.bean.HuahuiInfoBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.adapter.MyPagerAdapter;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.HuahuiInfoFragment;
import com.obtavo.huaclient.fragment.HuahuiTuFragment;
import com.obtavo.huaclient.fragment.HuahuiZhishiFragment;
import com.torveren.billcore.image.ImageLogic;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class HuahuiActivity extends BaseFragmentActivity {

	private String flowers_id;
	private String flowers_name;
	private Bundle bundle;
	private Context context;
	private ImageView anim_tab_img;
	private TextView huahui_tab_tu;
	private TextView huahui_tab_zaipei;
	private TextView huahui_tab_wenzhang;
	private TextView huahui_info_title;
	private TextView huahui_info_alias;
	private TextView huahui_info_cate;
	private TextView huahui_info_florescence;
	private ImageView huahui_info_img;
	private ViewPager viewPager;
	private List<Fragment> views;
	/**
	 * Left inset of the indicator inside one tab slot, in pixels; set in initGuideLine.
	 */
	private int anim_offset = 0;// 图片偏移量
	/**
	 * Tab the indicator currently sits under; it is the start point of the next slide animation.
	 */
	private int anim_currIndex = 0;// 当前选中页面
	private int anim_imgWidth;// 图片宽度
	/**
	 * Page titles handed to the pager adapter, in the same order as the three fragments added in
	 * initData.
	 */
	private String[] tabstr = { "图片", "栽培", "文章"  };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_huahui);
		context = this;

		// Must run before findViews, because header_setting shows flowers_name.
		getIntentParams();
		findViews();
		// Runs after findViews (it recolours huahui_tab_tu) and before initData, so the listener
		// created there sees the final offset and width.
		initGuideLine();
		initViews(savedInstanceState);
		initData(savedInstanceState);

	}

	private void getIntentParams() {

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			flowers_id = bundle.getString("flowers_id");// key-id
			flowers_name = bundle.getString("flowers_name");// key-title

		}

	}

	@Override
	protected void findViews() {

		super.header_group(this);
		super.header_setting(flowers_name, this);
		
		huahui_info_title = (TextView) this.findViewById(R.id.huahui_info_title);
		huahui_info_alias = (TextView) this.findViewById(R.id.huahui_info_alias);
		huahui_info_cate = (TextView) this.findViewById(R.id.huahui_info_cate);
		huahui_info_florescence = (TextView) this.findViewById(R.id.huahui_info_florescence);
		huahui_info_img = (ImageView) this.findViewById(R.id.huahui_info_img);

		huahui_tab_tu = (TextView) this.findViewById(R.id.huahui_tab_tu);
		huahui_tab_zaipei = (TextView) this.findViewById(R.id.huahui_tab_zaipei);
		huahui_tab_wenzhang = (TextView) this
				.findViewById(R.id.huahui_tab_wenzhang);

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		huahui_tab_tu.setOnClickListener(new TabOnClickListener(0));
		huahui_tab_zaipei.setOnClickListener(new TabOnClickListener(1));
		huahui_tab_wenzhang.setOnClickListener(new TabOnClickListener(2));

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
		huahui_info_title.setText(flowers_name);

		// Starts the asynchronous header request; the pager setup below does not wait for it.
		getHuahuiTask();

		viewPager = (ViewPager) findViewById(R.id.huahui_viewpager);
		views = new ArrayList<Fragment>(); 

		Fragment huahui_tu_Fragment = new HuahuiTuFragment();
		// All three fragments share the activity's extras bundle, so each can read flowers_id and
		// flowers_name itself.
		huahui_tu_Fragment.setArguments(bundle);
		views.add(huahui_tu_Fragment);

		Fragment huahui_info_Fragment = new HuahuiInfoFragment();
		huahui_info_Fragment.setArguments(bundle);
		views.add(huahui_info_Fragment);
		
		Fragment huahui_zhishi_Fragment = new HuahuiZhishiFragment();
		huahui_zhishi_Fragment.setArguments(bundle);
		views.add(huahui_zhishi_Fragment);

		MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), views,
				tabstr);
		viewPager.setAdapter(pagerAdapter);

		// The listener is attached after this call, so the first tab's highlight comes from
		// initGuideLine rather than onPageSelected.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	
	private void getHuahuiTask() {

		RequestCenter.getHuahuiInfoTask(context,
				new Response.Listener<HuahuiInfoResponse>() {

					@Override
					public void onResponse(HuahuiInfoResponse response,
							boolean isCache) {

						// Ignores a null reply or any status other than "0"; the error callback
						// below also does nothing, so the header then keeps only the title.
						if (response == null||!response.status.equals("0") ) return;
						
						HuahuiInfoBean huahuiInfo = response.huahuiInfo;
						
						// Each label is its string resource prefix followed by the server value.
						huahui_info_alias.setText(getResources().getString(R.string.huahui_info_alias) + huahuiInfo.alias);
						huahui_info_cate.setText(getResources().getString(R.string.huahui_info_cate) + huahuiInfo.family);
						huahui_info_florescence.setText(getResources().getString(R.string.huahui_info_florescence) + huahuiInfo.florescence);
						ImageLogic.loadRundImage(huahuiInfo.image, huahui_info_img);// 加载圆形图片
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}

				}, flowers_id);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between two tab positions, read once when the listener is built. Because offset
		 * = screenW/3 - width, this equals screenW/3; for a 1080 px screen with a 200 px line it
		 * is 160 + 200 = 360.
		 */
		int leng = anim_offset + anim_imgWidth;// 图片offset和图片width的总和

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {

			// Slides from the old tab's x to the new one's. Going from tab 0 to tab 2 with leng
			// 360 moves from 0 to 720 px; fillAfter keeps the image there when the animation ends.
			Animation animation = new TranslateAnimation(leng * anim_currIndex,
					leng * index, 0, 0);

			anim_currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			anim_tab_img.startAnimation(animation);
			// All three labels are reset to the unselected colours first, so only the switch below
			// leaves one highlighted.
			huahui_tab_tu.setBackgroundColor(getResources().getColor(
					R.color.back_tab));
			huahui_tab_tu.setTextColor(getResources().getColor(R.color.gray));
			huahui_tab_zaipei.setBackgroundColor(getResources().getColor(
					R.color.back_tab));
			huahui_tab_zaipei.setTextColor(getResources().getColor(R.color.gray));
			huahui_tab_wenzhang.setBackgroundColor(getResources().getColor(
					R.color.back_tab));
			huahui_tab_wenzhang.setTextColor(getResources().getColor(R.color.gray));

			switch (index) {
			case 0:
				huahui_tab_tu.setBackgroundColor(getResources().getColor(
						R.color.background));
				huahui_tab_tu.setTextColor(getResources().getColor(R.color.main));
				break;
			case 1:
				huahui_tab_zaipei.setBackgroundColor(getResources().getColor(
						R.color.background));
				huahui_tab_zaipei.setTextColor(getResources().getColor(R.color.main));
				break;
			case 2:
				huahui_tab_wenzhang.setBackgroundColor(getResources().getColor(
						R.color.background));
				huahui_tab_wenzhang.setTextColor(getResources().getColor(R.color.main));
				break;
			
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	/**
	 * Tab label click handler; it only changes the page, and the highlight follows through
	 * onPageSelected.
	 */
	private class TabOnClickListener implements View.OnClickListener {

		private int index = 0;

		public TabOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	private void initGuideLine() {

		// Initial highlight for tab 0, since no page-selected event fires for the first page.
		huahui_tab_tu.setBackgroundColor(getResources().getColor(
				R.color.background));
		huahui_tab_tu.setTextColor(getResources().getColor(R.color.main));

		anim_tab_img = (ImageView) findViewById(R.id.anim_tab_img);

		// 获取动画图片的宽度
		anim_imgWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.common_line).getWidth();
		// 初始化动画
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres nothing; it shifts the line right by the slot width minus its own width. For
		// example, (1080/3 - 200) / 1 = 160 px.
		anim_offset = (screenW / 3 - anim_imgWidth) / 1;// 计算偏移量

		Matrix matrix = new Matrix();
		// Places the indicator at its starting x, under tab 0.
		matrix.postTranslate(anim_offset, 0);
		anim_tab_img.setImageMatrix(matrix);// 设置动画初始位置
	}

}
