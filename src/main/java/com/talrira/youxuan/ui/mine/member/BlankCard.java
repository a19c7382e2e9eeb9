package com.talrira.youxuan.ui.mine.member;

/** A grey gap between the cards of the mine page. */
public class BlankCard {
}
