package com.talrira.youxuan.helper;

import android.os.Bundle;

import com.talrira.youxuan.ui.mine.MyCounselorFragment;
import com.talrira.youxuan.ui.mine.MyCouponListFragment;
import com.talrira.youxuan.ui.mine.MyMemberListFragment;
import com.talrira.youxuan.ui.mine.MyTeamListFragment;
import com.talrira.youxuan.ui.mine.MyVipLevelFragment;
import com.talrira.youxuan.ui.mine.OrderIncomeOfMemberFragment;
import com.talrira.youxuan.ui.mine.OrderIncomeOfRecommendFragment;
import com.talrira.youxuan.ui.mine.OrderIncomeOfTeamFragment;
import com.talrira.youxuan.ui.mine.OrderIncomeOfWholesaleFragment;
import com.talrira.youxuan.ui.mine.SettingFragment;
import com.talrira.youxuan.ui.tab.MainFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Builds the fragments that the main screen and the mine tab open. The mine page's click types
 * lead here: orders 4, VIP level 5, members 6, an income list 7 (by kind), team 16, coupons 19,
 * consultant 21, settings 22; web pages open in a WebPageFragment.
 */
public class MainFragmentFactory {

    /** Income list kinds of createOrderDetailFragment. */
    private static final long INCOME_MEMBER = 0, INCOME_RECOMMEND = 1, INCOME_TEAM = 2, INCOME_WHOLESALE = 3;

    public static MainFragment create() {
        return MainFragment.newInstance(new Bundle());
    }

    /** The member orders and their income. */
    public static SupportFragment createOrderFragment() {
        return OrderIncomeOfMemberFragment.newInstance();
    }

    public static SupportFragment createVipFragment() {
        return MyVipLevelFragment.newInstance();
    }

    /** The linked members, whose consultant the user is. */
    public static SupportFragment createConsultantFragment() {
        return MyMemberListFragment.newInstance();
    }

    /** One income list by kind: INCOME_RECOMMEND, INCOME_TEAM, INCOME_WHOLESALE, else the member orders. */
    public static SupportFragment createOrderDetailFragment(Long kind) {
        long k = kind == null ? INCOME_MEMBER : kind;
        if (k == INCOME_RECOMMEND) {
            return OrderIncomeOfRecommendFragment.newInstance();
        } else if (k == INCOME_TEAM) {
            return OrderIncomeOfTeamFragment.newInstance();
        } else if (k == INCOME_WHOLESALE) {
            return OrderIncomeOfWholesaleFragment.newInstance();
        }
        return OrderIncomeOfMemberFragment.newInstance();
    }

    /** The VIP team with its order income. */
    public static SupportFragment createIncomeFragment() {
        return MyTeamListFragment.newInstance();
    }

    public static SupportFragment createCouponListFragment() {
        return MyCouponListFragment.newInstance();
    }

    public static SupportFragment createConsultantDetailFragment() {
        return MyCounselorFragment.newInstance();
    }

    public static SupportFragment createSettingFragment() {
        return SettingFragment.newInstance();
    }

    public static SupportFragment createWebFragment(String url) {
        return WebPageFragment.newInstance(url);
    }

    public static SupportFragment createFragment(String url) {
        return createWebFragment(url);
    }
}
