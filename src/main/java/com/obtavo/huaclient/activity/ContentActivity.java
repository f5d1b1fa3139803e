/*
 * Content screen that reads its launch extras, shows the title in the header and hosts a single
 * detail page in a pager under two text tabs with a sliding underline. getIntentParams must run
 * before findViews because the header uses from_title. initGuideLine must run before initData
 * because the page listener captures the underline offset and width when InitViewPager constructs
 * it. The extras bundle is forwarded unchanged as the detail fragment's arguments.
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

import com.obtavo.huaclient.R;
import com.obtavo.huaclient.adapter.MyPagerAdapter;
import com.obtavo.huaclient.base.BaseFragmentActivity;
import com.obtavo.huaclient.fragment.ContentDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends BaseFragmentActivity {

    @SuppressWarnings("unused")
    private Context context;
    private List<Fragment> views;

    private TextView content_tab_details, content_tab_comment;
    private ViewPager viewPager;
    //*ViewPage Index
    private ImageView anim_tab_img;
    private int anim_offset = 0;
    private int anim_imgWidth;
    private int anim_currIndex = 0;
    /**ViewPage Index End */

    private String[] tabstr = { "正文" };

    /**
     * Holds the launch extras, or null when the intent has none. In that case the title passed to
     * the header is null and the fragment gets null arguments.
     */
    private Bundle bundle ;
    private String from_type, from_key, from_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        context = this;

        getIntentParams();
        findViews();
        initGuideLine();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    private void getIntentParams() {
        bundle = this.getIntent().getExtras();
        if(bundle != null){
            from_type = bundle.getString("from_type");
            from_key = bundle.getString("from_key");
            from_title = bundle.getString("from_title");
        }
    }

    @Override
    protected void findViews() {
        super.header_group(this);
        super.header_setting(from_title, context);

        content_tab_details = (TextView) findViewById(R.id.content_tab_details);
        content_tab_comment = (TextView) findViewById(R.id.content_tab_comment);
        // Unlike the category screen, the pager is looked up here, so InitViewPager relies on
        // findViews having run first.
        viewPager = (ViewPager) findViewById(R.id.content_viewpager);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        content_tab_details.setOnClickListener(new TabOnClickListener(0));
        content_tab_comment.setOnClickListener(new TabOnClickListener(1));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.InitViewPager();
    }

    /**
     * @Function 初始化Tab,设置ViewPage
     * @param nothing
     * @return nothing
     */
    private void InitViewPager() {
        views=new ArrayList<Fragment>();

        //ContentDetails
        Fragment contentDetailsFragment = new ContentDetailsFragment();
        // The fragment receives the same from_type, from_key and from_title extras that this
        // activity was started with.
        contentDetailsFragment.setArguments(bundle);
        views.add(contentDetailsFragment);

        // Only one fragment and one title are supplied, so the pager has a single page.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views, tabstr)); 
        viewPager.setCurrentItem(0);
        // The listener is set after setCurrentItem(0), so the first tab's selected look comes from
        // initGuideLine, not from onPageSelected.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * @Function 初始化ViewPage左右导向线
     * @param nothing
     * @return nothing
     */
    private void initGuideLine() {
        //默认设定第一个按钮被点击
        content_tab_details.setBackgroundColor(getResources().getColor(R.color.background)); //选中时的字体背景颜色  
        content_tab_details.setTextColor(getResources().getColor(R.color.main)); //选中时的字体颜色

        anim_tab_img = (ImageView) findViewById(R.id.anim_tab_img);
        anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
        DisplayMetrics screenObject = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenObject);
        int screenWidth = screenObject.widthPixels;

        // This uses halves instead of thirds: with a 1080-pixel screen and a 100-pixel line, the
        // offset is 540 - 100 = 440.
        anim_offset = (screenWidth /2-anim_imgWidth) / 1;
        Matrix matrix = new Matrix();
        matrix.postTranslate(anim_offset, 0);
        anim_tab_img.setImageMatrix(matrix);
    }

    /**
     * @Name TabOnClickListener
     * @Function viewpage按钮改变侦听器
     * 
     */
    private class TabOnClickListener implements View.OnClickListener {

        private int index = 0;
        public TabOnClickListener(int i) {
            index = i;
        }
        @Override
        public void onClick(View v) {
            // A click only moves the pager; the restyling happens in onPageSelected.
            viewPager.setCurrentItem(index);
        }
    };

    /**
     * @Name MyOnPageChangeListener
     * @Function viewpage改变侦听器
     * 
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This is read once at construction: 440 + 100 = 540 in the example, half the screen
         * width.
         */
        int leng = anim_offset + anim_imgWidth;
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // The line slides from the previous page's slot to the new one, e.g. from 0 to 540
            // pixels for index 1. setFillAfter keeps it there as the start point of the next
            // animation.
            Animation animation = new TranslateAnimation(leng * anim_currIndex, leng * index, 0, 0);
            anim_currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            anim_tab_img.startAnimation(animation);

            //不选中时的字体背景颜色
            content_tab_details.setBackgroundColor(getResources().getColor(R.color.back_tab));
            content_tab_details.setTextColor(getResources().getColor(R.color.gray));
            content_tab_comment.setBackgroundColor(getResources().getColor(R.color.back_tab));
            content_tab_comment.setTextColor(getResources().getColor(R.color.gray));

            // Both tabs are reset to unselected first, so only the tab matching index is left
            // highlighted.
            switch(index){
                case 0:
                    content_tab_details.setBackgroundColor(getResources().getColor(R.color.background));
                    content_tab_details.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 1:
                    content_tab_comment.setBackgroundColor(getResources().getColor(R.color.background));
                    content_tab_comment.setTextColor(getResources().getColor(R.color.main));
                    break;
            }
        }
    }
}
