package com.talrira.youxuan.di.module;

import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

import dagger.Module;
import dagger.Provides;

/** Provides the coupon screens' presenter. */
@Module
public class CouponModule {

    @Provides
    MinePresenter provideMinePresenter() {
        return new MinePresenter();
    }

    /** For the hand-kept component in the same graph (CouponComponentBuilder). */
    public MinePresenter minePresenter() {
        return provideMinePresenter();
    }
}
