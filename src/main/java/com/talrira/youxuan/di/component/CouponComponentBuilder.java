/*
 * Hand-written FragmentInjector. The Builder takes an optional CouponModule and uses a fresh one
 * when none is set. Injecting the coupon list activity asks the module for a MinePresenter and
 * sets it through MyCouponListActivityInjector, while the three tab inject methods do nothing.
 * Every inject call gets a new presenter, because provideMinePresenter builds one each time.
 */
package com.talrira.youxuan.di.component;

import com.talrira.youxuan.di.module.CouponModule;
import com.talrira.youxuan.ui.mine.CouponHasExpiredFragment;
import com.talrira.youxuan.ui.mine.CouponHasReceivedFragment;
import com.talrira.youxuan.ui.mine.CouponUnReceiveFragment;
import com.talrira.youxuan.ui.mine.MyCouponListActivity;
import com.talrira.youxuan.ui.mine.MyCouponListActivityInjector;

/**
 * Builds the coupon component as Dagger's generated component would: the activity's @Inject
 * presenter is filled by MyCouponListActivityInjector; the tabs have no @Inject fields.
 */
public final class CouponComponentBuilder implements FragmentInjector {
    private final CouponModule module;

    private CouponComponentBuilder(CouponModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MyCouponListActivity activity) {
        MyCouponListActivityInjector.injectMineProfileInfoPresenter(activity, module.provideMinePresenter());
    }

    @Override
    public void inject(CouponUnReceiveFragment fragment) {
    }

    @Override
    public void inject(CouponHasReceivedFragment fragment) {
    }

    @Override
    public void inject(CouponHasExpiredFragment fragment) {
    }

    public static final class Builder {
        private CouponModule module;

        public Builder module(CouponModule module) {
            this.module = module;
            return this;
        }

        public FragmentInjector build() {
            // The default module means builder().build() works without calling module(...).
            return new CouponComponentBuilder(module != null ? module : new CouponModule());
        }
    }
}
