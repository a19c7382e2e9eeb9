package com.talrira.youxuan.ui.mine.member;

/** A thin line between rows. */
public class DividerCard {
}
