package com.talrira.youxuan.ui.detail.card;

import com.talrira.youxuan.model.biz.GoodModel;

/**
 * Detail card: the name and price block of a good.
 */
public class TitleCard {

    private GoodModel good;

    public TitleCard(GoodModel good) {
        this.good = good;
    }

    public GoodModel getGood() {
        return good;
    }
}
