/*
 * Supplies CommodityDetailPresenter under CommodityScope, so the activity and fragments injected
 * from one CommodityInfoComponent get the same presenter.
 */
package com.talrira.youxuan.di.module;

import com.talrira.youxuan.di.scope.CommodityScope;
import com.talrira.youxuan.ui.detail.presenter.CommodityDetailPresenter;

import dagger.Module;
import dagger.Provides;

/**
 * The detail page's presenter, one per CommodityInfoComponent.
 */
@Module
public class CommodityDetailModule {

    @Provides
    @CommodityScope
    CommodityDetailPresenter provideCommodityDetailPresenter() {
        return new CommodityDetailPresenter();
    }
}
