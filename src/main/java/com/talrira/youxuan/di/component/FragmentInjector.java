/*
 * Component interface for the coupon list activity and its three tabs; CouponComponentBuilder
 * implements it. Each screen passes itself, and the compiler picks the matching inject overload
 * from its declared type.
 */
package com.talrira.youxuan.di.component;

import com.talrira.youxuan.di.module.CouponModule;
import com.talrira.youxuan.ui.mine.CouponHasExpiredFragment;
import com.talrira.youxuan.ui.mine.CouponHasReceivedFragment;
import com.talrira.youxuan.ui.mine.CouponUnReceiveFragment;
import com.talrira.youxuan.ui.mine.MyCouponListActivity;

import dagger.Component;

/** The coupon screens' component: fills their @Inject fields from CouponModule. */
@Component(modules = CouponModule.class)
public interface FragmentInjector {
    void inject(MyCouponListActivity activity);

    void inject(CouponUnReceiveFragment fragment);

    void inject(CouponHasReceivedFragment fragment);

    void inject(CouponHasExpiredFragment fragment);
}
