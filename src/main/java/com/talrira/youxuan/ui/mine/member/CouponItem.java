package com.talrira.youxuan.ui.mine.member;

import com.talrira.youxuan.model.biz.CouponModel;

/** A coupon row; type 1 unreceived (can be shared), 2 received, 3 expired. */
public class CouponItem {
    private final CouponModel coupon;
    private final int type;

    public CouponItem(CouponModel coupon, int type) {
        this.coupon = coupon;
        this.type = type;
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    public int getType() {
        return type;
    }
}
