/*
 * Hosts the coupon list page: onCreate builds the coupon Dagger component, injects the presenter
 * field, then loads MyCouponListFragment as the root fragment.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;

import com.talrira.youxuan.R;
import com.talrira.youxuan.di.component.CouponComponentBuilder;
import com.talrira.youxuan.di.component.FragmentInjector;
import com.talrira.youxuan.di.module.CouponModule;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.widget.activity.BaseActivity;

import javax.inject.Inject;

/**
 * 我的优惠券Activity入口
 */

public class MyCouponListActivity extends BaseActivity {

    /** 业务逻辑P层 */
    @Inject
    public MinePresenter mMineProfileInfoPresenter;

    // Dagger2
    public FragmentInjector mCouponInfoComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_list);
        initWindowBackground();

        // Injection runs before initParam and initView, so the @Inject presenter field is set
        // before any later step could use it.
        initDagger2(getCouponInfoComponent());
        initParam();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        loadRootFragment(R.id.fragment_mycoupon_list, MyCouponListFragment.newInstance());
    }

    protected void initDagger2(FragmentInjector injector) {
        injector.inject(this);
    }

    /**
     * Builds the component on the first call and returns the cached instance afterwards.
     */
    public FragmentInjector getCouponInfoComponent() {
        if(mCouponInfoComponent == null) {
            mCouponInfoComponent = CouponComponentBuilder.builder().module(new CouponModule()).build();

        }
        return mCouponInfoComponent;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The injected presenter is passed the destroy call along with the activity.
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}
