/*
 * Shows coupons in a tab bar linked to a ViewPager whose pages come from CouponPagerAdapter, with
 * tab titles read from a string array resource. After layout, it uses reflection to resize every
 * tab so each gets an equal share of the screen width while its view shrinks to the width of its
 * label.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.DisplayUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.ui.mine.adapter.CouponPagerAdapter;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;

import java.lang.reflect.Field;

/**
 * 我的优惠券页
 */

public class MyCouponListFragment extends BaseFragment {
    private String[] mTabTitles;
    private TabLayout mTabLayout;
    private ViewPager vwViewpager;

    public static MyCouponListFragment newInstance() {
        Bundle args = new Bundle();
        MyCouponListFragment fragment = new MyCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycoupon_list, container, false);
        return attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParam();
        initView(view);
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Must run before initView and initListener, which use the titles for the tab count and the
     * pager adapter.
     */
    @Override
    public void initParam() {
        // 读取各标签标题
        mTabTitles = getResources().getStringArray(R.array.my_coupon_tab_titles);
    }

    @Override
    public void initView(View view) {
        mTabLayout = view.findViewById(R.id.vw_tablayout);

        vwViewpager = view.findViewById(R.id.vw_viewpager);

        // Posted so it runs after the TabLayout has been laid out and the tab labels have real
        // widths.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setUpIndicatorWidth(mTabLayout, mTabTitles.length);
            }
        });

    }

    @Override
    public void initListener() {
        // setupWithViewPager clears the tabs and rebuilds them from the adapter's pages, so the
        // tabs shown follow the adapter and its titles rather than these three.
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());

        CouponPagerAdapter adapter = new CouponPagerAdapter(getChildFragmentManager(), mTabTitles);
        vwViewpager.setAdapter(adapter);

        mTabLayout.setupWithViewPager(vwViewpager);
    }

    /**
     * Relies on the support TabLayout's private mTabStrip field and on each tab view's mTextView.
     * If mTabStrip is missing it returns without changes, and any failure inside the loop is
     * printed and stops the remaining tabs. Example: a 1080px screen with 3 tabs gives fixedSize
     * 360, so a 120px label gets 120px margins on both sides.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, int tabsSize) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (getContext() == null) {
            return;
        }
        int fixedSize = (DisplayUtils.getScreenWidth(getContext()) / tabsSize);

        if (tabStrip == null) {
            return;
        }
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
            if (llTab == null) {
                return;
            }
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                Field textViewField = child.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(child);
                child.setPadding(0, 0, 0, 0);

                int width = textView.getWidth();
                // A zero width means the label has not been laid out yet; measure(0, 0) passes an
                // unspecified spec, so the text reports its natural width.
                if (width==0){
                    textView.measure( 0, 0 );
                    width = textView.getMeasuredWidth();
                }

                int realWidth = 0;
                int marginSpace = 0;

                if (width == 0) {
                    marginSpace = realWidth = 0;
                } else {
                    realWidth = (fixedSize - width) / 2;
                    marginSpace = realWidth;
                }
                // Width 0 with weight 1 shares the strip equally after margins; with 1080px and
                // three tabs each having 120px margins, 1080 minus 720 leaves 360, so each tab
                // view ends up 120px wide, matching its label.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                child.setPadding(0, 0, 0, 0);
                params.setMarginStart(marginSpace);
                params.setMarginEnd(marginSpace);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
