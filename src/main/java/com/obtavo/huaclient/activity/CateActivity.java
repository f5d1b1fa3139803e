/*
 * Category screen with three swipeable fragment pages under three text tabs and a sliding
 * underline image. onCreate runs findViews, initGuideLine, initViews and initData in that order.
 * The guide line needs the tab views, and the page listener reads the underline offset and width
 * when InitViewPager constructs it, so initGuideLine must come first. Tapping a tab only moves the
 * pager; onPageSelected then slides the underline and restyles the tabs. Pressing back twice
 * within two seconds sends the user to the home screen.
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
import com.obtavo.huaclient.fragment.BaikeFragment;
import com.obtavo.huaclient.fragment.HuaTagsFragment;
import com.obtavo.huaclient.fragment.PicTagFragment;
import com.torveren.billbean.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CateActivity extends BaseFragmentActivity {

    @SuppressWarnings("unused")
    private Context context;
    private List<Fragment> views;

    private TextView cate_tab_hua, cate_tab_baike, cate_tab_pic;
    private ViewPager viewPager;
    //*ViewPage Index
    private ImageView anim_tab_img;
    /**
     * anim_offset is the underline's starting x, anim_imgWidth is its bitmap width, and
     * anim_currIndex is the page the underline last moved to.
     */
    private int anim_offset = 0;
    private int anim_imgWidth;
    private int anim_currIndex = 0;
    /**ViewPage Index End */

    private String[] tabstr = { "花卉", "百科", "图库" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate);
        context = this;

        findViews();
        initGuideLine();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        super.header_group(this);
        super.footer_group(this, R.id.footer_group_cate);
        super.header_setting(getResources().getString(R.string.footer_group_cate));

        cate_tab_hua = (TextView) findViewById(R.id.cate_tab_hua);
        cate_tab_baike = (TextView) findViewById(R.id.cate_tab_baike);
        cate_tab_pic = (TextView) findViewById(R.id.cate_tab_pic);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cate_tab_hua.setOnClickListener(new TabOnClickListener(0));
        cate_tab_baike.setOnClickListener(new TabOnClickListener(1));
        cate_tab_pic.setOnClickListener(new TabOnClickListener(2));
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
        viewPager=(ViewPager) findViewById(R.id.cate_viewpager);
        views=new ArrayList<Fragment>();

        //HuaTags
        Fragment huatagFragment=new HuaTagsFragment();
        views.add(huatagFragment);
        //Baike
        Fragment catebaikeFragment=new BaikeFragment();
        views.add(catebaikeFragment);
        //PicTag
        Fragment picTagFragment=new PicTagFragment();
        views.add(picTagFragment);
        // Fragments are added in the same order as tabstr and as the tab listener indices 0-2, so
        // page i, title i and tab i line up.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), views, tabstr)); 
        viewPager.setCurrentItem(0);
        // The listener is set after setCurrentItem(0), so onPageSelected does not run for the
        // first page; initGuideLine applies its selected styling instead.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * @Function 初始化ViewPage左右导向线
     * @param nothing
     * @return nothing
     */
    private void initGuideLine() {
        //默认设定第一个按钮被点击
        cate_tab_hua.setBackgroundColor(getResources().getColor(R.color.background)); //选中时的字体背景颜色  
        cate_tab_hua.setTextColor(getResources().getColor(R.color.main)); //选中时的字体颜色

        anim_tab_img = (ImageView) findViewById(R.id.anim_tab_img);
        anim_imgWidth = BitmapFactory.decodeResource(getResources(), R.drawable.common_line).getWidth();
        DisplayMetrics screenObject = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenObject);
        int screenWidth = screenObject.widthPixels;

        // Example: a 1080-pixel screen and a 100-pixel line give an offset of 1080/3 - 100 = 260;
        // dividing by 1 changes nothing. The matrix shifts the drawn line by this offset.
        anim_offset = (screenWidth /3-anim_imgWidth) / 1;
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
         * This is evaluated once when the listener is created, so it holds the values set by
         * initGuideLine. In the example it is 260 + 100 = 360, one third of the screen.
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
            // The line moves from the last selected page's slot to the new one; going from page 0
            // to page 2 translates it from 0 to 720 pixels in the example. setFillAfter keeps the
            // line at the end point, which is where the next animation starts.
            Animation animation = new TranslateAnimation(leng * anim_currIndex, leng * index, 0, 0);
            anim_currIndex = index;
            animation.setFillAfter(true);
            animation.setDuration(300);
            anim_tab_img.startAnimation(animation);

            //不选中时的字体背景颜色
            cate_tab_hua.setBackgroundColor(getResources().getColor(R.color.back_tab));
            cate_tab_hua.setTextColor(getResources().getColor(R.color.gray));
            cate_tab_baike.setBackgroundColor(getResources().getColor(R.color.back_tab));
            cate_tab_baike.setTextColor(getResources().getColor(R.color.gray));
            cate_tab_pic.setBackgroundColor(getResources().getColor(R.color.back_tab));
            cate_tab_pic.setTextColor(getResources().getColor(R.color.gray));

            // All three tabs are reset to the unselected look first, so exactly one ends up
            // highlighted for indices 0 to 2.
            switch(index){
                case 0:
                    cate_tab_hua.setBackgroundColor(getResources().getColor(R.color.background));
                    cate_tab_hua.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 1:
                    cate_tab_baike.setBackgroundColor(getResources().getColor(R.color.background));
                    cate_tab_baike.setTextColor(getResources().getColor(R.color.main));
                    break;
                case 2:
                    cate_tab_pic.setBackgroundColor(getResources().getColor(R.color.background));
                    cate_tab_pic.setTextColor(getResources().getColor(R.color.main));
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Returning false without calling super leaves the menu key unhandled here.
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_BACK:
                // Only the first down event of a press counts, though repeats are still consumed
                // by the return below. A press more than 2000 ms after the inherited mExitTime
                // shows a hint and records the time; a press within 2000 ms opens the home screen
                // and does not finish this activity. Example: presses at 0 ms and 1500 ms go home,
                // while a second press at 2500 ms only shows the hint again.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    ToastHelper.AlertMessageInBottom(this, "再按一次返回桌面");
                    mExitTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
