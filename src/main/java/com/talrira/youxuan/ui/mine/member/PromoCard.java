package com.talrira.youxuan.ui.mine.member;

/** The share banner of the mine page. */
public class PromoCard {
}
