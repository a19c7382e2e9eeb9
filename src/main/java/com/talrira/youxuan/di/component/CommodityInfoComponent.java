package com.talrira.youxuan.di.component;

import com.talrira.youxuan.di.module.CommodityDetailModule;
import com.talrira.youxuan.di.module.CommodityMediaModule;
import com.talrira.youxuan.di.module.CommodityStatModule;
import com.talrira.youxuan.di.scope.CommodityScope;
import com.talrira.youxuan.ui.detail.CommodityDetailActivity;
import com.talrira.youxuan.ui.detail.CommodityDetailFragment;
import com.talrira.youxuan.ui.detail.CommodityMaterialListFragment;

import dagger.Component;

/**
 * Built once by CommodityDetailActivity; its fragments inject from the same component, so they
 * share the presenter and delegates.
 */
@CommodityScope
@Component(modules = {CommodityDetailModule.class, CommodityMediaModule.class, CommodityStatModule.class})
public interface CommodityInfoComponent {

    void inject(CommodityDetailActivity activity);

    void inject(CommodityDetailFragment fragment);

    void inject(CommodityMaterialListFragment fragment);
}
