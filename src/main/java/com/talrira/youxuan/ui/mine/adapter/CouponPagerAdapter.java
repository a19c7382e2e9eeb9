/*
 * Supplies the three coupon tabs to a ViewPager: unreceived, received and expired coupon
 * fragments. The number of tabs and their labels come from the titles given to the constructor.
 */
package com.talrira.youxuan.ui.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.ui.mine.CouponHasExpiredFragment;
import com.talrira.youxuan.ui.mine.CouponHasReceivedFragment;
import com.talrira.youxuan.ui.mine.CouponUnReceiveFragment;

public class CouponPagerAdapter extends FragmentPagerAdapter {


    private String[] titles = null;

    /**
     * The varargs titles set both getCount and each tab label, so three titles are needed for all
     * three fragments.
     */
    public CouponPagerAdapter(FragmentManager fragmentManager, String... titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        LogUtils.d("CouponInfoPagerFragmentAdapter", "getItem ===  " + position);

        // Positions 0 and 1 have their own fragments, and every higher position gets the
        // expired-coupons fragment; FragmentPagerAdapter calls this only when it has no fragment
        // for that position.
        if (position == 0) {
            return CouponUnReceiveFragment.newInstance();
        } else if (position == 1) {
            return CouponHasReceivedFragment.newInstance();
        } else {
            return CouponHasExpiredFragment.newInstance();
        }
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
