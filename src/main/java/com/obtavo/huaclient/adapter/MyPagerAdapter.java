/*
 * Serves a fixed list of fragments to a ViewPager by position. The page count comes from that list
 * and is zero when the list is null.
 */
package com.obtavo.huaclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mViewpager_title;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] viewpager_title) {
        super(fm);
        this.mFragments = fragments;
        this.mViewpager_title = viewpager_title;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "unknown";
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so on notifyDataSetChanged the pager drops
        // its current pages and asks for them again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mFragments == null) {
            return 0;
        } else {
            return mFragments.size();
        }
    }
}
