package com.talrira.youxuan.ui.mine.member;

/** The gap above a coupon row. */
public class CouponHeaderItem {
}
