package com.talrira.youxuan.ui.mine.member;

import android.support.annotation.DrawableRes;

/** An image banner that invites to promote. */
public class PromotionCard {
    private final int imageRes;

    public PromotionCard(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
