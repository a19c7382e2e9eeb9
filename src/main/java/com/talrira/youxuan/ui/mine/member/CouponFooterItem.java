package com.talrira.youxuan.ui.mine.member;

/** The closing row of a list. */
public class CouponFooterItem {
}
