package com.talrira.youxuan.di.module;

import com.talrira.youxuan.di.scope.CommodityScope;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDataDelegate;

import dagger.Module;
import dagger.Provides;

/**
 * The detail page's data (spu id, loaded good), one per CommodityInfoComponent.
 */
@Module
public class CommodityMediaModule {

    @Provides
    @CommodityScope
    CommodityDetailDataDelegate provideCommodityDetailDataDelegate() {
        return new CommodityDetailDataDelegate();
    }
}
