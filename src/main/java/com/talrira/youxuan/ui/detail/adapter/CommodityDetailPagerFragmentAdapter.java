/*
 * Builds the detail screen's fragments for a pager. The number of pages equals the number of
 * titles, and from is passed only to the detail fragment.
 */
package com.talrira.youxuan.ui.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talrira.youxuan.ui.detail.CommodityDetailFragment;
import com.talrira.youxuan.ui.detail.CommodityMaterialListFragment;

/**
 * Pages of the detail screen: 0 the good, 1 its promotional materials.
 */
public class CommodityDetailPagerFragmentAdapter extends FragmentPagerAdapter {

    private final int from;
    private final String[] titles;

    public CommodityDetailPagerFragmentAdapter(FragmentManager fm, int from, String[] titles) {
        super(fm);
        this.from = from;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is the detail fragment; every other position gets a new material list,
        // so three titles would give two material pages.
        return position == 0 ? CommodityDetailFragment.newInstance(from) : CommodityMaterialListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
