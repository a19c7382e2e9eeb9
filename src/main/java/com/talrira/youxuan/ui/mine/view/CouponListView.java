package com.talrira.youxuan.ui.mine.view;

import com.talrira.youxuan.model.biz.CouponModel;

/** A coupon list: its rows report taps and the share button here. */
public interface CouponListView {
    void onClickCouponInfoItemCallBack(CouponModel coupon);

    void onClickWeChatShare(CouponModel coupon);
}
