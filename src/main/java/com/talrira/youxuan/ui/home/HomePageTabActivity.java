/*
 * Hosts the home page: the activity sets its layout and places a fresh HomePageFragment into the
 * fragment_homepage container under HomePageFragment.TAG, logging any exception the transaction
 * throws.
 */
package com.talrira.youxuan.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.activity.BaseActivity;

public class HomePageTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_home_page);

        // initView is called directly from onCreate, so the fragment transaction is committed
        // while the activity is being created.
        initView();
    }

    @Override
    protected void initView() {
        initFragment();
    }

    @Override
    protected void initListener() {

    }

    private void initFragment() {
        HomePageFragment mHomePageFragment = HomePageFragment.newInstance();
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes any fragment already in the container, such as one restored after
            // recreation, and commitAllowingStateLoss lets the commit go through even after state
            // has been saved.
            ft.replace(R.id.fragment_homepage, mHomePageFragment, HomePageFragment.TAG);
            ft.commitAllowingStateLoss();
        } catch (Exception er) {
            LogUtils.printStackTrace(er);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
