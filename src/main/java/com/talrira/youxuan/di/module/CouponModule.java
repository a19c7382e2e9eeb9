/*
 * Provides an unscoped MinePresenter, so each request builds a new one.
 */
package com.talrira.youxuan.di.module;

import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

import dagger.Module;
import dagger.Provides;

/** Provides the coupon screens' presenter. */
@Module
public class CouponModule {

    @Provides
    public MinePresenter provideMinePresenter() {
        return new MinePresenter();
    }
}
