package com.talrira.youxuan.ui.mine.member;

/** The explaining header of the VIP team page. */
public class HeaderCard {
}
