/*
 * Sets the MinePresenter on a MyCouponListActivity by assigning its mMineProfileInfoPresenter
 * field directly.
 */
package com.talrira.youxuan.ui.mine;

import com.talrira.youxuan.ui.mine.presenter.MinePresenter;

public final class MyCouponListActivityInjector {
    public static void injectMineProfileInfoPresenter(MyCouponListActivity target, MinePresenter mMineProfileInfoPresenter) {
        target.mMineProfileInfoPresenter = mMineProfileInfoPresenter;
    }
}
