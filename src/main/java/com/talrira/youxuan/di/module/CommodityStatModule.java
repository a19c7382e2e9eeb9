/*
 * Supplies CommodityDetailDispatchMsgDelegate under CommodityScope: screens injected from one
 * component share it, and a new component gets a new one.
 */
package com.talrira.youxuan.di.module;

import com.talrira.youxuan.di.scope.CommodityScope;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDispatchMsgDelegate;

import dagger.Module;
import dagger.Provides;

/**
 * The detail page's message dispatch, one per CommodityInfoComponent.
 */
@Module
public class CommodityStatModule {

    @Provides
    @CommodityScope
    CommodityDetailDispatchMsgDelegate provideCommodityDetailDispatchMsgDelegate() {
        return new CommodityDetailDispatchMsgDelegate();
    }
}
